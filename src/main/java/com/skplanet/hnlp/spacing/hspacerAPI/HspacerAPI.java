/*
 * Wraps a spacing segmenter behind a small API: the initializers or the two-argument constructor
 * build a ViterbiSegmentation, either from dictionary files or from an already loaded
 * ViterbiSegmentationDict. The spacing calls then go through static ViterbiSegmentation methods
 * and return either the spaced line or a list of words with syllable or word offsets.
 */
package com.skplanet.hnlp.spacing.hspacerAPI;

import com.skplanet.hnlp.spacing.hspacer.OffsetStr;
import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentation;
import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentationDict;

import java.util.List;

public class HspacerAPI {
	
	/**
	 * Static, so every HspacerAPI instance shares the segmenter from the most recent initialize or
	 * constructor call.
	 */
	static ViterbiSegmentation vs;
	final static boolean isTraining = false;
	final static int spCacheThreshold = 2;
	final static int wpCacheThreshold = 2;

	public HspacerAPI() {}
	
	/**
	 * Uses training off and both cache thresholds at 2, and returns the result of loading the
	 * dictionary; on false, vs still holds the new, unloaded segmenter.
	 */
	public boolean initialize(String dicBaseFname, int _minWordSizeToSplit){
		vs = new ViterbiSegmentation(dicBaseFname, isTraining, spCacheThreshold, wpCacheThreshold, _minWordSizeToSplit);
		return vs.loadDictionary();
	}
	
	public HspacerAPI(ViterbiSegmentationDict vsDict, int _minWordSizeToSplit) {
		vs = new ViterbiSegmentation(vsDict, _minWordSizeToSplit);
	}
	
	public void initialize(ViterbiSegmentationDict vsDict, int _minWordSizeToSplit){
		vs = new ViterbiSegmentation(vsDict, _minWordSizeToSplit);
	}

	public StringBuffer getSpacedLine(String lineStr, boolean SPEEDUP) {
		// These calls use static methods and do not pass through the vs field.
		return ViterbiSegmentation.processOneLine(lineStr, SPEEDUP);
	}

	public StringBuffer getSpacedLinePerWordContext(String lineStr) {
		return ViterbiSegmentation.processLinePerWordContext(lineStr);
	}

	public  List<OffsetStr> getSpacedLinePerWordContextSyllableOffset(String lineStr) {
		return ViterbiSegmentation.processLinePerWordContextOffset(lineStr, true);// true : syllable offset
	}
	
	public  List<OffsetStr> getSpacedLinePerWordContextWordOffset(String lineStr) {
		return ViterbiSegmentation.processLinePerWordContextOffset(lineStr, false);// false : word offset
	}

}
