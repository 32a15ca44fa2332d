/*
 * Holds five colours given at construction and applies them to the robot in init, so they are set
 * when the modules are set up.
 */
package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;

public class Coloring extends RobotModule {
	protected Color body, gun, radar, bullet, scanArc;

	public Coloring(AdvancedRobot robot, Color body, Color gun, Color radar, Color bullet, Color scanArc) {
		super(robot);
		this.body = body;
		this.gun = gun;
		this.radar = radar;
		this.bullet = bullet;
		this.scanArc = scanArc;
	}

	@Override
	public void init() {
		robot.setColors(body, gun, radar, bullet, scanArc);
	}
}
