package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * Extension of #TronAiming class. Its getBestAimingAngle implementation
 * produce different result.
 */
public class WeightedTronAiming extends TronAiming {
	/**
	 * @param robot The helper robot used to get current battle information.
	 * @param opponentName Name of the opponent we are aiming at.
	 * @param outgoing Flag specifying which bullets this aiming module tracks.
	 */
	public WeightedTronAiming(AdvancedRobot robot, String opponentName, boolean outgoing) {
		super(robot, opponentName, outgoing);
	}

	/**
	 * Computes the best aiming angle. Picks a bin by weighted random over all the bins.
	 */
	@Override
	public BulletTracking getBestAimingAngle(Position source, Opponent target, Tracking tracking, double energy, long currentTime) {
		BulletTracking bt = createBulletTracking(source, target, tracking, energy, currentTime);
		TronAimingSquareInfo info = new TronAimingSquareInfo(getPositiveBins(bt, 
				0.9, // negative vs. positive 
				1, 
				-0.2, // overshooting
				0.1), // overshooting
				getNegativeBins(bt,
						0.9, // negative vs. positive 
						1, 
						-0.2, // overshooting
						0.1));  // overshooting
		
		final double[] bins = info.getBins();
		
		final int max = info.getMaxIndex();
		final int min = info.getMinIndex();
		
		int result = max;
		// Skew scales every weight equally, so it cancels out and leaves the pick probabilities
		// unchanged.
		double skew = 0.5;
		// On a flat profile the peak index, which findMinMax leaves at the middle, is used.
		if(bins[max] > bins[min]) {
			double sum = 0;
			for(int i=0; i<bins.length; i++) {
				sum += (bins[i] - bins[min]) / (bins[max] - bins[min]) * skew; 
			}
			double acc = 0;
			double r = Utils.getRandom().nextDouble() * sum;
			// Weighted random over all bins; the minimum bin has zero weight and is picked only
			// when r is exactly zero.
			for(int i=0; i<bins.length; i++) {
				double v = (bins[i] - bins[min]) / (bins[max] - bins[min]) * skew;
				if(r <= v + acc) {
					result = i;
					break;
				}
				acc += v;
			}
		}
		// Same index-to-angle mapping as TronAimingSquare: index negBinsCount-1 is the middle
		// angle.
		double dir = bt.middleAngle + bt.getAngleAdvance() * (result - info.getNegBinsCount() + 1);
		bt.setFiringAngle(dir);
		info.paintBins(4, bt, Color.WHITE, 0);
		Log.paintLine(2, source, dir, Color.RED, 0);
		return bt;
	};

	/**
	 * Computes the range of bins which would avoid hitting obstacles. Takes
	 * into account walls and other bullets.
	 */
	@Override
	public double[] getEscapeBins(BulletTracking bt) {
		return super.getEscapeBins(bt);
	}

}
