/*
 * Returns a SentenceDSAnalyzer for USE_DOWNSIZED_ANALYZER and a plain SentenceAnalyzer for any
 * other mode.
 */
package com.skplanet.nlp.sentence;

import com.skplanet.nlp.dict.Dicts;

public class SentenceAnalyzerFactory {
	static public SentenceAnalyzer create(int _mode, Dicts _dicts)
	{
		if (_mode == SentenceCodes.USE_DOWNSIZED_ANALYZER) {
			return new SentenceDSAnalyzer(_dicts);
		}
		else
			return new SentenceAnalyzer(_dicts);
	}
}
