package pa3k;

/**
 * What an aiming module keeps about a wave.
 */
public class AimingInfo {
}
