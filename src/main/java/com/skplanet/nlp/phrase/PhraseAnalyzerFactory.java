package com.skplanet.nlp.phrase;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.indexingterms.Properties;

/**
 * PHRASE_ANALYZER_TYPE 0 gives the rule and dictionary PhraseAnalyzer over the index dictionaries;
 * any other value the recognizers of PhraseUGAnalyzer, which need the full dictionaries.
 */
public class PhraseAnalyzerFactory {
	public static PhraseAnalyzer create(Properties prop, Dicts dicts) {
		// Both kinds are returned as PhraseAnalyzer, so callers see one type whichever is chosen.
		if (prop.PHRASE_ANALYZER_TYPE == 0)
			return new PhraseAnalyzer(dicts);
		return new PhraseUGAnalyzer(prop, dicts);
	}
}
