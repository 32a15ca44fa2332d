package pa3k;

import java.util.ArrayList;
import java.util.List;

import robocode.AdvancedRobot;

/**
 * Guess factor aiming: the bins of a wave are weighed by the recorded waves.
 */
public class TronAiming {
	protected AdvancedRobot robot;
	protected String opponentName;
	/** true: tracks the opponent's bullets fired at me, false: my bullets */
	protected boolean outgoing;
	protected List<BulletTracking> hits = new ArrayList<BulletTracking>();
	protected List<BulletTracking> possibleHits = new ArrayList<BulletTracking>();

	public TronAiming(AdvancedRobot robot, String opponentName, boolean outgoing) {
		this.robot = robot;
		this.opponentName = opponentName;
		this.outgoing = outgoing;
	}

	public BulletTracking createBulletTracking(Position source, Opponent target, Tracking tracking, double energy, long currentTime) {
		// For opponent waves the target is me one turn before the fire time; otherwise the
		// target's last scan.
		Position to = outgoing ? tracking.selfTracking.getPosition(currentTime - 1) : target.getLastPosition();
		return new BulletTracking(this, target, source, to, energy, currentTime);
	}

	/**
	 * @return the bins of the positive side, the middle bin first
	 */
	public double[] getPositiveBins(BulletTracking bt, double side, double hitWeight, double low, double high) {
		// positiveBins includes the middle bin, so index i is bin i.
		double[] bins = new double[bt.positiveBins];
		for(int i=0; i<bins.length; i++) {
			bins[i] = getBin(bt, i, side, hitWeight, low, high);
		}
		return bins;
	}

	/**
	 * @return the bins of the negative side, the outermost first
	 */
	public double[] getNegativeBins(BulletTracking bt, double side, double hitWeight, double low, double high) {
		double[] bins = new double[bt.negativeBins];
		for(int i=0; i<bins.length; i++) {
			// Reversed so index 0 is the outermost negative bin.
			bins[bins.length - 1 - i] = getBin(bt, -i, side, hitWeight, low, high);
		}
		return bins;
	}

	/**
	 * Counts the recorded waves whose guess factor is in the window of the bin.
	 */
	protected double getBin(BulletTracking bt, int bin, double side, double hitWeight, double low, double high) {
		// Guess factor: bin 3 with advance 0.12 and escape 0.61 is about 0.59, signed by the
		// lateral direction.
		double gf = bin * bt.angleAdvance * bt.lateralDirection / bt.maxEscapeAngle;
		double value = 0;
		for(BulletTracking w : possibleHits) value += inWindow(w, gf + low, gf + high);
		// Each possible hit counts 1, each hit counts hitWeight.
		for(BulletTracking w : hits) value += hitWeight * inWindow(w, gf + low, gf + high);
		// Bins on the side against the lateral direction are scaled by side.
		return bin * bt.lateralDirection < 0 ? value * side : value;
	}

	private static int inWindow(BulletTracking w, double low, double high) {
		// A recorded wave's guess factor from its firing angle.
		double gf = AngleUtils.difference(w.firingAngle, w.middleAngle) * w.lateralDirection / w.maxEscapeAngle;
		return gf >= low && gf <= high ? 1 : 0;
	}

	private TronAimingSquareInfo getInfo(BulletTracking bt) {
		// Each bin counts factors from 0.2 below to 0.1 above its own; the back side is weighed
		// 0.9.
		return new TronAimingSquareInfo(getPositiveBins(bt, 0.9, 1, -0.2, 0.1), getNegativeBins(bt, 0.9, 1, -0.2, 0.1));
	}

	/**
	 * Aims at the highest bin.
	 */
	public BulletTracking getBestAimingAngle(Position source, Opponent target, Tracking tracking, double energy, long currentTime) {
		BulletTracking bt = createBulletTracking(source, target, tracking, energy, currentTime);
		TronAimingSquareInfo info = getInfo(bt);
		// Index to bin offset: with 6 negative bins, index 5 is the middle.
		bt.setFiringAngle(bt.middleAngle + bt.angleAdvance * (info.getMaxIndex() - info.getNegBinsCount() + 1));
		return bt;
	}

	/**
	 * @return the bins over the whole escape range, index 0 at the negative angle
	 */
	public double[] getEscapeBins(BulletTracking bt) {
		return getInfo(bt).getBins();
	}

	public void hit(BulletTracking bt) {
		hits.add(bt);
	}

	public void possibleHit(BulletTracking bt) {
		possibleHits.add(bt);
	}

	public void dumpStats() {
		Log.log(1, opponentName + (outgoing ? " at me" : " by me") + ": " + hits.size() + " hits, " + possibleHits.size() + " possible hits");
	}
}
