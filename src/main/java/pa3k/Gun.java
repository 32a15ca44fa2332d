/*
 * Base for guns: holds the tracking and the current target, which a ram sets and the target's
 * death clears by name so a subclass can pick another.
 */
package pa3k;

import robocode.AdvancedRobot;
import robocode.RobotDeathEvent;

public abstract class Gun extends RobotModule {
	protected Tracking tracking;
	protected Opponent target;

	public Gun(AdvancedRobot robot, Tracking tracking) {
		super(robot);
		this.tracking = tracking;
	}

	/**
	 * The robot I rammed becomes the target.
	 */
	public void hitRobot(Opponent o) {
		target = o;
	}

	public void robotDeath(RobotDeathEvent e) {
		if(target != null && target.getName().equals(e.getName())) target = null;
	}
}
