/*
 * Collects six morph tag codes, from sn to va, into one constant table.
 */
package com.skplanet.nlp.phrase.chunk;

import com.skplanet.nlp.morph.MorphCodes;

public class ChunkCodes {
	public final static byte[][] ALLOWED_NCP_NSP_START_TAG = { MorphCodes.sn,
			MorphCodes.nnb, MorphCodes.nng, MorphCodes.nnp, MorphCodes.vv,
			MorphCodes.va };
}
