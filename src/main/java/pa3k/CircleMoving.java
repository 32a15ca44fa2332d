package pa3k;

import robocode.AdvancedRobot;
import robocode.HitRobotEvent;

/**
 * Circles the pivot with the body perpendicular to it.
 */
public class CircleMoving extends RobotModule {
	protected Tracking tracking;
	/** 1 forward, -1 back */
	protected int direction = 1;
	protected Position pivot;
	protected double maxSpeed = 8;
	/** the distance to move from the start, when a budget is set */
	protected double budget;
	protected Position budgetStart;

	public CircleMoving(AdvancedRobot robot, Tracking tracking) {
		super(robot);
		this.tracking = tracking;
	}

	/**
	 * @param pivot the point to circle, null for the closest opponent
	 */
	public void setPivot(Position pivot) {
		this.pivot = pivot;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
		// A speed set by hand ends any moving budget.
		budgetStart = null;
	}

	/**
	 * Full speed, stopping after the distance.
	 */
	public void setMovingBudget(double distance) {
		maxSpeed = 8;
		budget = distance;
		budgetStart = new Position(robot);
	}

	public void onHitRobot(HitRobotEvent e) {
		// Ramming reverses the direction.
		direction *= -1;
	}

	@Override
	public void turn() {
		Position p = pivot;
		if(p == null) {
			Opponent o = tracking.getClosestOpponent();
			if(o == null) return;
			p = o.getLastPosition();
		}
		Position me = new Position(robot);
		// back as front: turn to the nearer of the two perpendiculars
		double turn = AngleUtils.difference(p.getDirectionTo(me) + Math.PI / 2, me.heading);
		// A turn past 90 degrees is swapped for its opposite; direction then picks front or back.
		if(Math.abs(turn) > Math.PI / 2) turn = AngleUtils.difference(turn, Math.PI);
		Position ahead = new Position(me);
		// Probes 80 ahead in the moving direction; within 18 of a wall the direction flips before
		// this move.
		ahead.modify(1, direction * 80, me.heading + turn);
		if(ahead.getWallDistance() < 18) direction *= -1;
		robot.setTurnRightRadians(turn);
		robot.setMaxVelocity(maxSpeed);
		// Without a budget it asks for 100 each turn; with one, the distance left, never below 0.
		robot.setAhead(direction * (budgetStart == null ? 100 : Math.max(0, budget - budgetStart.distance(me))));
	}
}
