/*
 * Named values for the do_fix argument of SpellFixer.fix_spell.
 */
package com.skplanet.nlp.spell;

public class SpellCodes {
	public final static boolean DO_NOT_FIX_SPELL  = false;
	public final static boolean DO_FIX_SPELL      = true;
}
