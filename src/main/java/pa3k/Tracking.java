/*
 * Keeps one Opponent per name and two wave lists: my bullets, which the gun adds, and opponents'
 * bullets, inferred from energy drops between scans. Robocode events end waves early: a hit of
 * mine records the aimed angle, a hit on me or a bullet collision matches an opponent wave by
 * owner and radius, and a miss just drops my wave. Each turn ends my waves that have passed their
 * target and marks passed opponent waves evaded. Ended waves go to the aiming model that made
 * them, with the angle clamped into the wave's bins; setMoving must be called before robotDeath.
 */
package pa3k;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Keeps the opponents and the waves in the air both ways.
 */
public abstract class Tracking extends RobotModule {
	protected SelfTracking selfTracking;
	protected OpponentCreator creator;
	protected CircleMoving moving;
	/**
	 * Insertion order, and the strict comparison in getClosestOpponent keeps the first scanned of
	 * two at equal distance.
	 */
	protected Map<String, Opponent> opponents = new LinkedHashMap<String, Opponent>();
	/** the waves of my bullets */
	protected List<BulletTracking> myWaves = new ArrayList<BulletTracking>();
	/** the waves of the opponents' bullets */
	protected List<BulletTracking> opponentWaves = new ArrayList<BulletTracking>();

	public Tracking(AdvancedRobot robot, SelfTracking selfTracking, OpponentCreator creator) {
		super(robot);
		this.selfTracking = selfTracking;
		this.creator = creator;
	}

	public void setMoving(CircleMoving moving) {
		this.moving = moving;
	}

	public Opponent getByName(String name) {
		Opponent o = opponents.get(name);
		if(o == null) {
			o = creator.createOpponent(name, robot);
			opponents.put(name, o);
		}
		return o;
	}

	public Opponent getClosestOpponent() {
		Position me = new Position(robot);
		Opponent closest = null;
		for(Opponent o : opponents.values()) {
			if(o.getLastPosition() != null && (closest == null
					|| me.distance(o.getLastPosition()) < me.distance(closest.getLastPosition()))) {
				closest = o;
			}
		}
		return closest;
	}

	/**
	 * @return the opponent's wave that reaches me soonest and has not passed me
	 */
	public BulletTracking getClosestBullet() {
		Position me = new Position(robot);
		BulletTracking closest = null;
		for(BulletTracking bt : opponentWaves) {
			// An ETA before now means the wave has passed; a wave reaching me this turn still
			// counts.
			if(bt.getETA(me) >= robot.getTime() && (closest == null || bt.getETA(me) < closest.getETA(me))) {
				closest = bt;
			}
		}
		return closest;
	}

	/**
	 * An energy drop of 0.1 to 3 since the last scan is a shot fired one turn ago.
	 */
	public void opponentScanned(ScannedRobotEvent e) {
		Opponent o = getByName(e.getName());
		Position previous = o.getLastPosition();
		double drop = o.energy - e.getEnergy();
		o.update(e);
		// Hits and rams also change energy, so the event handlers below correct it to keep those
		// changes out of the drop. For example, a drop of 2 makes a power 2 wave starting from the
		// previous scan one turn back.
		if(previous != null && drop >= 0.1 && drop <= 3) {
			opponentWaves.add(o.opponentAiming.createBulletTracking(previous, o, this, drop, e.getTime() - 1));
		}
	}

	public void bulletHit(BulletHitEvent e) {
		getByName(e.getName()).energy = e.getEnergy();
		BulletTracking bt = remove(e.getBullet());
		if(bt != null) end(bt, bt.getFiringAngle(), true);
	}

	public void bulletMissed(BulletMissedEvent e) {
		remove(e.getBullet());
	}

	public void hitByBullet(HitByBulletEvent e) {
		// The opponent gains energy when its bullet hits me; adding that gain here keeps it from
		// hiding a shot's drop at the next scan.
		getByName(e.getName()).energy += Rules.getBulletHitBonus(e.getPower());
		opponentBulletHit(e.getBullet());
	}

	public void bulletHitBullet(BulletHitBulletEvent e) {
		// My bullet in the collision only drops its wave, while the opponent's bullet ends its
		// wave with its heading as the angle.
		remove(e.getBullet());
		opponentBulletHit(e.getHitBullet());
	}

