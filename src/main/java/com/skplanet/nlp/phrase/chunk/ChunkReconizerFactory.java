/*
 * Picks the recognizer: mode 2 gives ChunkRecognizer, any other mode gives ChunkFERecognizer.
 */
package com.skplanet.nlp.phrase.chunk;

import com.skplanet.nlp.dict.Dicts;

public class ChunkReconizerFactory {
	public static ChunkRecognizer create(int mode, Dicts dicts) {
		return mode == 2 ? new ChunkRecognizer(dicts) : new ChunkFERecognizer(dicts);
	}
}
