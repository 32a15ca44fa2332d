/*
 * Builds the Opponent for a name the first time Tracking.getByName meets it.
 */
package pa3k;

import robocode.AdvancedRobot;

public interface OpponentCreator {
	Opponent createOpponent(String name, AdvancedRobot robot);
}
