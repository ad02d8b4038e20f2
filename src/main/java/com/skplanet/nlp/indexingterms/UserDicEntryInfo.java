package com.skplanet.nlp.indexingterms;

/**
 * A match of the user prefix dictionary in the sentence: characters start up to, not including,
 * end.
 */
class UserDicEntryInfo {
	private final int start;
	private final int end;

	/**
	 * Half-open span: the length is end minus start.
	 */
	UserDicEntryInfo(int start, int end) {
		this.start = start;
		this.end = end;
	}

	int getStart() { return start; }
	int getEnd() { return end; }
}
