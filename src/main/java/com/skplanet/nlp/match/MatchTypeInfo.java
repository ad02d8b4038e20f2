package com.skplanet.nlp.match;

/**
 * A case-marker part of speech and the way MatchAnalyzer handles it (MatchCodes.TYPE_*).
 */
public class MatchTypeInfo {
	private final String pos;
	private final int type;

	public MatchTypeInfo(String pos, int type) {
		this.pos = pos;
		// One of the MatchCodes.TYPE_* values; not checked here.
		this.type = type;
	}

	public String getPos() { return pos; }
	public int getType() { return type; }
}
