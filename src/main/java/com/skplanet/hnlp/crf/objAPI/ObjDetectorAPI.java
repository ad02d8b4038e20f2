/*
 * Wraps a feature extractor and a CRF tagger behind one object: construct with a resource
 * directory and target, call initialize once, then call a detect overload per sentence and read
 * getOutput and getOutputProb for the labels and scores of that last run. The extractor, the
 * tagger, the resource path and the target are static, so every instance shares whichever ones
 * were set last.
 */
package com.skplanet.hnlp.crf.objAPI;

import com.skplanet.hnlp.crf.features.CRFformat;
import com.skplanet.hnlp.crf.features.ObjectFeatureExtractor;

import java.util.List;

public class ObjDetectorAPI {
	private static CRFformat crf = null;
	private static ObjectFeatureExtractor fe = null;

	static String rscPath = null;
	static String objTarget = null;
	String objdic = null;
	String plcdic = null;
	String objLM = null;
	String nmlLM = null;
	boolean lmOption = false;
	
	public ObjDetectorAPI() {}
	
	public ObjDetectorAPI(String resourceDir, String option, boolean lmApplied) {
		// Strips one trailing slash so paths join with a single slash, e.g. "/data/rsc/" becomes
		// "/data/rsc" and the model becomes "/data/rsc/model".
		rscPath = resourceDir.replaceFirst("/$", "");
		objTarget = option;
		lmOption = lmApplied;   
	}
	
	public boolean initialize() {
		String modelFile = rscPath+"/model";
		
		// Only RESTAURANT sets dictionary and language model paths; HOTEL passes this check with
		// them still null, and any other target returns false before anything is built.
		if (objTarget.equals("RESTAURANT")) {
			objdic = rscPath+"/RESTNAME.dic";
			plcdic = rscPath+"/GENERAL_PLACE.dic";
			objLM  = rscPath+"/RESTNAME.lm";
			nmlLM  = rscPath+"/NORMALWORD.lm";
		} else if (!objTarget.equals("HOTEL")) {
			return false;
		}
		
		String taggerParm = "-m "+modelFile+" -v 3 -n2";
		
		fe = new ObjectFeatureExtractor();
		crf = new CRFformat(taggerParm);
		if (!fe.initialize(objdic, plcdic, objLM, nmlLM, lmOption))
			return false;
		
		return true;
	}
	
	/**
	 * Runs the tagger on whatever the extractor last produced, so it must follow an
	 * extractFeatures call; an empty feature list returns false without running the tagger.
	 */
	boolean detect() {
		// get extracted features
		List<String> extractedFeatures = fe.getFeatureList();
		
		if (extractedFeatures.isEmpty()) return false;
		// run CRF
		if (!crf.run(extractedFeatures))
			return false;
		return true;
	}
	
	public boolean detect(String[] TOKENs, String[] POSs) {
		if (!fe.extractFeatures(TOKENs, POSs)) return false;
		return detect();
	}
	
	public boolean detect(String wrdPos) {
		if (!fe.extractFeatures(wrdPos)) return false;
		return detect();
	}
	
	public boolean detect(String wrdPos, int dummy) {
		if (!fe.extractFeatures(wrdPos, dummy)) return false;
		return detect();
	}

	public List<String> getFeatureList() {
		return fe.getFeatureList();
	}
	
	public String[] getOutput() {
		return crf.getOutput();
	}
	
	public double[] getOutputProb () {
		return crf.getOutputProb();
	}
}
