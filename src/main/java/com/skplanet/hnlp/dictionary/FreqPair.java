/*
 * Holds two integer counts that are updated pairwise; addOneSmoothing adds each given count plus
 * one, so (2,0) on (0,0) gives (3,1).
 */
package com.skplanet.hnlp.dictionary;

public class FreqPair {
	public int hcnt;
	public int ncnt;
	
	public FreqPair(int cnt1, int cnt2) {
		hcnt = cnt1;
		ncnt = cnt2;
		return;
	}
	
	public void add(FreqPair fp) {
		hcnt += fp.hcnt;
		ncnt += fp.ncnt;
	}

	public void addOneSmoothing(int cnt1, int cnt2) {
		hcnt += (cnt1 + 1);
		ncnt += (cnt2 + 1);		
	}
}
