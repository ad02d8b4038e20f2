package com.skplanet.nlp.phrase.ner;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.ner.NEAnalyzer;

public class NEAnalyzerFactory {
	
	/**
	 * Picks the legacy dictionary analyzer when NE_ANALYZER_TYPE equals the legacy code; otherwise
	 * builds NEAnalyzer from the config name.
	 */
	static public NEAnalyzerImpl create(Properties _prop, Dicts _dicts)
	{
		if(_prop.NE_ANALYZER_TYPE == NECodes.USE_NE_LEGACY_ANALZYER){
			return new NELegacyAnalzyer(_dicts);
		}
		
		try{
			return new NEAnalyzer(_prop.NE_CONFIG_NAME);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Reached only when NEAnalyzer construction threw; the exception is printed and callers
		// get null.
		return null;
	}
}
