package pa3k;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * A point with a heading and a velocity; Robocode's absolute angles in radians.
 */
public class Position {
	/**
	 * Set by setBattleField before getWallDistance is used; tests set them directly.
	 */
	public static double battleFieldWidth, battleFieldHeight;

	public double x, y, heading, velocity;

	public static void setBattleField(AdvancedRobot robot) {
		battleFieldWidth = robot.getBattleFieldWidth();
		battleFieldHeight = robot.getBattleFieldHeight();
	}

	public Position(AdvancedRobot robot) {
		x = robot.getX();
		y = robot.getY();
		heading = robot.getHeadingRadians();
		velocity = robot.getVelocity();
	}

	public Position(Position p) {
		x = p.x;
		y = p.y;
		heading = p.heading;
		velocity = p.velocity;
	}

	public double distance(Position p) {
		return Math.hypot(p.x - x, p.y - y);
	}

	/**
	 * @return the absolute bearing to p in [0, 2PI)
	 */
	public double getDirectionTo(Position p) {
		// atan2(dx, dy) gives Robocode's bearing: 0 north, clockwise.
		return Utils.normalAbsoluteAngle(Math.atan2(p.x - x, p.y - y));
	}

	/**
	 * Moves the point by velocity * time along the heading.
	 */
	public void modify(long time, double velocity, double heading) {
		x += Math.sin(heading) * velocity * time;
		y += Math.cos(heading) * velocity * time;
	}

	public double getWallDistance() {
		return Math.min(Math.min(x, battleFieldWidth - x), Math.min(y, battleFieldHeight - y));
	}

	/**
	 * The bearing change seen from the owner after moving for the time along the heading.
	 * @param dir 0 keeps the sense of the velocity, 1 reverses it
	 * @param stop brake in time to stand still at the end
	 */
	public double projectAngle(long time, double maxSpeed, double velocity, Opponent owner, int dir, boolean stop) {
		// No time, no change of bearing.
		if(time <= 0) return 0;
		int sense = (velocity >= 0 ? 1 : -1) * (dir == 0 ? 1 : -1);
		double v = velocity * sense;
		double travelled = 0;
		for(long t = time; t > 0; t--) {
			// With stop, the cap 2 * (t - 1) brings the speed to 0 on the last turn: two turns
			// left caps it at 2.
			double limit = stop ? Math.min(maxSpeed, 2 * (t - 1)) : maxSpeed;
			// Speeding up adds 1 a turn, or 2 when still moving the other way; slowing down takes
			// 2.
			v = v < limit ? Math.min(limit, v + (v < 0 ? 2 : 1)) : Math.max(limit, v - 2);
			travelled += v;
		}
		Position o = owner.getLastPosition();
		// Distance travelled over distance to the owner approximates the bearing change, signed by
		// which way round the owner the heading points.
		return sense * travelled / distance(o) * Math.signum(Math.sin(heading - o.getDirectionTo(this)));
	}
}
