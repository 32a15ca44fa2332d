package pa3k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.AdvancedRobot;

public class RulesTest {
	static {
		Position.battleFieldWidth = 800;
		Position.battleFieldHeight = 600;
	}

	static Position at(final double x, final double y, final double heading, final double velocity) {
		return new Position(new AdvancedRobot() {
			public double getX() { return x; }
			public double getY() { return y; }
			public double getHeadingRadians() { return heading; }
			public double getVelocity() { return velocity; }
		});
	}

	static Opponent opponent(String name, Position p) {
		Opponent o = new Opponent(name, null, null, null);
		o.lastPosition = p;
		return o;
	}

	@Test
	public void aimingLearnsWhereTheTargetGoes() {
		Position me = at(400, 100, 0, 0);
		Opponent o = opponent("learner", at(400, 400, Math.PI / 2, 8));
		for(TronAiming a : new TronAiming[] {new TronAiming(null, "learner", false),
				new TronAimingSquare(null, "learner", false), new WeightedTronAiming(null, "learner", false)}) {
			for(int i=0; i<20; i++) {
				BulletTracking bt = a.getBestAimingAngle(me, o, null, 2, 0);
				bt.setFiringAngle(bt.middleAngle + 4 * bt.angleAdvance);
				a.possibleHit(bt);
			}
			BulletTracking bt = a.getBestAimingAngle(me, o, null, 2, 0);
			assertEquals(a.getClass().getName(), 4.5, (bt.getFiringAngle() - bt.middleAngle) / bt.angleAdvance, 0.6);
		}
		// the 5 waves after the first 15 were ranked, and the ranking carries over to a new module
		int[] ranking = new TronAimingSquare(null, "learner", false).rankingBins;
		assertEquals(5, ranking[ranking.length - 1]);
	}

	@Test
	public void projectAngle() {
		Opponent o = opponent("owner", at(400, 400, 0, 0));
		Position me = at(400, 100, Math.PI / 2, 0);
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
		BulletTracking free = new BulletTracking(null, null, at(400, 100, 0, 0), at(400, 400, 0, 0), 2, 0);
		BulletTracking walled = new BulletTracking(null, null, at(700, 100, 0, 0), at(700, 400, 0, 0), 2, 0);
		assertEquals(free.positiveBins, free.negativeBins);
		assertEquals(free.negativeBins, walled.negativeBins);
		assertTrue(walled.positiveBins < free.positiveBins);
	}
}
