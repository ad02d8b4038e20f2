/*
 * Decides whether a phrase item found over a morpheme sequence is kept as a named entity. checker
 * stores the item's tag, its int form and the morph count in public fields, then routes the item.
 * Items carrying all NE_LOC_GOE bits are judged by usingPattern alone. Person items must first
 * pass a length test and personComposition. Every other item then must pass usingContext and
 * usingComposition. usingPattern and usingContext read the fields checker sets, so checker must
 * run first on the same instance.
 */
package com.skplanet.nlp.ner;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.token.Tokens;

import java.util.List;

public class NEValidator {
	public boolean flag = true;
	public int morph_cnt = 0;
	public byte[] item_pos = null;
	public int item_pos_val = 0;

	public NEValidator() {
	}

	public boolean checker(Tokens tokens, Morphs morphs, PhraseItem phrase_item, List<PhraseItem> list) {

		item_pos = (phrase_item.getTag());
		morph_cnt = morphs.getCount();
		item_pos_val = NECodes.byte2int(item_pos);
		
		// All bits of NE_LOC_GOE must be set in the tag value, not just any one of them.
		if ((item_pos_val & NECodes.NE_LOC_GOE) == NECodes.NE_LOC_GOE) {
			if (usingPattern(tokens, morphs, phrase_item, list) == true)
				return true;
			else
				return false;
		} else if (NECodes.isPerson(item_pos) == true) {
			// A person item whose length is 2 is rejected before any other test.
			if (phrase_item.getLength() == 2) {
				return false;
			}

			if (personComposition(morphs, phrase_item) == false)
				return false;
		}
			
		if (usingContext(morphs, phrase_item) == false)
			return false;

		if (usingComposition(morphs, phrase_item) == false)
			return false;

		return true;
	}

	/**
	 * Accepts in three cases. First, the second-to-last list entry is a location ending right
	 * before bom. Second, the morphs on both sides of the item have POS starting with 's'. Third,
	 * the left POS is "sp"-prefixed and the item's last morph and the next morph belong to
	 * different tokens. Example: bom=3, eom=5, morph 2 POS "sp…", morph 6 POS "n…" in another
	 * token gives true. With no morph after eom, the 's' cases fail.
	 */
	public boolean usingPattern(Tokens tokens, Morphs morphs, PhraseItem phrase_item, List<PhraseItem> list) {
		int bom = phrase_item.getBom();
		int eom = phrase_item.getEom();
		byte[] s_pos = null;
		byte[] e_pos = null;
		int ne_list_size = list.size();

		if (ne_list_size > 1) {
			// Requires at least two entries and inspects the second-to-last one, not the last.
			PhraseItem temp_item = list.get(ne_list_size - 2);

			if ((temp_item.getEom() == bom - 1) && (NECodes.isLoc(temp_item.getTag()))) {

				if((NECodes.Debugging_Is_On) && (NECodes.DEBUG_MODE >= 2)) { System.out.println("NE-GPE NE-GOE"); }
				return true;
			}
		}

		if (bom > 0) {
			s_pos = morphs.getMorph(bom - 1).getPos();

			if (s_pos[0] == (byte) 's') {
				if (eom + 1 < morph_cnt) {
					e_pos = morphs.getMorph(eom + 1).getPos();

					if (e_pos[0] == (byte) 's') {
						if((NECodes.Debugging_Is_On) && (NECodes.DEBUG_MODE >= 2)) { System.out.println("ss NE ss pattern"); }
						return true;
					} else if ((s_pos[1] == (byte) 'p')
							&& (morphs.getMorph(eom).getTokenNumber() != morphs.getMorph(eom + 1).getTokenNumber())) {
						if((NECodes.Debugging_Is_On) && (NECodes.DEBUG_MODE >= 2)) { System.out.println("NE sp(-) pattern"); }
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean usingContext(Morphs morphs, PhraseItem phrase_item) {
		int eom = phrase_item.getEom();
		int bom = phrase_item.getBom();

		int token_number = 0;
		byte[] next_pos = null;
		String next_key = "";

		if (bom > 0) {
			// A person or location item that starts inside a token, sharing its token number with
			// the morph before it, is rejected.
			if ((NECodes.isPerson(item_pos_val) || NECodes.isLoc(item_pos_val)) && bom > 0) {
				if (morphs.getMorph(bom).getTokenNumber() == morphs.getMorph(bom - 1).getTokenNumber())
					return false;
			}
		}

			if (eom + 1 < morph_cnt) { // 명사구 뒤에 형태소가 있으면
				Morph next_morph = morphs.getMorph(eom + 1);
				next_pos = next_morph.getPos();
				next_key = next_morph.getTextStr();
				token_number = morphs.getMorph(eom).getTokenNumber();

				// A following morph in the same token must have POS starting with 'j'. For a
				// person item, "에" there is rejected even before that test.
				if (next_morph.getTokenNumber() == token_number) { // 다음 형태소가 같은 어절이면
					if (NECodes.isPerson(item_pos_val) && next_key.equals("에")) { // 예외처리
						return false;
					}

					if (next_pos[0] != 'j')
						return false;
				}
			}

		return true;
	}

	public boolean usingComposition(Morphs morphs, PhraseItem phrase_item) {
		int eom = phrase_item.getEom();
		int bom = phrase_item.getBom();

		// eom and bom are inclusive, so eom-bom==1 means exactly two morphs. Example: bom=4,
		// eom=5, both of length 1, gives false.
		if ((eom - bom) == 1 && morphs.getMorph(bom).getLength() == 1 && morphs.getMorph(eom).getLength() == 1)
			return false;

		return true;
	}

	public boolean personComposition(Morphs morphs, PhraseItem phrase_item) {
		int eom = phrase_item.getEom();
		int bom = phrase_item.getBom();

		// Rejects a two-morph person item whose first morph has length 2 and whose second has
		// length 1.
		if ((eom - bom) == 1 && morphs.getMorph(bom).getLength() == 2 && morphs.getMorph(eom).getLength() == 1)
			return false;

		return true;
	}
}
