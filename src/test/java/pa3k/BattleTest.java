/*
 * Runs real battles in Robocode's engine on an 800 by 600 field, with its home under target, and
 * checks the results sorted by rank. Against sample.Walls it expects first place, more round wins
 * than the runner-up and some bullet damage; in a four-robot melee it expects first place only.
 */
package pa3k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;

/** Battles in Robocode's engine, in a fixed order: the random seed is set once a JVM. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
	private BattleResults[] fight(int rounds, String robots) {
		File home = new File("target/robocode-home");
		home.mkdirs();
		RobocodeEngine engine = new RobocodeEngine(home);
		// A one-element array lets the anonymous listener store the results.
		final BattleResults[][] results = new BattleResults[1][];
		engine.addBattleListener(new BattleAdaptor() {
			@Override
			public void onBattleCompleted(BattleCompletedEvent e) {
				results[0] = e.getSortedResults();
			}
		});
		// The true argument makes runBattle wait until the battle is over, so the results are set
		// before they are read.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository(robots)), true);
		engine.close();
		return results[0];
	}

	@Test
	public void beatsWalls() {
		BattleResults[] r = fight(10, "pa3k.Viper*,sample.Walls");
		assertEquals("pa3k.Viper*", r[0].getTeamLeaderName());
		assertTrue(r[0].getFirsts() > r[1].getFirsts());
		assertTrue(r[0].getBulletDamage() > 0);
	}

	@Test
	public void winsMelee() {
		BattleResults[] r = fight(5, "pa3k.Viper*,sample.Tracker,sample.Fire,sample.Crazy");
		assertEquals("pa3k.Viper*", r[0].getTeamLeaderName());
	}
}
