/*
 * Exception whose text reports a parameter that is not a Morphs object.
 */
package com.skplanet.nlp.morph.anal;

public class NoAnalsException extends Exception {

	@Override
	public String toString() {
		return "NoAnalsException : The parameter is not a Morphs type object";
	}
}
