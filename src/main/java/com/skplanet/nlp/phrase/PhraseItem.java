package com.skplanet.nlp.phrase;

import java.util.Arrays;

import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.ner.NECodes;

/**
 * A phrase found by a recognizer, with its surface keyword and, for named entities, the NE code as
 * decimal text in tag.
 */
public class PhraseItem extends Phrase {
	/**
	 * keyword starts empty rather than null; tag stays null unless set.
	 */
	private String keyword = "";
	private byte[] tag = null;

	public PhraseItem(int bom, int eom, int length, byte[] pos, int type) {
		this.bom = bom;
		this.eom = eom;
		this.length = length;
		this.pos = pos;
		this.type = type;
	}

	public PhraseItem(int bom, int eom, int length, byte[] pos, int type, String keyword) {
		this(bom, eom, length, pos, type);
		this.keyword = keyword;
	}

	public String getKeyword() { return keyword; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public void setKeyword(Morphs morphs) { this.keyword = phraseStr(morphs); }
	public byte[] getTag() { return tag; }
	public void setTag(byte[] tag) { this.tag = tag; }
	public String getPosStr() { return new String(pos); }

	/**
	 * Compares the span only. This overloads rather than overrides Object.equals, so collections
	 * never call it.
	 */
	public boolean equals(int bom, int eom) {
		return this.bom == bom && this.eom == eom;
	}

	/**
	 * The surface text of morphemes bom..eom: a morpheme merged with the next by a contraction
	 * gives the revised text, whose last character the next morpheme then drops; tokens are
	 * separated by NECodes.KEYWORD_SEPARATOR when it is in use.
	 */
	public String phraseStr(Morphs morphs) {
		StringBuilder sb = new StringBuilder();
		boolean conved_flag = false;
		for (int m = bom; m <= eom; m++) {
			// The separator goes only between morphemes of different tokens, never before the
			// first.
			if (NECodes.USE_KEYWORD_SEPARATOR == 1 && m > bom
					&& morphs.getMorph(m).getTokenNumber() != morphs.getMorph(m - 1).getTokenNumber())
				sb.append(NECodes.KEYWORD_SEPARATOR);
			// Revision of the pair m, m+1; on the last morpheme it is ignored, so no text from
			// beyond eom enters.
			char[] conved = MorphAnalyzer.morphRevision(morphs, m, m + 1);
			char[] text = (m < eom && conved != null) ? conved : morphs.getMorph(m).getText();
			// After a revised morpheme, this one loses its first character, which the revised text
			// already holds; every piece is trimmed.
			sb.append(new String(conved_flag ? Arrays.copyOfRange(text, 1, text.length) : text).trim());
			conved_flag = (m < eom && conved != null);
		}
		return sb.toString();
	}

	public void print() {
		// A null pos prints as empty.
		System.out.println("PHRASE " + bom + " ~ " + eom + " : " + keyword + "/" + (pos == null ? "" : new String(pos)));
	}
}
