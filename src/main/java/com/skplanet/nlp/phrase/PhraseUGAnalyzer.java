/*
 * Runs up to three phrase recognizers over one sentence's tokens and morphs and stores each
 * recognizer's item list in a new Phrases object. The constructor picks the chunk recognizer from
 * the configured analyzer type and always builds the named-entity recognizer. It builds the
 * compound-noun recognizer only when the properties enable it. The phraseMerger methods then call
 * each recognizer's find in turn.
 */
package com.skplanet.nlp.phrase;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.chunk.ChunkReconizerFactory;
import com.skplanet.nlp.phrase.cnoun.CNounRecognizer;
import com.skplanet.nlp.phrase.ner.NERecognizer;
import com.skplanet.nlp.token.Tokens;

public class PhraseUGAnalyzer extends PhraseAnalyzer {
	private PhraseRecognizerImpl chunk_recognizer = null;
	private PhraseRecognizerImpl ne_recognizer = null;

	private PhraseRecognizerImpl cnoun_recognizer = null;

	private boolean USE_CNOUN_ANALYER = false;

	public PhraseUGAnalyzer(Properties prop, Dicts dicts) {
		int mode = prop.PHRASE_ANALYZER_TYPE;

		chunk_recognizer = ChunkReconizerFactory.create(mode, dicts);

		ne_recognizer = new NERecognizer(prop, dicts);

		if (prop.CNOUN_ANALYZER_TYPE) {
			USE_CNOUN_ANALYER = true;
			cnoun_recognizer = new CNounRecognizer(prop.CNOUN_CONFIG_NAME);
		}
	}

	@Override
	public void phrasePrinter(Morphs morphs, Phrases phrases) {
		morphs.printChunkItems();
		morphs.printNeItems();
		morphs.printCnounItems();
	}

	@Override
	public Phrases phraseMerger(Tokens tokens, Morphs morphs) {
		Phrases phrases = new Phrases();

		phrases.setChunkItems(chunk_recognizer.find(tokens, morphs));

		phrases.setNeItems(ne_recognizer.find(tokens, morphs));

		if (USE_CNOUN_ANALYER) {
			phrases.setCnounItems(cnoun_recognizer.find(tokens, morphs));
		}

		return phrases;
	}

	public Phrases phraseMerger(Tokens tokens, Morphs morphs, boolean do_chunk,
			boolean do_ne, boolean do_cnoun) {
		Phrases phrases = new Phrases();

		if (do_chunk) {
			phrases.setChunkItems(chunk_recognizer.find(tokens, morphs));
		}

		if (do_ne) {
			phrases.setNeItems(ne_recognizer.find(tokens, morphs));
		}

		// cnoun_recognizer exists only when CNOUN_ANALYZER_TYPE was set, so passing do_cnoun true
		// otherwise throws a NullPointerException.
		if (do_cnoun) {
			phrases.setCnounItems(cnoun_recognizer.find(tokens, morphs));
		}

		return phrases;
	}

}
