/*
 * Checked exception with no message, constructed only inside its own package.
 */
package com.skplanet.hnlp.spacing.evaluation;

public class SizeDifferenceException extends Exception {
	private static final long serialVersionUID = 1L;

	SizeDifferenceException() {
	}
	
}
