/*
 * Finds named entities in morpheme-analysed text by pattern search and returns them as PhraseItem
 * spans of morpheme indexes. Each find call first runs initValue, which stores the token and
 * morpheme counts in fields that the search then reads, so one instance cannot serve two calls at
 * the same time. findNeUsingPattern walks the morphemes, asks the pattern trie for a match at each
 * start, and passes each match to updateNEItem, which appends it to the shared result list and
 * takes it back out when its text is empty or a stop word. The dictionary and pattern tries must
 * be loaded through setResources before any search.
 */
package com.skplanet.nlp.ner;

import com.skplanet.nlp.NLPDoc;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.phrase.ner.NEAnalyzerImpl;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.token.Token;
import com.skplanet.nlp.token.Tokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NEAnalyzer implements NEAnalyzerImpl {
	private NEDicts neDicts;
	private NEProperties properties;
	private Trie dict;
	private NEPatternTrie pattern;
	private NEValidator validator;
	/**
	 * Morpheme and token counts of the document being searched; initValue resets them at the start
	 * of every find call.
	 */
	private int morph_cnt = 0;
	private int token_cnt = 0;

	/**
	 * Sets only the validator and the global NECodes options; dict and pattern stay unset until
	 * setResources is called.
	 */
	public NEAnalyzer(NEProperties ne_properties) {
		try {
			this.validator = new NEValidator();
			NECodes.setOption(ne_properties); 
		} catch (Exception e) {
			// Any setup failure prints the exception and ends the whole JVM instead of throwing to
			// the caller.
			System.err.println(e);
			System.exit(1);
		}
	}

	public NEAnalyzer(String configPath) {
		try {
			properties = new NEProperties(configPath);
			this.setResources(NEResources.getInstance(properties));
			this.validator = new NEValidator();
			NECodes.setOption(properties);
		} catch (Exception e) {
			System.err.println(e);
			System.exit(1);
		}
	}

	/**
	 * Dictionaries come from NEResources.getNEDicts, and the pattern trie is handed the same
	 * dictionary trie so pattern search can consult it.
	 */
	public void setResources(NEResources nlpResources) throws Exception {
		this.neDicts = NEResources.getNEDicts();
		this.dict = neDicts.getDict();
		this.pattern = neDicts.getPattern();
		this.pattern.setDict(this.dict);
	}

	/**
	 * Each document's entities are found against that document alone, then gathered in one list.
	 * The first document without tokens stops the loop and returns only what was found so far.
	 */
	public List<PhraseItem> find(List<NLPDoc> nlpResults) {

		int nlp_result_size = nlpResults.size();
		int i = 0;
		List<PhraseItem> list = new ArrayList<PhraseItem>(6);

		for (i = 0; i < nlp_result_size; i++) {
			Tokens tokens = nlpResults.get(i).getTokens();
			Morphs morphs = nlpResults.get(i).getMorphs();
			if (!this.initValue(tokens, morphs)) {
				return list;
			}
			List<PhraseItem> docList = new ArrayList<PhraseItem>(6);
			this.findNeUsingPattern(tokens, morphs, docList);
			list.addAll(docList);
		}
		return list;
	}

	/**
	 * Unlike find(Tokens, Morphs), this returns the items without marking them on the morphemes.
	 */
	public List<PhraseItem> find(NLPDoc nlpResult) {
		List<PhraseItem> list = new ArrayList<PhraseItem>(6);
		Tokens tokens = nlpResult.getTokens();
		Morphs morphs = nlpResult.getMorphs();
		if (!this.initValue(tokens, morphs)) {
			return list;
		}
		this.findNeUsingPattern(tokens, morphs, list);
		return list;
	}

	/**
	 * One line per item as bom~eom keyword/type; for bom 2, eom 4 and type 7 the line starts "2~4
	 * " and ends "/7".
	 */
	public String printResult(List<PhraseItem> neResults) {
		StringBuffer sb = new StringBuffer();
		PhraseItem p;
		Iterator<PhraseItem> iter = neResults.iterator();
		while (iter.hasNext()) {
			p = iter.next();
			sb.append(p.getBom());
			sb.append("~");
			sb.append(p.getEom());
			sb.append(" ");
			sb.append(p.getKeyword());
			sb.append("/");
			sb.append(p.getType());
			sb.append("\n");
		}

		return sb.toString();
	}

	public List<PhraseItem> find(Tokens tokens, Morphs morphs) {
		List<PhraseItem> list = new ArrayList<PhraseItem>(6);
		if (!this.initValue(tokens, morphs)) {
			return list;
		}
		this.findNeUsingPattern(tokens, morphs, list);
		// Marking runs after the whole search, so each item is set on the morpheme at its bom only
		// once the list is final.
		this.markingAtMorphs(morphs, list);

		return list;
	}

	/**
	 * Logs the item just appended to list, naming its source type and listing each morpheme
	 * text/POS from bom to eom.
	 */
	private void writeLog(Morphs morphs, List<PhraseItem> list, int bom, int eom, int type) {
		Morph morph = null;
		int i = bom;
		PhraseItem phrase_item = list.get(list.size() - 1);
		String msg = "";
		if (type == NECodes.DICT) {
			msg = "NE_DICT [" + bom + "~" + eom + "]" + " " + phrase_item.getKeyword() + ":" + NECodes.getNeCodeName(phrase_item.getTag());

		} else if (type == NECodes.RULE) {
			msg = "NE_RULE [" + bom + "~" + eom + "]" + " " + phrase_item.getKeyword() + ":" + NECodes.getNeCodeName(phrase_item.getTag());

		} else if (type == NECodes.PATTERN) {
			msg = "NE_PATTERN [" + bom + "~" + eom + "]" + " " + phrase_item.getKeyword() + ":" + NECodes.getNeCodeName(phrase_item.getTag());
		}
		msg += " ==> ";
		for (; i <= eom; i++) {
			morph = morphs.getMorph(i);
			msg += morph.getTextStr() + "/" + morph.getPosStr();
			msg += " ";
		}

		// trace[1] is the caller of writeLog; with DEBUG_MODE 2 or more its file, method and line
		// are printed before the message.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length >= 1) {
			StackTraceElement elt = trace[1];
			if (NECodes.DEBUG_MODE >= 2) {
				System.out.println(elt.getFileName() + ": " + elt.getClassName() + "." + elt.getMethodName() + "(line " + elt.getLineNumber() + "): ");
				System.out.println("\t" + msg);
			} else {
				System.out.println(msg);
			}
		} else {
			System.out.println(msg);
		}
		trace = null;
	}

	private boolean isValidTag(byte[] pos) {
		// 접사(xsv, xsa)는 검사 대상에서 제외한다.
		if (Arrays.equals(pos, MorphCodes.xsv) || Arrays.equals(pos, MorphCodes.xsa))
			return false;
		else
			return true;
	}

	/**
	 * Returns false for a document with no tokens, which makes find return an empty list, or in
	 * the list form the items gathered so far.
	 */
	private boolean initValue(Tokens tokens, Morphs morphs) {
		token_cnt = tokens.getCount();
		morph_cnt = morphs.getCount();
		if (token_cnt <= 0) {
			return false;
		}

		//점제거...
		Token token = tokens.getToken(token_cnt - 1);
		// When the last token has type 1 it is left out of token_cnt; morph_cnt is not reduced.
		if (token.getType() == 1) {
			token_cnt -= 1;
		}

		return true;
	}

	/**
	 * Each item is handed to morphs.setNeItem at its own bom index, in list order.
	 */
	public void markingAtMorphs(Morphs morphs, List<PhraseItem> list) {
		int list_size = list.size();
		PhraseItem item;
		for (int i = 0; i < list_size; i++) {
			item = list.get(i);
			morphs.setNeItem(item, item.getBom());
		}
	}

	//-1: not duplicated, other: duplicated
	private int isDuplicated(List<PhraseItem> list, int bom) {
		// Only the first item starting at bom counts; its eom lets the caller jump past the span
		// already covered.
		int size = list.size();

		for (int t = 0; t < size; t++) {
			if (list.get(t).getBom() == bom) {
				return list.get(t).getEom();
			}
		}
		return -1;
	}

	private boolean isDuplicated(List<PhraseItem> list, int bom, int eom) {
		int size = list.size();

		for (int t = 0; t < size; t++) {
			// Matches by span through PhraseItem.equals(bom, eom), so a span is kept once whatever
			// its tag.
			if (list.get(t).equals(bom, eom)) {
				return true;
			}
		}
		return false;
	}

	private void updateNEItem(Tokens tokens, Morphs morphs, List<PhraseItem> list, int bom, int eom, byte[] pos, int type, byte[] tag, int value) {
		if (this.isDuplicated(list, bom, eom)) return;
		// The item is appended first because phraseStr, the validator and writeLog all work on the
		// last list entry; each rejection below removes that same last entry.
		list.add(new PhraseItem(bom, eom, 0, pos, type));
		PhraseItem phrase_item = list.get(list.size() - 1);
		String phrase_key = phrase_item.phraseStr(morphs);

		if (phrase_key.length() > 0) {
			phrase_item.setKeyword(phrase_key);
			phrase_item.setTag(tag);
			// Length is the keyword's char count, not its morpheme count.
			phrase_item.setLength(phrase_key.length());
			phrase_item.setType(value);

			// DICT items must pass the validator and PATTERN items must not be stop words; only a
			// kept item is logged, and only when DEBUG_MODE is 1 or more.
			if (type == NECodes.DICT && !this.validator.checker(tokens, morphs, phrase_item, list)) {
				list.remove(list.size() - 1);
			} else if (type == NECodes.PATTERN && pattern.isStopWord(phrase_key)) {
				list.remove(list.size() - 1);
			} else if (NECodes.DEBUG_MODE >= 1) {
				this.writeLog(morphs, list, bom, eom, type);
			}
		} else {
			list.remove(list.size() - 1);
		}
	}

	private void findNeUsingDict(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
		PhraseSearchResult p_res = new PhraseSearchResult();
		int phrase_term_cnt = 0;
		int eom = 0;
		byte[] tag = null;
		int token_number = -1;
		int p_token_number = -1;

		for (int i = 0; i < morph_cnt; i++) {
			//테스트할 키워드인지 여부 확인
			token_number = morphs.getMorph(i).getTokenNumber();

			if (i + 1 < morph_cnt && token_number == p_token_number && token_number != morphs.getMorph(i + 1).getTokenNumber()) {
				p_token_number = token_number;
				continue;
			}

			//테스트할 토큰인지 여부 확인
			if (!this.isValidTag(morphs.getMorph(i).getPos())) {
				p_token_number = token_number;
				continue;
			}

			p_res.init();
			this.dict.searchTrieNoun(morphs, i, p_res);

			phrase_term_cnt = p_res.getCount();
			if (phrase_term_cnt > 0) { //개체명 있음...
				eom = i + p_res.getCount() - 1; //형태소 번호로 인식
				tag = p_res.getTag();
				if (eom >= 0) {
					if (NECodes.isNE(tag)) this.updateNEItem(tokens, morphs, list, i, eom, MorphCodes.nnp, NECodes.DICT, tag, -1);
					i = eom;
				}
			}
			p_token_number = token_number;
		}
	}

	private void findNeUsingPattern(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
		int i = 0;
		int bom = 0;
		int eom = 0;
		int end_of_pattern = 0;
		byte[] pos1 = null;
		byte[] pos2 = null;

		for (i = 0; i < morph_cnt; i++) {
			//테스트할 문장 키워드 (bom)
			if ((eom = this.isDuplicated(list, i)) != -1) { //개체명 겹침 여부 확인
				i = eom;
				continue;
			}

			if (NECodes.DEBUG_MODE == 2) {
				System.out.println("----> i:" + i + ":" + morphs.getMorph(i).getTextStr());
			}

			// A fresh result object for each start position, so nothing carries over from the
			// previous search.
			NEPatternSearchResult p_res = new NEPatternSearchResult();
			p_res.init();

			// The list is passed so the pattern search can see items found earlier; the return
			// value is where the pattern ended, which may lie past the matched span.
			end_of_pattern = this.pattern.searchPattern(morphs, i, p_res, list);
			if (p_res.getCount() > 0) { //개체명 있음...
				bom = p_res.getBom();
				// Example: bom 3 and count 2 give eom 4, the last morpheme of the match.
				eom = p_res.getCount() + bom - 1; //형태소 번호로 인식

				// Search resumes after end_of_pattern when it lies beyond i, otherwise after eom.
				if (end_of_pattern > i) {
					i = end_of_pattern;
				} else {
					i = eom;
					// If ss morphemes enclose the match, the closing one is skipped too; bom 5 and
					// eom 6 with ss at 4 and 7 set i to 7, so search resumes at 8. The check needs
					// bom of at least 2 and a morpheme after eom.
					if ((bom - 1) > 0 && (eom + 1) < morph_cnt) {
						pos1 = morphs.getMorph(bom - 1).getPos();
						pos2 = morphs.getMorph(eom + 1).getPos();
						if (Arrays.equals(pos1, MorphCodes.ss) && Arrays.equals(pos2, MorphCodes.ss)) {
							i = eom + 1;
						}
					}
				}

				// The pattern id goes in as the item's type, which printResult shows after the
				// slash.
				this.updateNEItem(tokens, morphs, list, bom, eom, MorphCodes.nnp, NECodes.PATTERN, p_res.getTag(), p_res.getPatternId());
			}
		}
	}
}
