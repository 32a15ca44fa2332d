/*
 * Merges the negative-side and positive-side bin scores into one array, with the shared centre bin
 * at index negBinsCount-1, and records where its highest and lowest scores sit. The min and max
 * are then used to scale any bin to a 0..1 rating, both to shade the painted arcs and to rate
 * where a tracked bullet was fired.
 */
package pa3k;

import java.awt.Color;

class TronAimingSquareInfo extends AimingInfo {
	protected double[] bins;
	protected int negBinsCount;
	protected int max;
	protected int min;
	
	public TronAimingSquareInfo(double[] pBins, double[] nBins) {
		// correction for the different number of bins
		final double countCorrection = (double)nBins.length / pBins.length;
		bins = new double[pBins.length + nBins.length - 1];
		for(int i=0; i<nBins.length; i++) {
			bins[i] = nBins[i] * countCorrection;
		}
		for(int i=1; i<pBins.length; i++) {
			bins[i + nBins.length - 1] = pBins[i];
		}
		// pBins[0] and nBins[last] describe the same centre bin, so they are summed; with 3 and 5
		// bins the merged array has 7 slots and index 2 is the centre.
		bins[nBins.length -1] += pBins[0];

		// find the max and min
		negBinsCount = nBins.length;
		findMinMax();
	}
	
	protected void findMinMax() {
		// Max starts at the centre bin and is replaced only by a strictly larger score, so when
		// all scores are equal the centre wins; min keeps the lowest index among equal lows.
		max = negBinsCount-1;
		min = 0;
		for(int i=0; i<bins.length; i++) {
			if(bins[i] > bins[max]) {
				max = i;
			}
			if(bins[i] < bins[min]) {
				min = i;
			}
		}
	}
	
	public int getMaxIndex() {
		return max;
	}
	public int getMinIndex() {
		return min;
	}
	
	public int getNegBinsCount() {
		return negBinsCount;
	}
	
	public double[] getBins() {
		return bins;
	}
	
	public void paintBins(int level, BulletTracking bt, Color c, int delay) {
		for(int i=0; i<bins.length; i++) {
			Log.paintArc(level,
					bt.getSource(),
					bt.getMiddleAngle() - (negBinsCount - i - 0.5)*bt.getAngleAdvance(),
					bt.getAngleAdvance(),
					1000,
					new Color(
							c.getRed(),
							c.getGreen(),
							c.getBlue(),
							20 + (int)(100*(bins[i] - bins[min]) / (bins[max] - bins[min]))),
					delay);
		}
	}
	
	public void logBins(int level) {
		for(int i=0; i<bins.length; i++) {
			Log.log(level, "bins[" + i + " = " + bins[i]);
		}
	}
	
	public double possibleHit(BulletTracking bt) {
		paintBins(3, bt, Color.GREEN, 3);
		Log.paintLine(3, bt.getSource(), bt.getFiringAngle(), new Color(0, 255, 0, 125), 3);
		// The angle offset from the middle, in whole bin widths, is shifted by negBinsCount-1 so
		// that an offset of zero lands on the centre bin.
		int bin = (int)Math.round(AngleUtils.difference(bt.getFiringAngle(), bt.getMiddleAngle()) / bt.getAngleAdvance())
			+ negBinsCount - 1;
		// With equal min and max the normalisation would divide by zero, so a flat profile rates
		// every bin as 1.
		if(bins[max] == bins[min]) return 1;
		return (bins[bin] - bins[min]) / (bins[max] - bins[min]);
	}
}
