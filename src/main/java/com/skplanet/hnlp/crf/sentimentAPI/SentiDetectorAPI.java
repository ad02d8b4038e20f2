/*
 * Wraps a CRF tagger and a feature extractor to label a token sequence for sentiment. Callers
 * construct with a resource directory and a target, call initialize() once, call one of the detect
 * overloads, then read getOutput() and getOutputProb(). The extractor, tagger, resource path and
 * target are static fields, so every instance shares whatever the last constructor and
 * initialize() stored. getOutput() rewrites tag prefixes before returning the tags.
 */
package com.skplanet.hnlp.crf.sentimentAPI;

import com.skplanet.hnlp.crf.features.CRFformat;
import com.skplanet.hnlp.crf.features.SimpleFeatureExtractor;

import java.util.List;

/**
 * CRF based sentiment detector
 */
public class SentiDetectorAPI {
	
	private static CRFformat crf = null;
	private static SimpleFeatureExtractor fe = null;
	static String rscPath = null;
	static String objTarget = null;
	String objdic = null;
	String plcdic = null;
	String objLM = null;
	String nmlLM = null;
	
	public SentiDetectorAPI() {
	}
	
	public SentiDetectorAPI(String resourceDir, String option) {
		// Strips one trailing slash, so "res/" and "res" both lead to "res/model".
		rscPath = resourceDir.replaceFirst("/$", "");
		objTarget = option;
	}
	
	public boolean initialize() {
		String modelFile = rscPath+"/model";
		// Only RESTAURANT or HOTEL is accepted; any other target returns false before the
		// extractor and tagger are created.
		if(!(objTarget.equals("RESTAURANT") || objTarget.equals("HOTEL"))) {
			return false;
		}

		String taggerParm = "-m "+modelFile+" -v 3 -n2" ;
		fe = new SimpleFeatureExtractor();
		crf = new CRFformat(taggerParm);
		
		if(!fe.initialize()) return false;
		return true;
	}
	
	/**
	 * Shared tail of the public overloads: it tags whatever features the last extractFeatures call
	 * left in fe, and an empty feature list counts as failure.
	 */
	boolean detect() {
		List<String> extractedFeatures = fe.getFeatureList(); 
		if(extractedFeatures.isEmpty()) return false;
		if(!crf.run(extractedFeatures)) return false;
		return true;
	}
	
	public boolean detect(String[] TOKENs, String[] POSs) {
		if(!fe.extractFeatures(TOKENs, POSs)) return false;
		return detect();
	}
	
	public boolean detect(String wrdPos) {
		if(!fe.extractFeatures(wrdPos)) return false;
		return detect();
	}

	public boolean detect(String wrdPos, int dummy) {
		if(!fe.extractFeatures(wrdPos, dummy)) return false;
		return detect();
	}

	public List<String> getFeatureList() {
		return fe.getFeatureList();		
	}
	
	public String[] getOutput() {
		return postProcessOutput(crf.getOutput());
	}

	/**
	 * Example: ["O","I-x","I-x","O","I-x"] becomes ["O","B-x","I-x","O","B-x"]. The first tag
	 * counts as following O, and the previous initial is taken from the raw tag, not the rewritten
	 * one.
	 */
	private String[] postProcessOutput(String[] output) {
		String [] newOutput = new String[output.length];

		// an I tag following an O tag becomes a B tag
		char prevTagInitial = 'O';
		for (int i=0; i < output.length; i++) {
			char currentTagInitial = output[i].charAt(0);
			if( currentTagInitial == 'I' && prevTagInitial == 'O')
				newOutput[i] = output[i].replaceFirst("^I", "B");
			else
				newOutput[i] = output[i];
			prevTagInitial = currentTagInitial;		
		}
		
		return newOutput;
	}
	
	
	public double[] getOutputProb() {
		return crf.getOutputProb();
	}
	
}
