package pa3k;

import java.awt.Graphics2D;

import robocode.AdvancedRobot;

/**
 * A part of the robot: set up each round, run each turn and painted.
 */
public abstract class RobotModule {
	protected AdvancedRobot robot;

	public RobotModule(AdvancedRobot robot) {
		this.robot = robot;
	}

	public void init() {
	}

	public void turn() {
	}

	public void onPaint(Graphics2D g) {
	}

	/**
	 * Modules run in array order.
	 */
	public static void init(RobotModule[] modules) {
		for(RobotModule m : modules) m.init();
	}

	public static void turn(RobotModule[] modules) {
		for(RobotModule m : modules) m.turn();
	}

	public static void onPaint(RobotModule[] modules, Graphics2D g) {
		for(RobotModule m : modules) m.onPaint(g);
	}
}
