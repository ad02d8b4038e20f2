/*
 * Builds the analyzer for a mode: MorphDSAnalyzer for mode 3, otherwise the base MorphAnalyzer.
 */
package com.skplanet.nlp.morph;

import com.skplanet.nlp.dict.Dicts;

public class MorphAnalyzerFactory {
	public static MorphAnalyzer create(int morph_mode, Dicts dicts){
		if( morph_mode == 3 )
		{
			return new MorphDSAnalyzer( dicts,morph_mode );
		}
		return new MorphAnalyzer( dicts, morph_mode );
	}
}
