package pa3k;

import robocode.Bullet;
import robocode.Rules;

/**
 * One wave: a bullet fired by me or by an opponent and the arc of angles it can hit.
 */
public class BulletTracking {
	protected TronAiming aiming;
	protected Opponent owner;
	protected Position source;
	/** the bearing from the source to the target at firing */
	protected double middleAngle;
	protected double power, speed, angleAdvance, maxEscapeAngle, firingAngle;
	protected long fireTime;
	/** +1 when the target moved clockwise as seen from the source, else -1 */
	protected int lateralDirection;
	/** the number of bins on each side, the middle bin included */
	protected int negativeBins, positiveBins;
	protected AimingInfo aimingInfo;
	protected boolean evaded;
	/** the bullet, for my own waves */
	protected Bullet bullet;

	/**
	 * Every derived field comes from the power and the two positions at firing.
	 */
	public BulletTracking(TronAiming aiming, Opponent owner, Position source, Position target, double power, long fireTime) {
		this.aiming = aiming;
		this.owner = owner;
		this.source = source;
		this.power = power;
		this.fireTime = fireTime;
		middleAngle = source.getDirectionTo(target);
		speed = Rules.getBulletSpeed(power);
		// The arc a 36-wide robot covers: at distance 300, 2 * atan(18 / 300) is about 0.12.
		angleAdvance = 2 * Math.atan(18 / source.distance(target));
		// 8 is the top robot speed; power 2 gives speed 14 and asin(8 / 14) is about 0.61.
		maxEscapeAngle = Math.asin(8 / speed);
		// A target standing still counts as +1.
		lateralDirection = target.velocity * Math.sin(target.heading - middleAngle) >= 0 ? 1 : -1;
		negativeBins = countBins(target, -1);
		positiveBins = countBins(target, 1);
	}

	/**
	 * Steps outwards one bin at a time up to the maximum escape angle, stopping before a wall;
	 * a target already against a wall slides along it, so no wall stops it.
	 */
	protected int countBins(Position target, int side) {
		double distance = source.distance(target);
		int n = 1;
		// n starts at 1 for the middle bin; with advance 0.12 and escape 0.61 this returns 6 bins
		// on each side.
		while(n * angleAdvance <= maxEscapeAngle) {
			Position p = new Position(source);
			p.modify(1, distance, middleAngle + side * n * angleAdvance);
			// A bin stops when its point at the target's distance is within 18 of a wall, unless
			// the target is already within 20 of one.
			if(p.getWallDistance() < 18 && target.getWallDistance() > 20) break;
			n++;
		}
		return n;
	}

	public Opponent getOwner() {
		return owner;
	}

	public Position getSource() {
		return source;
	}

	public double getMiddleAngle() {
		return middleAngle;
	}

	/**
	 * @return the angle of one bin
	 */
	public double getAngleAdvance() {
		return angleAdvance;
	}

	/**
	 * @return the angle of the outermost negative bin
	 */
	public double getNegativeAngle() {
		// With one negative bin this is the middle angle.
		return middleAngle - (negativeBins - 1) * angleAdvance;
	}

	/**
	 * @return the time the wave reaches the position
	 */
	public long getETA(Position p) {
		// Truncates: 100 away at speed 14 is 7 turns, not 7.14.
		return fireTime + (long)(source.distance(p) / speed);
	}

	public double getFiringAngle() {
		return firingAngle;
	}

	public void setFiringAngle(double firingAngle) {
		this.firingAngle = firingAngle;
	}

	public AimingInfo getAimingInfo() {
		return aimingInfo;
	}

	public void setAimingInfo(AimingInfo aimingInfo) {
		this.aimingInfo = aimingInfo;
	}

	/**
	 * Computed again by the owning aiming on every call.
	 */
	public double[] getEscapeBins() {
		return aiming.getEscapeBins(this);
	}

	public boolean getEvaded() {
		return evaded;
	}
}