	public void onHitRobot(HitRobotEvent e) {
		getByName(e.getName()).energy = e.getEnergy();
	}

	public void robotDeath(RobotDeathEvent e) {
		Opponent o = opponents.remove(e.getName());
		// For my waves the owner is the target, and for opponent waves it is the shooter, so both
		// kinds tied to the dead robot are dropped.
		opponentWaves.removeIf(bt -> bt.owner == o);
		myWaves.removeIf(bt -> bt.owner == o);
		// Circling falls back to the closest opponent; moving must already be set here, or this
		// call fails on null.
		moving.setPivot(null);
	}

	public void death(DeathEvent e) {
		for(Opponent o : opponents.values()) {
			o.opponentAiming.dumpStats();
			o.myAiming.dumpStats();
		}
	}

	/**
	 * Ends the waves that passed their targets.
	 */
	@Override
	public void turn() {
		long now = robot.getTime();
		for(Iterator<BulletTracking> i = myWaves.iterator(); i.hasNext();) {
			BulletTracking bt = i.next();
			Position target = bt.owner.getLastPosition();
			// The target's last seen position decides whether my wave has passed, and the bearing
			// to it then is the angle that would have hit.
			if(bt.getETA(target) < now) {
				i.remove();
				end(bt, bt.source.getDirectionTo(target), false);
			}
		}
		Position me = new Position(robot);
		for(Iterator<BulletTracking> i = opponentWaves.iterator(); i.hasNext();) {
			BulletTracking bt = i.next();
			// Passed opponent waves are only marked evaded; no angle is recorded for them.
			if(bt.getETA(me) < now) {
				i.remove();
				bt.evaded = true;
			}
		}
	}

	/**
	 * Removes the wave of my bullet.
	 */
	protected BulletTracking remove(Bullet b) {
		for(Iterator<BulletTracking> i = myWaves.iterator(); i.hasNext();) {
			BulletTracking bt = i.next();
			if(b.equals(bt.bullet)) {
				i.remove();
				return bt;
			}
		}
		return null;
	}

	/**
	 * The opponent's bullet hit: its wave is found by the owner and the radius.
	 */
	protected void opponentBulletHit(Bullet b) {
		Position p = new Position(robot);
		p.x = b.getX();
		p.y = b.getY();
		BulletTracking best = null;
		// Only a wave of the bullet's owner within 50 of its ring is accepted, and the closest of
		// these wins.
		double bestError = 50;
		for(BulletTracking bt : opponentWaves) {
			// Distance of the bullet from the wave's ring now; at power 2 the speed is 14, so a
			// wave fired 10 turns ago has radius 140.
			double error = Math.abs(bt.source.distance(p) - (robot.getTime() - bt.fireTime) * bt.speed);
			if(bt.owner.getName().equals(b.getName()) && error < bestError) {
				best = bt;
				bestError = error;
			}
		}
		if(best != null) {
			opponentWaves.remove(best);
			end(best, b.getHeadingRadians(), true);
		}
	}

	/**
	 * Records the angle that did or would have hit, held inside the wave's bins.
	 */
	protected void end(BulletTracking bt, double angle, boolean hit) {
		// Example: with angleAdvance 0.1, an angle 0.35 right of middle is 3.5 bins, and with
		// positiveBins 3 this is clamped to 2, so the firing angle becomes middle plus 0.2;
		// fractions inside the range are kept.
		double bins = AngleUtils.difference(angle, bt.middleAngle) / bt.angleAdvance;
		bins = Math.max(1 - bt.negativeBins, Math.min(bt.positiveBins - 1, bins));
		bt.setFiringAngle(bt.middleAngle + bins * bt.angleAdvance);
		if(hit) bt.aiming.hit(bt);
		else bt.aiming.possibleHit(bt);
	}

	@Override
	public void onPaint(Graphics2D g) {
		paintWaves(g, myWaves, Color.GREEN);
		paintWaves(g, opponentWaves, Color.RED);
	}

	protected void paintWaves(Graphics2D g, List<BulletTracking> waves, Color c) {
		g.setColor(c);
		for(BulletTracking bt : waves) {
			// The ring radius is the speed times the turns since firing.
			int r = (int)((robot.getTime() - bt.fireTime) * bt.speed);
			g.drawOval((int)bt.source.x - r, (int)bt.source.y - r, 2 * r, 2 * r);
		}
	}
}
