/*
 * Hands out one counter array of four ints per opponent name, creating the map and each array
 * lazily on first request and keeping them in a static map.
 */
package pa3k;

import java.util.HashMap;
import java.util.Map;

class TronAimingSquareDataStorage {
	protected static Map<String, int[]>rankingBins = null;
	
	private static int[] getData(String name, Map<String, int[]> data) {
		int[] d = null;
		// An unknown name gets a new zeroed array stored under it, and later calls return that
		// same array, so updates made by callers stay visible to them.
		if(!data.containsKey(name)) {
			d = new int[4];
			for(int i=0; i<d.length; i++) {
				d[i] = 0;
			}
			data.put(name, d);
			return d;
		}
		return data.get(name);
	}
	
	public static int[] getRankingBins(String name) {
		if(rankingBins == null) {
			rankingBins = new HashMap<String, int[]>();
		}		
		return getData(name, rankingBins);
	}
}
