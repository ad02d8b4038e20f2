/*
 * Adapts a CNounAnalyzer built from a configuration path to the phrase recognizer interface by
 * forwarding find to it.
 */
package com.skplanet.nlp.phrase.cnoun;

import com.skplanet.nlp.cnoun.CNounAnalyzer;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.phrase.PhraseRecognizerImpl;
import com.skplanet.nlp.token.Tokens;

import java.util.List;

public class CNounRecognizer implements PhraseRecognizerImpl {

	private CNounAnalyzer cAnalyzer = null;
	
	public CNounRecognizer(String configPath){
		// If construction throws, the trace is printed and cAnalyzer stays null, so find then
		// throws a NullPointerException.
		try {
			cAnalyzer = new CNounAnalyzer(configPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public List<PhraseItem> find(Tokens _tokens, Morphs _morphs) {
		return cAnalyzer.find(_tokens, _morphs);
	}
}
