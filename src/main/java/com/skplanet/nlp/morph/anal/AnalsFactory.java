package com.skplanet.nlp.morph.anal;

import com.skplanet.nlp.dict.Dicts;

/**
 * Chooses the analysis strategy per mode; any mode other than 2 or 3 falls back to the base class.
 */
public class AnalsFactory {

	// mode 2: two-eojeol analysis, mode 3: n-best analysis, otherwise default
	public static final Anals create(int morph_mode, Dicts dicts) {
		if (morph_mode == 2) {
			return new Anals2B(dicts);
		} else if (morph_mode == 3) {
			return new AnalsNB(dicts);
		} else {
			return new Anals(dicts);
		}

	}

}
