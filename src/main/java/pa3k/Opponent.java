package pa3k;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

public class Opponent {
	protected String name;
	protected AdvancedRobot robot;
	/** models the bullets this opponent fires at me */
	protected TronAiming opponentAiming;
	/** models my bullets fired at this opponent */
	protected TronAiming myAiming;
	protected Position lastPosition;
	protected double energy;
	/** the time of the last scan */
	protected long scanTime;

	public Opponent(String name, AdvancedRobot robot, TronAiming opponentAiming, TronAiming myAiming) {
		this.name = name;
		this.robot = robot;
		this.opponentAiming = opponentAiming;
		this.myAiming = myAiming;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the position of the last scan, null before the first one
	 */
	public Position getLastPosition() {
		return lastPosition;
	}

	public void update(ScannedRobotEvent e) {
		lastPosition = new Position(robot);
		lastPosition.modify(1, e.getDistance(), robot.getHeadingRadians() + e.getBearingRadians());
		lastPosition.heading = e.getHeadingRadians();
		lastPosition.velocity = e.getVelocity();
		// Tracking reads this before the next update to spot an energy drop.
		energy = e.getEnergy();
		// The radar lock checks how recent this is.
		scanTime = e.getTime();
	}
}
