/*
 * Each turn picks the closest scanned opponent when there is no target. It fires the wave aimed on
 * the previous turn once the gun is cool and done turning, then asks the target's aiming model for
 * a new wave and turns the gun to its firing angle.
 */
package pa3k;

import robocode.AdvancedRobot;
import robocode.Bullet;

/**
 * Fires at the best angle of the target's aiming.
 */
public class BestAngleGun extends Gun {
	/** the wave of the last aim */
	protected BulletTracking aim;

	public BestAngleGun(AdvancedRobot robot, Tracking tracking) {
		super(robot, tracking);
	}

	@Override
	public void turn() {
		if(target == null) target = tracking.getClosestOpponent();
		if(target == null || target.getLastPosition() == null) return;
		// The wave fired here was built last turn, so the bullet leaves at the angle the gun has
		// just reached; only waves whose bullet was really fired are added to myWaves.
		if(aim != null && robot.getGunHeat() == 0 && robot.getGunTurnRemainingRadians() == 0) {
			Bullet b = robot.setFireBullet(aim.power);
			if(b != null) {
				aim.bullet = b;
				tracking.myWaves.add(aim);
			}
		}
		// Power is 2 at energy 20 or more; at energy 5 it is 0.5.
		double power = Math.min(2, robot.getEnergy() / 10);
		aim = target.myAiming.getBestAimingAngle(new Position(robot), target, tracking, power, robot.getTime());
		robot.setTurnGunRightRadians(AngleUtils.difference(aim.getFiringAngle(), robot.getGunHeadingRadians()));
	}
}
