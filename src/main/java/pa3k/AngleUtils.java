package pa3k;

import robocode.util.Utils;

/**
 * Angle helpers in Robocode radians, with results normalised by Robocode's Utils.
 */
public class AngleUtils {
	/**
	 * @return a - b normalised to [-PI, PI)
	 */
	public static double difference(double a, double b) {
		return Utils.normalRelativeAngle(a - b);
	}
}
