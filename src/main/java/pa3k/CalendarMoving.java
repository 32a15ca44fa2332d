/*
 * Before circling, runs a due task through TaskExecutor when this object implements it, then plans
 * a new task 10 to 40 turns ahead whenever none exists or the old one is due.
 */
package pa3k;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * Swinging movement: a new swing is planned 10 to 40 turns ahead.
 */
public class CalendarMoving extends CircleMoving {
	protected CalendarMovingTask task;

	public CalendarMoving(AdvancedRobot robot, Tracking tracking) {
		super(robot, tracking);
	}

	@Override
	public void turn() {
		long now = robot.getTime();
		if(task != null && task.time <= now && this instanceof TaskExecutor) ((TaskExecutor)this).execute(this, task);
		if(task == null || task.time <= now) task = new CalendarMovingTask(now + 10 + Utils.getRandom().nextInt(31));
		super.turn();
	}
}
