/*
 * Contract for named-entity analyzers: find returns phrase items, and markingAtMorphs writes given
 * items onto the morphs.
 */
package com.skplanet.nlp.phrase.ner;

import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.token.Tokens;

import java.util.List;

public interface NEAnalyzerImpl{

	public List<PhraseItem> find(Tokens _tokens, Morphs _morphs);
	public void markingAtMorphs(Morphs _morphsAnalyzed, List<PhraseItem> _phrases);
}
