/*
 * Constants that select the named-entity analyzer type and number the entity categories.
 */
package com.skplanet.nlp.phrase.ner;

public class NECodes {
	public static final int USE_NE_LEGACY_ANALZYER = 1;
	public static final int USE_NE_OMP_ANALZYER = 2;
	
	/**
	 * NOT_NE is -1, outside the category range 0 to 4.
	 */
	public static final int NOT_NE = -1;
    public static final int NE_UNK = 0;
    public static final int NE_LOC = 1;
    public static final int NE_PEO = 2;
    public static final int NE_ORG = 3;
    public static final int NE_ETC = 4;
}
