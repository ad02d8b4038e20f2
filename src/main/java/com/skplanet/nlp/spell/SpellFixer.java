/*
 * Wraps a Speller built from a rule dictionary and the configured rule sequence; fix_spell either
 * returns the text unchanged or passes it to the speller's DoCorrect.
 */
package com.skplanet.nlp.spell;

import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.omp.nlp.speller.Speller;
import com.skplanet.omp.nlp.speller.SpellerRuleDictionary;

public class SpellFixer {
	private Speller fixer = null;
	
	public SpellFixer(Properties prop, SpellerRuleDictionary resource){
		try{
			fixer = new Speller(resource);
		    fixer.set_rule_sequence(prop.RULE_SEQUENCE);
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("Failure to create speller object.");
			// Leaves fixer null when construction or rule setup throws.
			fixer = null;
		}
	}
	
	public String fix_spell(String content){
		return fix_spell(content, SpellCodes.DO_FIX_SPELL);
	}
	
	public String fix_spell(String content, boolean do_fix){
		if(do_fix == false){
			return content;
		}
		return fixer.DoCorrect(content);
	}
}
