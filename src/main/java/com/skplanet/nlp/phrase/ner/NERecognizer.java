/*
 * Phrase recognizer that delegates named-entity finding to the analyzer that NEAnalyzerFactory
 * builds from the properties and dictionaries.
 */
package com.skplanet.nlp.phrase.ner;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.phrase.PhraseRecognizerImpl;
import com.skplanet.nlp.token.Tokens;

import java.util.List;

public class NERecognizer implements PhraseRecognizerImpl {
	
	public static int ANALYZER_MODE = 1;
	private NEAnalyzerImpl neAnalyzer = null;

	public NERecognizer(Properties _prop, Dicts _dicts) 
	{
		// The factory returns null if building the configured analyzer throws, and find would then
		// throw a NullPointerException.
		neAnalyzer = NEAnalyzerFactory.create(_prop, _dicts);
	}
	
	@Override
	public List<PhraseItem> find(Tokens _tokens, Morphs _morphs) 
	{
		return neAnalyzer.find(_tokens,_morphs);
	}

}
