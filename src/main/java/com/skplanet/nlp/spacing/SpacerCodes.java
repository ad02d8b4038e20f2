/*
 * Integer spacing-type codes that SpacerFactory compares against the SPACING_TYPE property to
 * choose a spacer.
 */
package com.skplanet.nlp.spacing;

public class SpacerCodes {
	public final static int NO_SPACING           = 0;
	public final static int FULLY_SPACING        = 1;
	public final static int QUERY_HOPPIN_SPACING = 2;
	public final static int QUERY_TSTORE_SPACING = 3;
	public final static int OPTIONALY_SPACING    = 4;
}
