/*
 * Constants for Segmenter: the newline used to split its output and the segmenting switch values.
 */
package com.skplanet.nlp.segment;

public class SegmenterCodes {
	public static final String NEW_LINE = "\n";
	public static final boolean NO_SEGMENTING = false;
	public static final boolean DO_SEGMENTING = true;
}
