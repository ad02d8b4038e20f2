package com.skplanet.nlp.phrase;

import java.util.List;

import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.token.Tokens;

/**
 * A pass of PhraseUGAnalyzer that finds one kind of phrase in an analysed sentence.
 */
public interface PhraseRecognizerImpl {
	/**
	 * Returned items index the morphemes of morphs through bom and eom.
	 */
	public List<PhraseItem> find(Tokens tokens, Morphs morphs);
}
