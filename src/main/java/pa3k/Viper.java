/*
 * Robot that builds its tracking, gun, wave-surfing movement, self-tracking and colouring modules
 * once, then drives them all from a loop that calls each module's turn and then execute. Battle
 * events are forwarded mostly to the shared tracking object, and painting is delegated to the
 * modules and the log. It also acts as the factory for opponent records, so each opponent is
 * tracked with its own pair of aiming models.
 */
package pa3k;

import java.awt.Color;
import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;

public class Viper extends AdvancedRobot implements OpponentCreator{
	
	protected RobotModule[] modules;
	protected Tracking tracking;
	protected Gun gun;
	protected CircleMoving moving;
	
	/**
	 * The tracking object receives this robot as its opponent creator, and the gun and movement
	 * share that same tracking instance.
	 */
	public Viper() {
		super();
		SelfTracking st = new SelfTracking(this, 40);
		tracking = new GlobalTracking(this, st, this);
		gun = new BestAngleGun(this, tracking);
		moving = new WaveSurfing(this, tracking);
		// Tracking only learns about the movement after both exist, since WaveSurfing itself needs
		// tracking in its constructor.
		tracking.setMoving(moving);
		// The array order is the order in which RobotModule helpers init, turn and paint the
		// modules.
		modules = new RobotModule[5];
		modules[0] = new Coloring(this, new Color(202,196,227), new Color(20,20,111), Color.BLACK, Color.BLACK, Color.WHITE);
		modules[1] = moving;
		modules[2] = st;
		modules[3] = tracking;
		modules[4] = gun;
	}
	public void onBulletMissed(BulletMissedEvent e) {
		tracking.bulletMissed(e);
	}
	public void onScannedRobot(ScannedRobotEvent e) {
		tracking.opponentScanned(e);
	}
	public void onHitByBullet(HitByBulletEvent e) {
		tracking.hitByBullet(e);
	}
	public void onBulletHitBullet(BulletHitBulletEvent e) {
		tracking.bulletHitBullet(e);
	}
	public void onBulletHit(BulletHitEvent e) {
		tracking.bulletHit(e);
	}
	public void onHitRobot(HitRobotEvent e) {
		// Movement and gun react before tracking records the collision, and the gun gets the
		// opponent object looked up by name.
		moving.onHitRobot(e);
		gun.hitRobot(tracking.getByName(e.getName()));
		tracking.onHitRobot(e);
	}
	public void onRobotDeath(RobotDeathEvent e) {
		tracking.robotDeath(e);
		gun.robotDeath(e);
	}
	
	public void onDeath(DeathEvent e) {
		tracking.death(e);
	}
	
	public void onPaint(Graphics2D g) {
		RobotModule.onPaint(modules, g);
		
		Log.onPaint(g);
	}
	
	@Override
	public void onSkippedTurn(SkippedTurnEvent e) {
		Log.log(1, "Turn " + e.getTime() + " skipped!");
	}
	
	public void run() {
		Position.setBattleField(this);
		RobotModule.init(modules);
		// Gun, radar and body turn independently, so each module can steer its own part.
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setAdjustRadarForRobotTurn(true);
		while(true) {
			// Each iteration lets every module queue its commands and then commits them with
			// execute, which ends the tick.
			RobotModule.turn(modules);
			execute();
		}
	}
	
	// implementation of the OpponentCreator interface

	@Override
	public Opponent createOpponent(String name, AdvancedRobot robot) {
		// The first aiming model follows the opponent's bullets and the second our own bullets,
		// per the outgoing flag.
		return new Opponent(name, robot,
				new TronAiming(robot, name, true), // opponent's bullet aiming
				new TronAiming(robot, name, false) // my bullet aiming
			);
	}
}
