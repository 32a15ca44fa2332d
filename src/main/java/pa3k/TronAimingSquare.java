package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * Extension of #TronAiming class. Its getBestAimingAngle implementation
 * produce different result.
 */
public class TronAimingSquare extends TronAiming {
	/**
	 * @param robot The helper robot used to get current battle information.
	 * @param opponentName Name of the opponent we are aiming at.
	 * @param outgoing Flag specifying which bullets this aiming module tracks.
	 */
	public TronAimingSquare(AdvancedRobot robot, String opponentName, boolean outgoing) {
		super(robot, opponentName, outgoing);

		// Ranking groups come from a static map keyed by opponent name, so every instance aiming
		// at the same name reads and updates the same array.
		rankingBins = TronAimingSquareDataStorage.getRankingBins(opponentName);
	}

	protected int[] rankingBins;

	/**
	 * Computes the best aiming angle. Extends the TronAiming approach with weighing bins according
	 * to their previous success rate. Use weighed random for the winning bin search though.
	 */
	@Override
	public BulletTracking getBestAimingAngle(Position source, Opponent target, Tracking tracking, double energy, long currentTime) {
		BulletTracking bt = createBulletTracking(source, target, tracking, energy, currentTime);
		TronAimingSquareInfo info = new TronAimingSquareInfo(getPositiveBins(bt, 
				0.9, // negative vs. positive 
				1.0, 
				-0.2, // overshooting
				0.1), // overshooting
				getNegativeBins(bt,
						0.9, // negative vs. positive 
						1.0, 
						-0.2, // overshooting
						0.1));  // overshooting
		bt.setAimingInfo(info);
		
		final double[] bins = info.getBins();
		
		int[] data = new int[rankingBins.length];
		for(int i=0; i<data.length; i++) data[i] = 0;
		final int max = info.getMaxIndex();
		final int min = info.getMinIndex();
		for(int i=0; i<bins.length; i++) {
			// Only bins within a third of the bin count of the peak are counted when sizing each
			// ranking group.
			if(Math.abs(max - i) <= bins.length / 3) {
				final double b = bins[i];
				// The bin value is normalized to 0..1 and split into ranking groups; subtracting
				// 1e-5 keeps the peak (1.0) in the last group instead of one past the end.
				data[(int)(((b - bins[min]) / (bins[max] - bins[min]) - 1e-5) * rankingBins.length)]++;
			}
		}
		for(int i:data) {
			Log.log(3, "" + i);
		}
		// Pick the group with the most recorded hits per counted bin; the search starts at the
		// last group, which holds the values nearest the peak.
		int rMax = rankingBins.length - 1;
		for(int i=0; i<rankingBins.length; i++) {
			if(data[i] != 0 && (data[rMax] == 0 || (double)rankingBins[i] / data[i] > (double)rankingBins[rMax] /data[rMax])) {
				rMax = i;
			}
		}
		Log.log(3, "Selecting the group " + rMax + " with " + rankingBins[rMax] + "/" + data[rMax]);
		
		int result = max;
		// Falls back to the peak bin when the chosen group has no recorded hits, no counted bins,
		// or the profile is flat.
		if(rankingBins[rMax] > 0 && data[rMax] > 0 && bins[max] > bins[min]) {
			int[] targets = new int[bins.length];
			double sum = 0;
			int k = 0;
			for(int i=0; i<bins.length; i++) {
				// Candidates come from a wider window (half the bin count) than the one used for
				// counting.
				if(Math.abs(max - i) <= bins.length / 2) {
					double b = (bins[i] - bins[min]) / (bins[max] - bins[min]);
					if(b >= (double)rMax / rankingBins.length
						&& b <= (rMax+1.) / rankingBins.length) {
						Log.log(3, "  bins[" + i + "] = " + bins[i] + "(" + b + ")");
						targets[k++] = i;
						sum += b;
					}
				}
			}
			result = targets[0];
			// normal weighed random
			double acc = 0;
			// Weighted random: r lies in [0, sum), so each candidate is picked with probability
			// proportional to its normalized value.
			double r = Utils.getRandom().nextDouble() * sum;
			for(int i=0; i<k; i++) {
				double v = (bins[targets[i]] - bins[min]) / (bins[max] - bins[min]);
				if(r <= v + acc) {
					result = targets[i];
					break;
				}
				acc += v;
			}
		}
		
		
		
		// Index negBinsCount-1 is the middle angle; with 10 negative bins, result 12 aims 3
		// advances past the middle.
		double dir = bt.middleAngle + bt.getAngleAdvance()*(result - info.getNegBinsCount() + 1);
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

	@Override
	public void dumpStats() {
		super.dumpStats();

		for(int i=0; i<rankingBins.length; i++) {
			// Prints each group's lower bound; with 4 groups that is 0, 25, 50 and 75%.
			Log.log(1, "Ranking " + 100 * i / rankingBins.length + "%: " + rankingBins[i]);
		}
	}

	protected void processEnemyPosition(BulletTracking bt){
		if(possibleHits.size() + hits.size() < 15) {
			/*
			 *  hits are not taken into account. The first 15 values will be used for calibration
			 */
			return;
		}
		// The cast requires the aiming info set by getBestAimingAngle of this class.
		TronAimingSquareInfo info = (TronAimingSquareInfo)bt.getAimingInfo();
		if(info!=null) {
			double r = info.possibleHit(bt);
			Log.log(3, "Enemy position rating: " + r);
			// Maps a 0..1 rating onto a group; with 4 groups, r=1 gives (int)3.9996=3 and r=0.5
			// gives 1.
			int b = (int)(r * (rankingBins.length - 0.0001));
			rankingBins[b]++;
		}
	}
	
	@Override
	public void hit(BulletTracking bt) {
		// The ranking is updated before the superclass handles the event, so the calibration check
		// sees the lists as they were before it.
		processEnemyPosition(bt);
		super.hit(bt);
	}

	@Override
	public void possibleHit(BulletTracking bt) {
		processEnemyPosition(bt);
		super.possibleHit(bt);
	}
}
