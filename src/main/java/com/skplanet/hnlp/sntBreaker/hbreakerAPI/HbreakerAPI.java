/*
 * Wraps either a Korean or an English sentence breaker behind one handle: the constructor picks
 * the implementation, load reads its dictionaries, and processOneLine returns each input line
 * processed.
 */
package com.skplanet.hnlp.sntBreaker.hbreakerAPI;

import com.skplanet.hnlp.sntBreaker.hbreaker.Hbreaker;
import com.skplanet.hnlp.sntBreaker.hbreaker.HbreakerEnglish;
import com.skplanet.hnlp.sntBreaker.trainer.SBprob;
import com.skplanet.hnlp.sntBreaker.trainer.SBprobEnglish;

public class HbreakerAPI {
	
	Hbreaker hbreaker;
	public HbreakerAPI(){
		
	}
	public HbreakerAPI(SBprob sbProb){
		hbreaker = new Hbreaker(sbProb);
	}
	public HbreakerAPI(SBprobEnglish sbProb,float eospThreshold, float nbspThreshold, int ngramSize){
		hbreaker = new HbreakerEnglish(sbProb, eospThreshold, nbspThreshold, ngramSize);
	}
	/**
	 * Reports a failed load on stderr with the base name and returns false, leaving the caller to
	 * decide whether to stop.
	 */
	public boolean load(String dicBaseFname){
		if (!hbreaker.load(dicBaseFname)) {
			System.err.println("HbreakerAPI loading failed: "
					+ dicBaseFname);
			return false;
		}
		return true;
	}
	
	public StringBuffer processOneLine(String line){
		return hbreaker.processOneLine(line);
		 
	}
	
}
