/*
 * Checks aiming, projection and wall bins without a battle; the static field size feeds
 * getWallDistance, and a stub AdvancedRobot supplies positions. The aiming test trains each model
 * on waves ending 4 bins right, then checks the mean aim, the ranking a new square instance sees,
 * head-on aim with no waves and the merged bin layout.
 */
package pa3k;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.AdvancedRobot;

public class RulesTest {
	static {
		Position.battleFieldWidth = 800;
		Position.battleFieldHeight = 600;
	}

	/**
	 * Overrides just the four getters the Position constructor reads.
	 */
	static Position at(final double x, final double y, final double heading, final double velocity) {
		return new Position(new AdvancedRobot() {
			public double getX() { return x; }
			public double getY() { return y; }
			public double getHeadingRadians() { return heading; }
			public double getVelocity() { return velocity; }
		});
	}

	static Opponent opponent(String name, Position p) {
		// A null robot and null models are enough because the code under test reads only
		// lastPosition.
		Opponent o = new Opponent(name, null, null, null);
		o.lastPosition = p;
		return o;
	}

	static double aim(TronAiming a, Position me, Opponent o) {
		// A null tracking works because a non-outgoing model aims at the target's last position
		// and never reads my recorded path.
		BulletTracking bt = a.getBestAimingAngle(me, o, null, 2, 0);
		// Returns the aim in bins from the middle; 4 means four bin widths clockwise of head-on.
		return (bt.getFiringAngle() - bt.middleAngle) / bt.angleAdvance;
	}

	@Test
	public void aimingLearnsWhereTheTargetGoes() {
		Position me = at(400, 100, 0, 0);
		Opponent o = opponent("learner", at(400, 400, Math.PI / 2, 8));
		TronAimingSquare square = new TronAimingSquare(null, "learner", false);
		for(TronAiming a : new TronAiming[] {new TronAiming(null, "learner", false), square, new WeightedTronAiming(null, "learner", false)}) {
			for(int i=0; i<20; i++) {
				BulletTracking bt = a.getBestAimingAngle(me, o, null, 2, 0);
				// Each training wave ends 4 bins right, whatever it aimed at.
				bt.setFiringAngle(bt.middleAngle + 4 * bt.angleAdvance);
				a.possibleHit(bt);
			}
			// the first of the top bins 4 and 5, or either at random
			double sum = 0;
			for(int i=0; i<40; i++) sum += aim(a, me, o);
			assertEquals(a.getClass().getName(), a.getClass() == TronAiming.class ? 4 : 4.5, sum / 40, 0.3);
		}
		// waves 16 to 20 were ranked; the ranking carries over
		TronAimingSquare fresh = new TronAimingSquare(null, "learner", false);
		int[] ranking = fresh.rankingBins;
		assertEquals(5, ranking[ranking.length - 1]);
		// the group with the best rate of ranked waves wins
		ranking[0] = 1;
		ranking[3] = 0;
		assertTrue(Math.abs(aim(square, me, o) - 4.5) > 1);
		// no waves yet: head-on
		assertEquals(0, aim(fresh, me, o), 0);
		// the middle bin counted once
		assertArrayEquals(new double[] {0, 2, 0}, new TronAimingSquareInfo(new double[] {1, 0}, new double[] {0, 1}).getBins(), 0);
	}

	@Test
	public void projectAngle() {
		Opponent o = opponent("owner", at(400, 400, 0, 0));
		Position me = at(400, 100, Math.PI / 2, 0);
		// With me at (400,100) heading east and the owner due north, moving forward from a stop
		// gives a negative change. Reversing flips its sign, braking covers less, zero time gives
		// 0, and heading west mirrors forward.
		double forward = me.projectAngle(20, 8, 0, o, 0, false);
		assertTrue(forward < 0);
		assertEquals(-forward, me.projectAngle(20, 8, 0, o, 1, false), 1e-9);
		double stop = me.projectAngle(20, 8, 0, o, 0, true);
		assertTrue(stop < 0 && stop > forward);
		assertEquals(0, me.projectAngle(0, 8, 0, o, 0, false), 0);
		me.heading = -Math.PI / 2;
		assertEquals(-forward, me.projectAngle(20, 8, 0, o, 0, false), 1e-9);
	}

	@Test
	public void wallCutsTheBinsOnItsSideOnly() {
		// The walled target is 100 from the east wall, which lies on the positive side seen from
		// the source, so only the positive bins stop early.
		BulletTracking free = new BulletTracking(null, null, at(400, 100, 0, 0), at(400, 400, 0, 0), 2, 0);
		BulletTracking walled = new BulletTracking(null, null, at(700, 100, 0, 0), at(700, 400, 0, 0), 2, 0);
		assertEquals(free.positiveBins, free.negativeBins);
		assertEquals(free.negativeBins, walled.negativeBins);
		assertTrue(walled.positiveBins < free.positiveBins);
	}
}
