/*
 * After the shared wave bookkeeping, keeps the radar spinning unless exactly one opponent remains
 * and was scanned this turn or the last. In that case it turns twice the gap to that opponent,
 * overshooting so the next sweep crosses it again.
 */
package pa3k;

import robocode.AdvancedRobot;

/**
 * Tracking with the radar spinning, locked on the last opponent left.
 */
public class GlobalTracking extends Tracking {
	public GlobalTracking(AdvancedRobot robot, SelfTracking selfTracking, OpponentCreator creator) {
		super(robot, selfTracking, creator);
	}

	@Override
	public void turn() {
		super.turn();
		Opponent o = getClosestOpponent();
		if(robot.getOthers() == 1 && o != null && o.scanTime >= robot.getTime() - 1) {
			double angle = new Position(robot).getDirectionTo(o.getLastPosition());
			robot.setTurnRadarRightRadians(2 * AngleUtils.difference(angle, robot.getRadarHeadingRadians()));
		} else {
			robot.setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
		}
	}
}
