package pa3k;

import robocode.AdvancedRobot;

/**
 * Remembers my positions of the last turns.
 */
public class SelfTracking extends RobotModule {
	protected Position[] positions;
	protected long[] times;

	public SelfTracking(AdvancedRobot robot, int size) {
		super(robot);
		positions = new Position[size];
		times = new long[size];
	}

	@Override
	public void turn() {
		// Ring buffer by turn: with size 10, turn 23 lands in slot 3.
		int i = (int)(robot.getTime() % positions.length);
		positions[i] = new Position(robot);
		times[i] = robot.getTime();
	}

	/**
	 * My position at that time, or the current one when that turn is not held.
	 */
	public Position getPosition(long time) {
		// Negative times read slot 0.
		int i = (int)(Math.max(0, time) % positions.length);
		// The time check rejects a slot overwritten by a later turn.
		return positions[i] != null && times[i] == time ? positions[i] : new Position(robot);
	}
}
