/*
 * Checked exception SBChar.equals throws when the compared characters differ or the argument is
 * null.
 */
package com.skplanet.hnlp.sntBreaker.evaluation;

public class CharDifferenceException extends Exception {
	private static final long serialVersionUID = 1L;
	CharDifferenceException(){
		
	}
}
