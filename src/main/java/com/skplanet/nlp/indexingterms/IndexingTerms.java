/*
 * Turns a document into index terms with character offsets. extract splits the text into sentences
 * and may re-space and spell-fix each one. It then runs token and morpheme analysis and rebuilds
 * eojuls and morphemes with offsets into the original text, or into its Hangul-reading copy.
 * extract_terms walks those eojuls and emits one Terms object per eojul from single morphemes,
 * compounds, named entities and whole-eojul fallbacks, each gated by a Properties flag.
 * setResources must run after the constructor and before extract or either user-dictionary setter.
 * orgString, phoneticString, tokens, morphs, word_offset and the result lists are fields shared by
 * the private helpers and rebuilt on each extract call, so an instance holds only the results of
 * its latest call.
 */
package com.skplanet.nlp.indexingterms;

import com.skplanet.hnlp.spacing.hspacer.OffsetStr;
import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.hanja.Hanja;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.MorphAnalyzerFactory;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.segment.Segmenter;
import com.skplanet.nlp.spacing.Spacer;
import com.skplanet.nlp.spacing.SpacerFactory;
import com.skplanet.nlp.spell.SpellFixer;
import com.skplanet.nlp.stemmer.Stemmer;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.token.TokenAnalyzer;
import com.skplanet.nlp.token.Tokens;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexingTerms {

	private Dicts dicts;
	private Hanja hanja;

	private Segmenter segmenter;
	private Spacer spacer;
	private SpellFixer speller;
	private TokenAnalyzer tAnalyzer;
	private MorphAnalyzer mAnalyzer;
	private Tokens tokens;
	private Morphs morphs;
	private Properties properties;

	/**
	 * Tries from the dictionaries: isStopWord matches stopwords, set_sentence matches UsrNE to
	 * emit "ner" terms, and searchUserDic matches UsrPre to find spans that the spacer must not
	 * split. All three are null until setResources, and each use of them skips a null trie.
	 */
	private Trie stopwords; 
	private Trie UsrNE;
	private Trie UsrPre; 

	private ArrayList<Sentence> sentences;
	private POSTags POStags;

	/**
	 * orgString is the input as given. phoneticString is the same text with carriage returns
	 * removed and each character passed through hanja.toHangul, one char for one char. It is the
	 * offset base whenever USE_PHONETIC_VALUE is set.
	 */
	private String orgString;
	private String phoneticString;

	private ArrayList<Terms> listTerms;
	/**
	 * Spacer output for the current sentence. Each piece carries the index of the input word it
	 * came from, and set_sentence adds that index to word_offset to number eojuls.
	 */
	private List<OffsetStr> spacedStrWithWordOffset;
	/**
	 * Running word number at the start of the current sentence; set_sentence moves it past the
	 * sentence's last word.
	 */
	private int word_offset;
	/**
	 * Per-eojul flag: set true before the eojul's morphemes are scanned, and cleared when a
	 * morpheme is dropped as a stopword or as part of a named entity. A cleared flag blocks the
	 * whole-eojul fallback in extract_terms.
	 */
	private boolean isEmptyTerms; 

	private ArrayList<String> morphAnalStr;
	
	/**
	 * Sentence-relative character spans that searchUserDic matched in UsrPre; the spacing loop in
	 * extract uses them to rejoin pieces that fall inside them.
	 */
	private ArrayList<UserDicEntryInfo> userDicEntryInfos; 

	/**
	 * Builds only the token analyzer; the morph analyzer, segmenter, spacer, speller and
	 * dictionaries stay null until setResources. Any exception is printed and swallowed, so a
	 * failed build leaves the later fields null.
	 */
	public IndexingTerms(Properties properties)
	{
		try {
			listTerms = new ArrayList<Terms>();
			sentences = new ArrayList<Sentence>();
			spacedStrWithWordOffset = new ArrayList<OffsetStr>();
			userDicEntryInfos = new ArrayList<UserDicEntryInfo>();
			POStags = new POSTags();
			orgString = new String();
			word_offset = 0;

			this.properties = properties;
			stopwords = null;
			UsrNE = null; 
			UsrPre = null; 

			morphAnalStr = new ArrayList<String>();
			MorphCodes.set_n_best_limit(1);
			tAnalyzer = new TokenAnalyzer(1, properties.USE_SPECIAL_PATTERNS);
			mAnalyzer = null;
			segmenter = null;
			spacer = null;
			speller = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * dicts 를 생성한 직후에만 호출 가능함.
	 */
	public void setUsrNeClientDict(){
		// Replaces UsrNE and UsrPre with the client dictionaries and hands them to both analyzers.
		// mAnalyzer is null until setResources, so this call has to come after it.
		tAnalyzer.setUsrNeClientDict(dicts);
		mAnalyzer.setUsrPreClientDic(dicts);
		this.UsrNE = dicts.getUsrNeDicClient(); 
		this.UsrPre = dicts.getUsrPreDicClient(); 
	}
	
	/**
	 * Same body as setUsrNeClientDict, so either name loads both client dictionaries.
	 */
	public void setUsrPreDicClient(){
		tAnalyzer.setUsrNeClientDict(dicts);
		mAnalyzer.setUsrPreClientDic(dicts);
		this.UsrNE = dicts.getUsrNeDicClient(); 
		this.UsrPre = dicts.getUsrPreDicClient(); 
	}

	/**
	 * The dictionaries and the Hanja table come from static fields of Resources, while the
	 * segmenter, spacer and speller data come from the passed instance. stopwords, UsrNE and
	 * UsrPre are reset to the base dictionaries here, so the client setters must be called again
	 * after any later setResources.
	 */
	public void setResources(Resources resources)
	{
		dicts = Resources.morphAnalDicts;
		hanja = Resources.cjkHanja;
		tAnalyzer.setDicts(dicts);
		mAnalyzer = MorphAnalyzerFactory.create(1, dicts);
		mAnalyzer.set_print_debug_info(properties.PRINT_DEBUG_INFO);
		segmenter = new Segmenter(resources.sbProb);
		spacer = SpacerFactory.create(properties, resources.vsDict);
		speller = new SpellFixer(properties, resources.spellerDict);
		stopwords = dicts.getStopWords();
		this.UsrNE = dicts.getUsrNE();
		this.UsrPre = dicts.getKorPreUsr();

	}

	/**
	 * Returns the live list, not a copy. The next extract clears and refills this same object, so
	 * callers that keep results must copy them first.
	 */
	public ArrayList<Terms> getTermsList()
	{
		return this.listTerms;
	}

	/**
	 * Filled only when PRINT_MORPH_ANALYSIS_INFO is set, with one analyzer printout per sentence.
	 * Like getTermsList, it returns the live list.
	 */
	public ArrayList<String> getMorphAnalStr()
	{
		return this.morphAnalStr;
	}

	/**
	 * Runs the whole pipeline for one document and leaves the results in listTerms and
	 * morphAnalStr. Sentence positions and all morpheme offsets index into targetString, which is
	 * phoneticString when USE_PHONETIC_VALUE is set and orgString otherwise.
	 */
	public void extract(String strDoc)
	{
		orgString = strDoc;

		char[] chText = rstrip(strDoc);

		String targetString;
		// The Hanja-to-Hangul step swaps one char for one char. For input without carriage
		// returns, spans found in phoneticString therefore also address the same characters in
		// orgString, which extract_phonetic_term relies on to cut out the Hanja form.
		if (properties.USE_PHONETIC_VALUE) {
			for (int j = 0; j < chText.length; j++) {
				chText[j] = hanja.toHangul(chText[j]);
			}

			phoneticString = new String(chText);
			targetString = phoneticString;
		} else {
			targetString = orgString;
		}

		// word_offset restarts at zero, so eojul numbers count words from the start of this
		// document.
		word_offset = 0;
		String[] arrSents = null;

		arrSents = segmenter.segment_sentences(targetString, properties.SEGMENTING_TYPE);
		if (null == arrSents || arrSents.length == 0)
			return;

		int i, j;
		int start = 0, end = 0;
		// The output lists are cleared once per document, before the sentence loop.
		listTerms.clear();
		morphAnalStr.clear();
		userDicEntryInfos.clear();

		for (i = 0; i < arrSents.length; i++) {
			// orgSent keeps the trimmed segmenter output from before spacing and spell fixing,
			// because that text is what gets searched for in targetString to place the sentence.
			String strSent = arrSents[i].trim();
			String orgSent = strSent;

			if (properties.PRINT_DEBUG_INFO) {
				System.out.println("Sent: " + strSent);
			}

			if (null != spacer) {

				// User-dictionary spans are collected before spacing, since the loop below uses
				// them to undo splits that the spacer makes inside a dictionary entry.
				searchUserDic(rstrip(strSent)); 

				spacedStrWithWordOffset.clear();
				spacedStrWithWordOffset = spacer.getSpacedLinePerWordContextWordOffset(strSent);

				// Rebuilds the sentence from the spacer pieces, with a space between pieces except
				// in two cases: two digit pieces from the same input word (isUnionWord), or a
				// piece inside a user-dictionary span within the same input word. spaceCnt counts
				// the spaces inserted inside an input word, so strSent.length() - spaceCnt is a
				// position on the unspaced sentence, the scale the spans are measured on.
				strSent = new String("");
				int spaceCnt = 0;
				int prevOffset = -1; 
				for (int idx = 0; idx < spacedStrWithWordOffset.size(); idx++)
				{
					OffsetStr word = spacedStrWithWordOffset.get(idx); 

					//based on context
					if (!strSent.isEmpty() && !isUnionWord(word, strSent.charAt(strSent.length()-1), prevOffset))
					{
						if (isUserDicEntity(strSent.length()-spaceCnt, prevOffset, word.getOffset())){
							// The rejoined piece replaces its predecessor in
							// spacedStrWithWordOffset, and idx steps back. The list then keeps one
							// entry per final word and stays aligned with the eojuls that
							// set_sentence cuts; the text itself is still appended below, without
							// a space.
							if (idx > 0 && prevOffset > -1){
								String prevStr = spacedStrWithWordOffset.get(idx-1).getStr();
								prevStr = prevStr.concat(word.getStr());
								OffsetStr prevWord = new OffsetStr(prevStr, prevOffset); 
								spacedStrWithWordOffset.set(idx-1, prevWord);
								spacedStrWithWordOffset.remove(idx);
								idx--;
							}
						}else{
							strSent += " ";
							// Only a space that splits one input word is counted, because the
							// spans from searchUserDic are measured on the sentence before
							// spacing.
							if (prevOffset == word.getOffset())
								spaceCnt ++;
						}
					} 

					strSent += word.getStr();
					prevOffset = word.getOffset();
				}
				if (properties.PRINT_DEBUG_INFO) {
					System.out.println("Spaced: " + strSent);
				}
			}
			// SPELL_FIXING_TYPE is both the on switch and the mode passed to fix_spell.
			if (properties.SPELL_FIXING_TYPE) {
				strSent = speller.fix_spell(strSent, properties.SPELL_FIXING_TYPE);
				if (properties.PRINT_DEBUG_INFO) {
					System.out.println("SpellFixed: " + strSent);
				}
			}

			tokens = tAnalyzer.tokenParser(rstrip(strSent), rstrip(targetString));
			if (properties.PRINT_DEBUG_INFO) {
				System.out.print("Tokens: ");
				tAnalyzer.tokenPrinter(tokens);
			}

			// tokens and morphs are kept in fields because set_sentence reads both for this
			// sentence before the next iteration overwrites them.
			morphs = mAnalyzer.morphParser(tokens);
			if (properties.PRINT_DEBUG_INFO) {
				System.out.print("Morphs: ");
				System.out.print(mAnalyzer.morphPrinter(morphs));
				System.out.println();
			}

			if (properties.PRINT_MORPH_ANALYSIS_INFO) {
				morphAnalStr.add(mAnalyzer.morphPrinter(morphs));
			}

			int p1, p2;
			// Places the sentence in targetString, searching from the previous sentence's end. If
			// the trimmed sentence is not found verbatim, its first whitespace-separated word is
			// tried. Failing that, start is the first non-space character from p1 + 1 on: with p1
			// = 10, spaces at 11 and 12 and text at 13, start becomes 13.
			p1 = end;
			start = targetString.indexOf(orgSent, p1);
			if (start < 0) {
				String[] arrWords = orgSent.split("\\s+");
				start = targetString.indexOf(arrWords[0], p1);

				if (start < 0) {
					for (p2 = p1 + 1; targetString.charAt(p2) == ' '; p2++);
					start = p2;
				}
			}

			// end uses the length of orgSent, not of the spaced or spell-fixed text, so sentence
			// spans stay in targetString coordinates.
			end = start + orgSent.length();
			// set_sentence moves word_offset one past the sentence's last word. When this sentence
			// begins exactly where the previous one ended, the two share a word, so that extra
			// step is taken back. Example: previous end 25 and start 25 turn word_offset 7 into 6.
			if (!sentences.isEmpty()) {
				j = sentences.get(sentences.size() - 1).getEndPosition();
				if (start == j)
					word_offset--;
			}

			// set_sentence reads morphs, tokens and spacedStrWithWordOffset as filled above for
			// this sentence.
			Sentence sentence = set_sentence(i, start);
			sentence.setStartPosition(start);
			sentence.setEndPosition(end);
			sentences.add(sentence);

		}
		// Terms are built only after every sentence is placed. The "ner" Terms added by
		// set_sentence are already in listTerms at that point, which isNamedEntity relies on.
		// sentences is cleared afterwards so it does not carry into the next document.
		extract_terms();
		sentences.clear();
	}


	/**
	 * Collects user-dictionary matches chained from the sentence start. Each hit longer than one
	 * character is recorded as [searchOffset, searchOffset+len), and the next search begins right
	 * after it; the first miss or one-character hit ends the scan. Example: a 3-character entry at
	 * 0 followed by a 2-character entry at 3 yields [0,3) and [3,5).
	 */
	private int searchUserDic(char[] strSent)
	{
		int userDicLen = 0; 
		int searchOffset = 0; 

		while(UsrPre!=null)
		{
			userDicLen = UsrPre.searchUsrNe(strSent, searchOffset);
			if(userDicLen > 1){
				userDicEntryInfos.add(new UserDicEntryInfo(searchOffset, searchOffset+userDicLen));
				searchOffset += userDicLen ; 
				if(searchOffset >= strSent.length)
					break;
			}else{
				break; 
			}
		}

		return userDicEntryInfos.size();
	}

	/**
	 * Only the first span that contains offset decides: true when the two pieces come from the
	 * same input word, false otherwise. An offset outside every span also gives false, and the
	 * caller then inserts a space.
	 */
	private boolean isUserDicEntity(int offset, int prevEojulOffset, int curEojulOffset){

		Iterator<UserDicEntryInfo> it = userDicEntryInfos.iterator();
		while(it.hasNext()){
			UserDicEntryInfo info = it.next();
			if(offset >= info.getStart() && offset < info.getEnd() )
			{
				if (prevEojulOffset == curEojulOffset)
					return true;		
				else 
					return false; 
			}
		}

		return false; 
	}


	/**
	 * True when the piece continues the same input word and both the last character already
	 * written and the piece's first character are ASCII digits. For example, a number split by the
	 * spacer into "12" and "34" is written back as "1234".
	 */
	private boolean isUnionWord(OffsetStr word, char ch, int prevOffset)
	{
		if (prevOffset == word.getOffset() && isDigit(ch) && isDigit(word.getStr().charAt(0))) {
			return true;
		}

		return false;
	}

	private boolean isDigit(char ch) {
		if ((ch >= '0') && (ch <= '9')) {
			return true;
		}

		return false;
	}

	/**
	 * Checks every character with the char overload; an empty string yields true.
	 */
	private boolean isDigit(String str) {
		for(int i = 0; i < str.length(); i++) {
			if (!isDigit(str.charAt(i)))
				return false;
		}

		return true;
	}

	/**
	 * Removes every carriage return, not only trailing ones. It returns a new char array that the
	 * caller may overwrite in place, as extract does.
	 */
	private char[] rstrip(String str) 
	{
		return str.replaceAll("\r", "").toCharArray();
	}

	/**
	 * Only space and tab count; line breaks are not skipped by the callers' whitespace loops.
	 */
	private boolean isWhiteSpace(char ch)
	{
		if (ch == ' ' || ch == '\t')
			return true;

		return false;
	}

	/**
	 * Groups the current sentence's morphemes into eojuls and assigns their offsets. A new eojul
	 * starts when the token number jumps by two or more from the previous morpheme, so at least
	 * one token lies between them. The closed eojul gets its text, its span and a word number from
	 * spacedStrWithWordOffset. morph_offset walks forward through the text, with each morpheme's
	 * end becoming the next one's start; offset is the sentence start in targetString.
	 */
	private Sentence set_sentence(int index, int offset) {
		if (morphs == null)
			return null;

		int i, j, k;
		int morphs_count = morphs.getCount();
		int prev_token_number = -1, token_number = -1, eojul_number = 0;
		int start = offset, end = 0;
		int morph_offset = offset;
		boolean isNE = false;

		Eojul eojul = new Eojul();
		Sentence sentence = new Sentence();
		String text = new String();


		for (i = 0; i < morphs_count; i++) {
			Morph morph = morphs.getMorph(i);
			if (null == morph) 
				break;

			token_number = morph.getTokenNumber();
			if (token_number > 0) {
				if (token_number - prev_token_number >= 2) {
					// Closing an eojul: its end is its start plus the length of the accumulated
					// token text, which has its spaces removed.
					eojul.setText(text);

					eojul.setStartPosition(start);
					end = start + text.length();
					eojul.setEndPosition(end);

					eojul.setEojulNumber(word_offset + spacedStrWithWordOffset.get(eojul_number).getOffset());
					sentence.addEojul(eojul);

					// Moves eojul_number over the spacer pieces whose concatenation equals the
					// closed eojul's text, so the next eojul takes its number from the following
					// piece. The loop also stops at the last piece, so the index stays inside the
					// list.
					StringBuffer eojulSB = new StringBuffer(spacedStrWithWordOffset.get(eojul_number).getStr());
					while (eojul_number < spacedStrWithWordOffset.size()-1) {
						eojul_number++;	
						if (text.equals(eojulSB.toString()))
							break;

						eojulSB.append(spacedStrWithWordOffset.get(eojul_number).getStr());
					}

					// The next eojul's start is found by searching for the new token's text from
					// the closed eojul's end. A hit farther away than the token's length is
					// rejected, then the text without spaces is tried, and the last resort is end
					// + 1. Example: end 12 with the token "ab" found at 20 is rejected, since 20 -
					// 12 > 2.
					j = -1;
					if (properties.USE_PHONETIC_VALUE) {
						j = phoneticString.indexOf(tokens.getToken(token_number).getTextStr(), end);
					} else {
						j = orgString.indexOf(tokens.getToken(token_number).getTextStr(), end);
					}

					if (j == -1 || j - end > tokens.getToken(token_number).getTextStr().length()) {
						if (properties.USE_PHONETIC_VALUE) {
							j = phoneticString.indexOf(tokens.getToken(token_number).getTextStr().replaceAll(" ", ""), end);
						} else {
							j = orgString.indexOf(tokens.getToken(token_number).getTextStr().replaceAll(" ", ""), end);
						}

						if (j == -1 || j - end > tokens.getToken(token_number).getTextStr().length()) {
							j = end + 1;
						}
					}

					start = j;
					morph_offset = start;
					text = "";
					eojul = null;
					eojul = new Eojul();
					isNE = false;
				}
			}

			// Done once per token: the token text, spaces removed, is appended to the eojul text.
			// A token that UsrNE matches over more than one character is also emitted as its own
			// Terms holding one "ner" term that spans the token from morph_offset; isNamedEntity
			// later checks these.
			if (token_number != prev_token_number) {
				isNE = false;
				if(UsrNE != null){
					if(UsrNE.searchUsrNe(tokens.getToken(token_number).getTextStr().toCharArray(), 0 ) > 1){
						Terms term = new Terms();
						term.setTermInfo(tokens.getToken(token_number).getTextStr().replaceAll(" ", ""), 0, 0, 
								word_offset + spacedStrWithWordOffset.get(eojul_number).getOffset());
						term.addTerm(tokens.getToken(token_number).getTextStr().replaceAll(" ", ""), "ner", morph_offset, (morph_offset + tokens.getToken(token_number).getLength()));
						listTerms.add(term);
						isNE = true; 
					}
				}

				text += tokens.getToken(token_number).getTextStr().replaceAll(" ", "");
			}

			// POStags maps the analyzer's tag string to the bit code that every test below and in
			// extract_terms uses.
			int pos = POStags.convertStringToCode(morph.getPosStr());

			// Applies to the codes handled under TERM_NNG and TERM_NNP in
			// extract_terms_by_single_morpheme. When the text at morph_offset does not begin with
			// the morpheme, the offset is pulled back to the morpheme's last occurrence at or
			// before it, but only if that occurrence lies less than one morpheme length back.
			if ((pos & 0x80000001) == 0x80000001 || (pos & 0x80000002) == 0x80000002) {
				if (properties.USE_PHONETIC_VALUE) {
					if (morph_offset < phoneticString.length() && phoneticString.charAt(morph_offset) != morph.getText()[0]) {
						j = phoneticString.lastIndexOf(morph.getTextStr(), morph_offset);
						if (j >= 0) {
							if (j >= morph_offset - morph.getLength() && j < morph_offset) {
								morph_offset = j;
							}
						}
					}
				} else {
					if (morph_offset < orgString.length() && orgString.charAt(morph_offset) != morph.getText()[0]) {
						j = orgString.lastIndexOf(morph.getTextStr(), morph_offset);
						if (j >= 0) {
							if (j >= morph_offset - morph.getLength() && j < morph_offset) {
								morph_offset = j;
							}
						}
					}
				}
			}

			// Under TERM_NAME, or under TERM_SURNAME for two or more characters, these codes are
			// recoded to 0x80000002, the code extracted under TERM_NNP.
			if ((properties.TERM_NAME && (pos & 0x80000040) == 0x80000040) ||
					(properties.TERM_SURNAME && (pos & 0x80000020) == 0x80000020 && 
							morph.getLength() >= 2)) 
			{
				pos = 0x80000002;
			}

			// At a token boundary or inside a named-entity token, spaces and tabs at morph_offset
			// are skipped so the morpheme starts on its first visible character. Unknown morphemes
			// (pos 0) keep their offset.
			if (pos != 0) {
				if (properties.USE_PHONETIC_VALUE) {
					if (morph_offset < phoneticString.length()) {
						if (isNE || prev_token_number < token_number) {
							if (isWhiteSpace(phoneticString.charAt(morph_offset))) {
								for (j = morph_offset+1; j < phoneticString.length(); j++) { 
									if (!isWhiteSpace(phoneticString.charAt(j))) {
										morph_offset = j;
										break;
									}
								}
							}
						}
					}
				} else {
					if (morph_offset < orgString.length()) {
						if (isNE || prev_token_number < token_number) {
							if(isWhiteSpace(orgString.charAt(morph_offset))) {
								for (j = morph_offset+1; j < orgString.length(); j++) { 
									if (!isWhiteSpace(orgString.charAt(j))) {
										morph_offset = j;
										break;
									}
								}
							}
						}
					}
				}
			} 

			Morpheme morpheme = new Morpheme();
			morpheme.setLex(morph.getTextStr());
			morpheme.setPOS(pos);
			morpheme.setStartPosition(morph_offset);

			// The previous morpheme of the same eojul is passed on because getMorphemeOffset needs
			// its last syllable and its class to decide where some endings begin; for the first
			// morpheme it is "" and 0.
			String prevMorphLex = "";
			int prevMorphTag = 0;
			if (eojul.getMorphCount() > 0) { 
				prevMorphLex = eojul.getMorpheme(eojul.getMorphCount()-1).getLex();
				prevMorphTag = eojul.getMorpheme(eojul.getMorphCount()-1).getPOS();
			}

			k = getMorphemeOffset(morpheme, prevMorphLex, prevMorphTag);
			// An end past orgString is clamped to its length and reported only in debug mode; the
			// bound is orgString even in phonetic mode.
			if (k > orgString.length()) {
				if (properties.PRINT_DEBUG_INFO) { 
					System.err.println("Morpheme Offset Error: " + orgString);
				}
				k = orgString.length();
			}

			// This end becomes the next morpheme's start, which is how offsets chain through an
			// eojul.
			morph_offset = k;
			morpheme.setEndPosition(morph_offset);
			eojul.addMorphemes(morpheme);

			prev_token_number = token_number;
		}

		// The last eojul is closed after the loop, since no later token jump closes it.
		eojul.setText(text);
		eojul.setStartPosition(start);
		end = start + text.length();
		eojul.setEndPosition(end);


		eojul.setEojulNumber(word_offset + spacedStrWithWordOffset.get(eojul_number).getOffset());
		sentence.addEojul(eojul);

		// Moves word_offset past the sentence's last word, by its spacer word index plus one.
		// Example: word_offset 4 and a last piece with index 2 give 7 for the next sentence.
		word_offset += spacedStrWithWordOffset.get(eojul_number).getOffset() + 1;

		return sentence;
	}

	/**
	 * Hangul syllables are 0xAC00 + initial*588 + medial*28 + final, so the final index is (ch -
	 * 0xAC00) % 28, returned as a conjoining jamo counted from 0x11A7. A syllable without a final
	 * consonant yields 0x11A7, and 0xAC01 yields 0x11A8; characters below 0xAC00 give 0.
	 */
	private char getJongsung(char ch) {
		if (ch < 0xAC00)
			return (char)0;

		char uni_val = (char)(ch - 0xAC00);

		char jongsung = (char)(uni_val % 28 + 0x11A7);

		return jongsung;
	}

	/**
	 * The medial index is (ch - 0xAC00) % 588 / 28, returned counted from 0x1161; characters below
	 * 0xAC00 give 0.
	 */
	private char getJungsung(char ch) {
		if (ch < 0xAC00)
			return (char)0;

		char uni_val = (char)(ch - 0xAC00);

		char jungsung = (char)(uni_val % 588 / 28 + 0x1161);

		return jungsung;
	}

	/**
	 * The initial index is (ch - 0xAC00) / 588, returned counted from 0x1100, so 0xAC00 itself
	 * gives 0x1100; characters below 0xAC00 give 0.
	 */
	private char getChosung(char ch) {
		if (ch < 0xAC00)
			return (char)0;

		char uni_val = (char)(ch - 0xAC00);

		char chosung = (char)(uni_val / 588 + 0x1100);

		return chosung;
	}

	/**
	 * Returns a morpheme's end offset from its tentative start, and may move the start back one
	 * char through setStartPosition. The default end is start + lexeme length. The branches below
	 * handle the 0x02000000, 0x01000000, 0x20000000 and 0x00800000 classes, whose text can sit
	 * inside a syllable of the surface. Their span is shifted onto the syllable that holds them.
	 */
	private int getMorphemeOffset(Morpheme morpheme, String prevMorphLex, int prevMorphTag) 
	{
		int k = 0;

		String lex = morpheme.getLex();
		int lexLen = lex.length();
		int pos = morpheme.getPOS();
		int start = morpheme.getStartPosition();
		int end = -1;

		int prevMorphLexLen = prevMorphLex.length();

		String targetString;
		if (properties.USE_PHONETIC_VALUE) {
			targetString = phoneticString;
		} else {
			targetString = orgString;
		}

		if ((pos & 0x01000000) != 0 || (pos & 0x02000000) != 0 ||
				(pos & 0x20000000) != 0 || (pos & 0x00800000) != 0) {
			// A lexeme that begins with a bare ㄴ or ㄹ jamo has no syllable of its own in the text,
			// so its start moves back one char onto the previous syllable.
			if ((pos & 0x02000000) != 0) {
				if (lex.startsWith("ㄴ") || lex.startsWith("ㄹ")) {
					start--;
					morpheme.setStartPosition(start);
					k = start + lexLen;
				}else {
					k = start + lexLen;
				}
			} else {
				if ((pos & 0x01000000) != 0) {
					// The same shift applies to ㄴ, ㅁ, ㄹ or ㅂ, with one exception that keeps start.
					// The exception needs three things: the previous morpheme has the 0x40000000
					// bit, the syllable at start has the tested initial and medial jamo, and the
					// previous lexeme ends in the 0x11B8 final.
					if (lex.startsWith("ㄴ") || lex.startsWith("ㅁ") ||
							lex.startsWith("ㄹ") || lex.startsWith("ㅂ")) {
						if ((prevMorphTag & 0x40000000) != 0) {
							if (start < targetString.length() &&
									getChosung(targetString.charAt(start)) == 0x110B &&
									getJungsung(targetString.charAt(start)) == 0x116E) {
								if (prevMorphLexLen > 0 && 
										getJongsung(prevMorphLex.charAt(prevMorphLexLen - 1)) == 0x11B8) {
									morpheme.setStartPosition(start);
									k = start + lexLen;
								} else {
									start--;
									morpheme.setStartPosition(start);
									k = start + lexLen;
								}
							} else {
								start--;
								morpheme.setStartPosition(start);
								k = start + lexLen;
							}
						} else {
							start--;
							morpheme.setStartPosition(start);
							k = start + lexLen;
						}
					} else if (lex.startsWith("았") || lex.startsWith("었")) {
						// Here start moves back one only when the preceding character is not 있, 았
						// or 었 and has final index 20. A start - 1 past the end is clamped to the
						// last char, and isChanged then blocks a further step. A start - 1 below
						// zero sets start to 1, so charAt(start-1) reads index 0.
						boolean isChanged = false;
						if (start - 1 >= targetString.length()) {
							isChanged = true;
							start = targetString.length() - 1;
						} else if (start - 1 < 0) {
							isChanged = false;
							start = 1;
						}
						char ch = targetString.charAt(start-1);
						if (ch != '있' && ch != '았' && ch != '었') {
							int c = 0;
							c = ch - 0xAC00;
							if ( c % 28 == 20 ) {
								if (!isChanged)
									start--;
								morpheme.setStartPosition(start);
							}
						}
						k = start + lexLen;
					} else if (lex.startsWith("오") || lex.startsWith("우") || lex.startsWith("으") || lex.startsWith("이")) {
						// If the character at start differs from the lexeme's first character, the
						// lexeme is taken to be fused into the preceding syllable and start steps
						// back. This does not happen when start was clamped into range, or when
						// the lexeme is 우 and the text shows 유.
						boolean isChanged = false;
						if (start >= targetString.length()) {
							isChanged = true;
							start = targetString.length() - 1;
						} else if (start < 0) {
							isChanged = true;
							start = 0;
						}

						if (lex.charAt(0) != targetString.charAt(start)) {
							if (lex.equals("우") && targetString.charAt(start) == '유')
								isChanged = true;
							if (!isChanged)
								start--;
							morpheme.setStartPosition(start);
						}
						k = start + lexLen;
					} else if (lex.startsWith("아") || lex.startsWith("어")) {
						boolean isChanged = false;
						if (start >= targetString.length()) {
							isChanged = true;
							start = targetString.length() - 1;
						} else if (start < 0) {
							isChanged = true;
							start = 0;
						}
						// When the text shows 와 or 워 at start, start moves back only if a previous
						// morpheme exists and its last syllable does not end in the 0x11B8 final.
						// For other text, a mismatch with the lexeme's first character moves start
						// back, as in the branch above.
						if (targetString.charAt(start) == '와' || targetString.charAt(start) == '워') {
							if (prevMorphLexLen > 0) {
								char chLast = prevMorphLex.charAt(prevMorphLexLen - 1);
								if (getJongsung(chLast) != 0x11B8) {
									if (!isChanged)
										start--;
									morpheme.setStartPosition(start);
								}
							}
						} else if (lex.charAt(0) != targetString.charAt(start)) {
							if (!isChanged)
								start--;
							morpheme.setStartPosition(start);
						}
						k = start + lexLen;
					} else {
						k = start + lexLen;
					}
				} else {
					if ((pos & 0x20000000) != 0) {
						if (start >= targetString.length()) 
							start = targetString.length() - 1;
						else if (start < 0) 
							start = 0;

						// For the 0x20000000 class, the morpheme keeps its length only if the text
						// at start is 이, 입, 인, 일 or 임. Otherwise it gets zero length, and the next
						// morpheme starts at the same place.
						if (targetString.charAt(start) == '이' || targetString.charAt(start) == '입' ||
								targetString.charAt(start) == '인' || targetString.charAt(start) == '일' ||
								targetString.charAt(start) == '임') {				
							k = start + lexLen;
						} else {
							k = start + 0;
						}
					} else {
						if ((pos & 0x00800000) != 0) {
							// For 답 and 스럽, the span grows by one char when the syllable right
							// after the lexeme has the tested initial and medial indexes (c / 21 /
							// 28 equals c / 588). If the lexeme would reach the end of the text,
							// start is pulled back so that index stays in range.
							if (lex.equals("답") || lex.equals("스럽")) {
								if ((start + lexLen) >= targetString.length()) {
									start = targetString.length() - lexLen - 1;
								}
								char ch = targetString.charAt(start+lexLen);
								int c = ch - 0xAC00;
								if (c/21/28 == 11 && c%588/28 == 14) {
									k = start + lexLen + 1;
								} else {
									k = start + lexLen;
								}
							} else {
								k = start + lexLen;
							}
						} else {
							k = start + lexLen;
						}
					}
				}
			}
		}else {
			k = start + lexLen;
		}

		return k;
	}

	/**
	 * Debug dump: one [start:end] line per sentence, {start:end:text} per eojul and
	 * <start:end:lex/tag> per morpheme. It has to run before extract clears sentences.
	 */
	private void print_sentences() 
	{
		int i, j, k;
		int sentences_size = sentences.size();
		for (i = 0; i < sentences_size; i++) {
			Sentence sentence = sentences.get(i);
			System.out.print("[" + sentence.getStartPosition() + ":" + sentence.getEndPosition() + "]\n");
			int eojuls_size = sentence.getEojuls().size(); 
			for (j = 0; j < eojuls_size; j++) {
				Eojul eojul = sentence.getEojul(j);
				System.out.print("{" + eojul.getStartPosition() + ":");
				System.out.print(eojul.getEndPosition() + ":");
				System.out.print(eojul.getText() + "}\n");
				int morphemes_size = eojul.getMorphemes().size(); 
				for (k = 0; k < morphemes_size; k++) {
					Morpheme morpheme = eojul.getMorpheme(k);
					System.out.print("<" + morpheme.getStartPosition() + ":");
					System.out.print(morpheme.getEndPosition() + ":");
					System.out.print(morpheme.getLex() + "/");
					int pos = morpheme.getPOS();
					String str_pos = POStags.convertCodeToString(pos);
					System.out.print(str_pos + ">\n");
				}
			}
			System.out.println();
		}
	}

	/**
	 * True if any character lies in 0x4E00–0x9FCF, the CJK Unified Ideographs block.
	 */
	private boolean isHanja(String str) {
		char ch;
		for (int i = 0; i < str.length(); i++) {
			ch = str.charAt(i);
			if (ch >= 0x4E00 && ch <= 0x9FCF) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Always false when STOPWORDS_FILTER is off. A match counts only when the trie's match length
	 * equals the whole string, so a stopword that covers just a prefix does not filter. A hit also
	 * clears isEmptyTerms, so an eojul that lost morphemes to stopwords is not re-added whole by
	 * the USE_EOJUL_NONE_KEYWORD fallback.
	 */
	private boolean isStopWord(String str) {
		if (!properties.STOPWORDS_FILTER) {
			return false;
		}

		int pos = 0;
		if (null != stopwords) {
			if ((pos = stopwords.searchStopWord(str.toCharArray())) > 0) {
				if (pos == str.length()) {
					isEmptyTerms = false;	
					return true;
				}
			}
		}

		return false;
	}



	/**
	 * True when both start and end fall inside a single "ner" term already in listTerms, bounds
	 * inclusive; start > end gives false. Every Terms in the list is scanned, so the cost grows
	 * with the number of terms added so far.
	 */
	private boolean isNamedEntity(int start, int end) {
		if (start > end)
			return false;

		Iterator<Terms> it = listTerms.iterator();
		while (it.hasNext()) {
			Terms terms = it.next();
			ArrayList<Term> termlist = terms.getTerms();
			Iterator<Term> tit = termlist.iterator();
			while (tit.hasNext()) {
				Term term = tit.next();
				if (term.tag.equals("ner")) {
					if (term.startOffset <= start && start <= term.endOffset) {
						if (term.startOffset <= end && end <= term.endOffset)
							return true;
					}						
				}
			}
		}

		return false;
	}

	/**
	 * Builds one Terms per eojul from the sentences placed by extract. Each morpheme is skipped as
	 * part of a named entity, or triggers the whole-eojul rule below, or is extracted alone.
	 * Unless MAKE_NOT_COMPOUND_TERM is set, it may then also start a compound chosen by its class.
	 * The eojul's own text can be added as an "ejl" term when nothing else was found, or in
	 * addition to its terms under USE_EOJUL_ITSELF.
	 */
	private void extract_terms() 
	{
		if (sentences == null) 
			return;

		int i, j, k;
		int sentences_size = sentences.size();
		for (i = 0; i < sentences_size; i++) {
			Sentence sentence = sentences.get(i);
			int sentence_offset = sentence.getStartPosition();
			int eojuls_size = sentence.getEojuls().size();
			for (j = 0; j < eojuls_size; j++) {
				Terms term = new Terms(properties.USE_TRIM_SPECIAL_CHAR, properties.USE_QUERY_VERB_SURFACE);
				Eojul eojul = sentence.getEojul(j);
				int eojul_offset = eojul.getStartPosition();
				int eojul_number = eojul.getEojulNumber();
				int morphemes_size = eojul.getMorphemes().size();
				term.setTermInfo(eojul.getText(), sentence_offset, eojul_offset, eojul_number);
				isEmptyTerms = true;
				boolean isItself = false;

				for (k = 0; k < morphemes_size; k++) {
					Morpheme morpheme = eojul.getMorpheme(k);

					if (properties.USE_NOT_SUB_KEYWORDS_IN_NE && isNamedEntity(morpheme.getStartPosition(), morpheme.getEndPosition())) {
						isEmptyTerms = false;
						continue;
					}

					int pos = morpheme.getPOS();

					// two-syllable eojul made of a one-syllable noun and a suffix is kept whole
					if (!properties.MAKE_NOT_COMPOUND_TERM && properties.USE_COMPOUND_ONE_SYLLABLE_COMPOUND &&
							eojul.getText().length() == 2 && morphemes_size == 2 &&
							(pos & 0x80000000) != 0 && morpheme.getLex().length() == 1 &&
							k+1 < morphemes_size && (eojul.getMorpheme(k+1).getPOS() & 0x02000000) != 0) {

						// The break ends the morpheme loop for this eojul. When
						// MAKE_WHOLE_COMPOUND_TERM is off and SET_COMPOUND_LEVEL is below 2,
						// nothing is added and isItself stays false. With level 1, for example,
						// the eojul is left to the fallbacks below.
						String strEjl = eojul.getText();
						if (!properties.MAKE_WHOLE_COMPOUND_TERM && strEjl.length() > properties.SET_COMPOUND_LEVEL) {
							break;
						}
						if (properties.USE_TAGGED_KEYWORD) {
							strEjl = strEjl + "/" + "nnc";
						}

						term.addTerm(strEjl, "nnc", eojul_offset, eojul.getEndPosition());
						isItself = true;
						break;
					}

					// The single morpheme is always tried first, so a compound's parts appear next
					// to the compound unless removeSubMorphemes drops them.
					extract_terms_by_single_morpheme(morpheme, term, pos, eojul, k);

					// Compounds start from the TERM_MM code when a morpheme follows, from the
					// TERM_SN and TERM_NR codes, or from several other codes. Those are the
					// 0x00200000 class, the TERM_ENG code, the TERM_NNG and TERM_NNP codes, the
					// name and surname codes, and unknown pos 0.
					if (!properties.MAKE_NOT_COMPOUND_TERM) {
						if ((pos & 0x04000000) != 0 && k+1 < morphemes_size) {
							extract_terms_by_mm(eojul, term, k);
						} else if ((pos & 0x00020000) != 0 || (pos & 0x80000010) == 0x80000010) {
							extract_terms_by_sn_nr(eojul, term, k);
						} else if ((pos & 0x00200000) != 0 || (pos & 0x00100000) != 0 ||
								(pos & 0x80000001) == 0x80000001 || (pos & 0x80000002) == 0x80000002 ||
								(pos & 0x80000020) == 0x80000020 || (pos & 0x80000040) == 0x80000040 || pos == 0) {
							extract_terms_by_xpn_nn(eojul, term, k);
						}
					}
				}

				// USE_NOT_SUB_MORPHEMES keeps only the covering terms of this eojul before it is
				// stored.
				if (term.getTermsCount() > 0) {

					if (properties.USE_NOT_SUB_MORPHEMES) {
						removeSubMorphemes(term);
					}
					listTerms.add(term);

				} else {
					// term count is zero 
					if (properties.USE_EOJUL_NONE_KEYWORD && isEmptyTerms) {
						// Fallback for an eojul that yielded no term and lost nothing to stopwords
						// or named entities: its whole text becomes an "ejl" term unless it lies
						// inside a named entity. isItself is set even when that check blocks the
						// term, so USE_EOJUL_ITSELF does not try again.
						if (!isNamedEntity(eojul_offset, eojul.getEndPosition())) {
							String strEjl = eojul.getText();
							if (properties.USE_TAGGED_KEYWORD) {
								strEjl = strEjl + "/" + "ejl";
							}

							term.addTerm(strEjl, "ejl", eojul_offset, eojul.getEndPosition());
							listTerms.add(term);
						}
						isItself = true;
					} 
				}


				// When the eojul needs to be added..
				if (!isItself && properties.USE_EOJUL_ITSELF) {
					// The eojul text goes into a separate Terms, so removeSubMorphemes on the
					// morpheme terms never sees it.
					if (!isNamedEntity(eojul_offset, eojul.getEndPosition())) {
						String strEjl = eojul.getText();
						if (properties.USE_TAGGED_KEYWORD) {
							strEjl = strEjl + "/" + "ejl";
						}

						Terms ejlTerm = new Terms(properties.USE_TRIM_SPECIAL_CHAR, properties.USE_QUERY_VERB_SURFACE);
						ejlTerm.setTermInfo(eojul.getText(), sentence_offset, eojul_offset, eojul_number);
						ejlTerm.addTerm(strEjl, "ejl", eojul_offset, eojul.getEndPosition());
						listTerms.add(ejlTerm);
					}
				}
			}
		}
	}

	/**
	 * For each term tagged nnc, suf, vvc or vac, deletes the other terms whose span lies wholly
	 * inside it. The scans assume offset order: the forward scan stops at the first later term
	 * that ends past the covering one, and the backward scan at the first earlier term that starts
	 * before it. Example: with terms added as [0,2), [0,4), [2,4) and [0,4) tagged nnc, only [0,4)
	 * remains.
	 */
	private void removeSubMorphemes(Terms terms) 
	{
		ArrayList<Term> arrTerms = terms.getTerms();
		int i, j;
		for (i = 0; i < arrTerms.size(); i++) {
			Term term = arrTerms.get(i);
			int start = term.startOffset;
			int end = term.endOffset;


			if (!term.tag.equals("nnc") && !term.tag.equals("suf") && !term.tag.equals("vvc") && !term.tag.equals("vac")) {
				continue;
			}

			for (j = i + 1; j < arrTerms.size(); j++) {
				term = arrTerms.get(j);

				if (end < term.endOffset) break;

				if (start <= term.startOffset && end >= term.endOffset) {
					arrTerms.remove(j);
					j--;
				}
			}

			for (j = i - 1; j >= 0; j--) {
				term = arrTerms.get(j);

				if (start > term.startOffset) break;

				if (start <= term.startOffset && end >= term.endOffset) {
					arrTerms.remove(j);
					// i steps back because the removed entry sat before it, which keeps i on the
					// covering term.
					i--;
				}
			}
		}
	}

	/**
	 * Under USE_SURFACE_EXTRACTION, when a later morpheme exists in the eojul, the term text comes
	 * from the surface at [offset, end) and is relabelled "suf" if it differs from lex. The
	 * eojul's last morpheme keeps its analyzed form and tag.
	 */
	private void extract_substantive_term(Terms term, int offset, int end, String lex, String tag, Eojul eojul, int k)
	{
		if (properties.USE_SURFACE_EXTRACTION && k+1 < eojul.getMorphCount()) {
			String sufLex = new String();
			if (properties.USE_PHONETIC_VALUE) {
				sufLex = phoneticString.substring(offset, end);
			} else {
				sufLex = orgString.substring(offset, end);
			}
			if (!lex.equals(sufLex)) {
				lex = sufLex;
				tag = "suf";
			}

			if (properties.USE_TAGGED_KEYWORD) {
				lex = lex + "/" + tag;
			}
		}

		term.addTerm(lex, tag, offset, end);
	}

	/**
	 * Under USE_SURFACE_EXTRACTION, the span stretches over the directly following morphemes with
	 * the 0x01000000 bit, the bit shared by the codes tested under TERM_EC through TERM_EP. The
	 * term then becomes that surface text tagged "suf". Example: a stem at [3,4) followed by two
	 * such morphemes ending at 5 and 6 yields the surface [3,6). Otherwise lex and tag pass
	 * through unchanged, along with pos.
	 */
	private void extract_predicate_term(Terms term, int offset, int end, String lex, String tag, Eojul eojul, int k, int pos)
	{
		if (properties.USE_SURFACE_EXTRACTION) {
			for (int i = k+1; i < eojul.getMorphCount(); i++) {
				int next_tag = eojul.getMorpheme(i).getPOS();
				if ((next_tag & 0x01000000) == 0) {
					break;
				}	

				end = eojul.getMorpheme(i).getEndPosition();
			}

			if (properties.USE_PHONETIC_VALUE) {
				lex = phoneticString.substring(offset, end);
			} else {
				lex = orgString.substring(offset, end);
			}

			tag = "suf";

			if (properties.USE_TAGGED_KEYWORD) {
				lex = lex + "/" + tag;
			}
		}

		term.addTerm(lex, tag, offset, end, pos);
	}

	private void extract_predicate_term(Terms term, int offset, int end, String lex, String tag, Eojul eojul, int k)
	{
		extract_predicate_term(term, offset, end, lex, tag, eojul, k, -1);	
	}

	/**
	 * Adds the original-text substring as an extra term when it contains Hanja, so a phonetic-mode
	 * document is indexed under both its Hangul reading and its Hanja form. Empty or out-of-range
	 * spans are skipped.
	 */
	private void extract_phonetic_term(Terms term, int offset, int end, String tag)
	{
		if (offset < end && offset < orgString.length() && end <= orgString.length()) {
			String orgLex = orgString.substring(offset, end);
			if (isHanja(orgLex)) {
				term.addTerm(orgLex, tag, offset, end);
			}
		}			
	}

	/**
	 * Only the first branch whose TERM_ flag is on and whose code matches applies, so branch order
	 * matters when codes overlap. Stopwords are checked both tagged and bare before any tag is
	 * appended.
	 */
	private void extract_terms_by_single_morpheme(Morpheme morpheme, Terms term, int pos, Eojul eojul, int k) {

		String lex = morpheme.getLex();
		String tag = POStags.convertCodeToString(pos);

		if (isStopWord(lex + "/" + tag) || isStopWord(lex)) 
			return;

		if (properties.USE_TAGGED_KEYWORD) {
			lex = lex + "/" + tag;
		}

		int offset = morpheme.getStartPosition();
		int end = morpheme.getEndPosition();

		//NOUN
		if (properties.TERM_NNG && (pos & 0x80000001) == 0x80000001) {
			extract_substantive_term(term, offset, end, lex, tag, eojul, k);
			if (properties.USE_PHONETIC_VALUE) {
				extract_phonetic_term(term, offset, end, tag);
			}

		} else if (properties.TERM_NNP && (pos & 0x80000002) == 0x80000002) {

			// USE_NOT_SUB_NAME skips this morpheme when the one before it has the code that
			// set_sentence checks under TERM_SURNAME.
			if (properties.USE_NOT_SUB_NAME && k > 0 && (eojul.getMorpheme(k-1).getPOS() & 0x80000020) == 0x80000020) {
				return;
			}

			extract_substantive_term(term, offset, end, lex, tag, eojul, k);
			if (properties.USE_PHONETIC_VALUE) {
				extract_phonetic_term(term, offset, end, tag);
			}

		} else if (properties.TERM_NNB && (pos & 0x80000004) == 0x80000004) {
			extract_substantive_term(term, offset, end, lex, tag, eojul, k);

		} else if (properties.TERM_PRONOUN && (pos & 0x80000008) == 0x80000008) {
			extract_substantive_term(term, offset, end, lex, tag, eojul, k);

		} else if (properties.TERM_ENG && (pos & 0x00100000) != 0) {

			// English terms may go through the stemmer, then the SET_ENG_CASE_SENSITIVE_LEVEL rule
			// applies: 0 keeps case, 1 lowers it, 2 raises it, and any other value prints a
			// warning and keeps case. Under USE_TAGGED_KEYWORD the tag suffix is already part of
			// lex, so it is stemmed and case-mapped along with the word.
			if (properties.USE_ENG_STEMMER) {
				Stemmer sm = new Stemmer();
				sm.add(lex.toCharArray(), lex.length());
				sm.stem();
				lex = sm.toString();
			}

			switch (properties.SET_ENG_CASE_SENSITIVE_LEVEL) {
			case 0:
				break;
			case 1: 
				lex = lex.toLowerCase();
				break;
			case 2:
				lex = lex.toUpperCase();
				break;
			default:
				System.out.println("Invalid ENG_CASE_SENSITIVE_LEVEL: " + properties.SET_ENG_CASE_SENSITIVE_LEVEL);
				break;
			}

			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_CHN && (pos & 0x00080000) != 0) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_SN && (pos & 0x00020000) != 0) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_NR && (pos & 0x80000010) == 0x80000010) {
			extract_substantive_term(term, offset, end, lex, tag, eojul, k);

		} else if (properties.TERM_UNK && pos == 0) {
			extract_substantive_term(term, offset, end, lex, tag, eojul, k);

		} else if (properties.TERM_MAG && ((pos & 0x08000001) == 0x08000001 
				|| (pos & 0x08000002) == 0x08000002)) {
			extract_substantive_term(term, offset, end, lex, tag, eojul, k);

		} else if (properties.TERM_VV && (pos & 0x40000001) == 0x40000001) {
			extract_predicate_term(term, offset, end, lex, tag, eojul, k, pos);

		} else if (properties.TERM_VA && (pos & 0x40000002) == 0x40000002) {
			extract_predicate_term(term, offset, end, lex, tag, eojul, k, pos);

		} else if (properties.TERM_VX && (pos & 0x40000004) == 0x40000004) {
			extract_predicate_term(term, offset, end, lex, tag, eojul, k, pos);

		} else if (properties.TERM_MM && (pos & 0x04000000) != 0) {
			extract_substantive_term(term, offset, end, lex, tag, eojul, k);

		} else if (properties.TERM_SC && (pos & 0x00010040) == 0x00010040) {
			term.addTerm(lex, "sc", offset, end);

		} else if (properties.TERM_JKS && (pos & 0x02000001) == 0x02000001) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_JKC && (pos & 0x02000002) == 0x02000002) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_JKG && (pos & 0x02000004) == 0x02000004) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_JKO && (pos & 0x02000008) == 0x02000008) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_JKB && (pos & 0x02000010) == 0x02000010) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_JKV && (pos & 0x02000020) == 0x02000020) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_JKQ && (pos & 0x02000040) == 0x02000040) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_EC && (pos & 0x01000001) == 0x01000001) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_EF && (pos & 0x01000002) == 0x01000002) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_ETM && (pos & 0x01000004) == 0x01000004) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_ETN && (pos & 0x01000008) == 0x01000008) {
			term.addTerm(lex, tag, offset, end);

		} else if (properties.TERM_EP && (pos & 0x01000010) == 0x01000010) {
			term.addTerm(lex, tag, offset, end);
		}
	}
	// MM
	private void extract_terms_by_mm(Eojul eojul, Terms term, int idx)
	{
		// Builds compounds from a morpheme with the TERM_MM code by appending the following
		// morphemes one at a time, and adds each longer prefix as a term tagged with the name of
		// code 0x80000800. The chain stops at the first morpheme outside the TERM_SN, TERM_NR,
		// TERM_NNB, TERM_NNG and TERM_NNP codes. Example: with SET_COMPOUND_LEVEL 3, a head A
		// followed by nouns B and C of two characters each gives "AB" at clLen 2; clLen then
		// reaches 4 and the method returns before "ABC".
		int next_pos, morphemes_size = eojul.getMorphemes().size();
		Morpheme morpheme = eojul.getMorpheme(idx);
		String text = morpheme.getLex();
		String strTag = "";
		int offset = morpheme.getStartPosition();
		int clLen = 0;
		boolean isCompound = false;

		for (int i = idx; i < morphemes_size; i++) {
			if (i+1 < morphemes_size) {
				Morpheme next_morpheme = eojul.getMorpheme(i+1);
				next_pos = next_morpheme.getPOS();
				int end = next_morpheme.getEndPosition();
				if ((next_pos & 0x00020000) == 0 && 
						(next_pos & 0x80000010) != 0x80000010 &&
						(next_pos & 0x80000004) != 0x80000004 &&
						(next_pos & 0x80000001) != 0x80000001 &&
						(next_pos & 0x80000002) != 0x80000002) {
					return;
				}

				// A two-character head followed by a one-character morpheme with the 0x80000000
				// bit forms no compound at all.
				if (i == idx && text.length() == 2) {
					if ((next_pos & 0x80000000) != 0 && next_morpheme.getLex().length() == 1) {
						return;
					}
				}

				if (properties.USE_NOT_COMPOUND_WITH_DIGIT) {
					if ((next_pos & 0x00020000) != 0) {
						return;
					}
				}

				if ((next_pos & 0x80000001) == 0x80000001 || 
						(next_pos & 0x80000002) == 0x80000002) {
					clLen += next_morpheme.getLex().length();
				}

				// The length limit applies from the second compound on, so the first compound is
				// added whatever its noun length; MAKE_WHOLE_COMPOUND_TERM lifts the limit
				// entirely.
				if (isCompound && !properties.MAKE_WHOLE_COMPOUND_TERM) {
					if (clLen > properties.SET_COMPOUND_LEVEL) {
						return;
					}
				}

				text += next_morpheme.getLex();
				strTag = POStags.convertCodeToString(0x80000800);
				// A stopword compound is not added, but its text stays in the chain, and it does
				// not set isCompound.
				if (isStopWord(text + "/" + strTag) || isStopWord(text)) {
					continue;
				}

				if (properties.USE_TAGGED_KEYWORD) {
					term.addTerm(text + "/" + strTag, strTag, offset, end);
				} else {
					term.addTerm(text, strTag, offset, end);
				}
				isCompound = true;
			}
		}
	}
	// SN , NR
	private void extract_terms_by_sn_nr(Eojul eojul, Terms term, int idx)
	{
		// Builds chains the same way as extract_terms_by_mm, starting from a number or a TERM_NR
		// morpheme. The chain ends at a morpheme with neither the 0x80000000 nor the 0x00400000
		// bit. Under USE_NOT_COMPOUND_WITH_DIGIT it also ends when the current morpheme is a
		// number and the next is longer than two characters or lacks the TERM_NNB code.
		int next_pos, pos, morphemes_size = eojul.getMorphemes().size();
		Morpheme morpheme = eojul.getMorpheme(idx);
		String text = morpheme.getLex();
		String strTag = "";
		int offset = morpheme.getStartPosition();
		int clLen = 0;
		boolean isCompound = false; 

		for (int i = idx; i < morphemes_size; i++) {
			pos = eojul.getMorpheme(i).getPOS();
			if (i+1 < morphemes_size) {
				Morpheme next_morpheme = eojul.getMorpheme(i+1);
				next_pos = next_morpheme.getPOS();
				int end = next_morpheme.getEndPosition();
				if ((next_pos & 0x80000000) == 0 && (next_pos & 0x00400000) == 0 || 
						(properties.USE_NOT_COMPOUND_WITH_DIGIT && (pos & 0x00020000) != 0 &&
								(next_morpheme.getLex().length() > 2 ||
										(next_pos & 0x80000004) != 0x80000004))) {
					return;
				}

				if ((next_pos & 0x80000001) == 0x80000001 || 
						(next_pos & 0x80000002) == 0x80000002) {
					clLen += next_morpheme.getLex().length();
				}	

				if (isCompound && !properties.MAKE_WHOLE_COMPOUND_TERM) {
					// This limit is skipped while the current morpheme has the TERM_SN code, so it
					// never stops the step right after a number.
					if ((pos & 0x00020000) == 0 && clLen > properties.SET_COMPOUND_LEVEL) {
						return;
					}
				}	

				text += next_morpheme.getLex();
				strTag = POStags.convertCodeToString(0x80000800);
				if (isStopWord(text + "/" + strTag) || isStopWord(text)) {
					continue;
				}

				if (properties.USE_TAGGED_KEYWORD) {
					term.addTerm(text + "/" + strTag, strTag, offset, end);
				} else {
					term.addTerm(text, strTag, offset, end);
				}
				isCompound = true;

			}
		}
	}
	// XPN, NN
	private void extract_terms_by_xpn_nn(Eojul eojul, Terms term, int idx)
	{
		// Builds compounds from a prefix, noun, name or unknown morpheme. Each step looks at the
		// next morpheme and picks a tag; -1 skips the step without adding a term. Every step that
		// emits a term adds the text from offset to the current end, plus the Hanja form of that
		// span in phonetic mode.
		int cur_pos, next_pos, morphemes_size = eojul.getMorphemes().size();
		Morpheme morpheme = eojul.getMorpheme(idx);
		String text = morpheme.getLex();
		String strTag = "";
		int offset = morpheme.getStartPosition();
		int clLen = 0;
		// clLen starts with the head's length when it has the TERM_NNG or TERM_NNP code, so the
		// limit counts the whole noun run.
		if ((morpheme.getPOS() & 0x80000001) == 0x80000001 ||
				(morpheme.getPOS() & 0x80000002) == 0x80000002) {
			clLen += morpheme.getLex().length();
		}
		boolean isCompound = false;

		for (int i = idx; i < morphemes_size; i++) {
			cur_pos = eojul.getMorpheme(i).getPOS();
			if (i+1 < morphemes_size) {
				Morpheme next_morpheme = eojul.getMorpheme(i+1);
				next_pos = next_morpheme.getPOS();
				int end = next_morpheme.getEndPosition();

				int tag = -1;

				if (properties.USE_NOT_COMPOUND_WITH_DIGIT) {
					if ((next_pos & 0x00020000) != 0) {
						return;
					}
				}

				// At the first step, a morpheme with the TERM_SURNAME code followed by one with
				// the TERM_NNP code yields a TERM_NNP term for the pair.
				if (i == idx && (next_pos & 0x80000002) == 0x80000002 &&
						(cur_pos & 0x80000020) == 0x80000020) {
					tag = 0x80000002;

				} else if ((next_pos & 0x00200000) != 0) {
					// A following 0x00200000 morpheme is appended to the text without a term and
					// becomes part of the next step's compound.
					text += next_morpheme.getLex();
					continue; 

				} else {
					// Two nouns in a row form a compound. If a 0x00400000 morpheme follows them,
					// the pair is checked here against SET_COMPOUND_LEVEL, and a pair that is too
					// long ends the whole chain. Example: level 4 with nouns of 3 and 2 characters
					// gives tmpLen 5, so the method returns.
					if (i+2 < morphemes_size && 
							((cur_pos & 0x80000001) == 0x80000001 ||
									(cur_pos & 0x80000002) == 0x80000002) &&
									((next_pos & 0x80000001) == 0x80000001 ||
											(next_pos & 0x80000002) == 0x80000002)) {
						Morpheme next_next_morpheme = eojul.getMorpheme(i+2);
						int next_next_pos = next_next_morpheme.getPOS();
						if ((next_next_pos & 0x00400000) != 0) {
							int tmpLen = eojul.getMorpheme(i).getLex().length() + next_morpheme.getLex().length();
							if (properties.MAKE_WHOLE_COMPOUND_TERM || tmpLen <= properties.SET_COMPOUND_LEVEL) {
								tag =  0x80000800;
							} else {
								return;
							}
						} else {
							tag =  0x80000800;
						}

					} else {
						// When the next morpheme is not a noun, English, number or 0x00400000
						// morpheme, or is the word 겸, only the cases below can extend the chain;
						// otherwise it ends. Any other next morpheme gets the compound code.
						if ((next_pos & 0x00400000) == 0 && 
								(next_pos & 0x00100000) == 0 && 
								(next_pos & 0x80000000) == 0 && 
								(next_pos & 0x00020000) == 0 ||
								next_morpheme.getLex().equals("겸")) {

							// With surface extraction, a following 0x20000000 morpheme adds the
							// surface form from offset through any following endings. tag stays
							// -1, so nothing else is added at this step.
							if ((next_pos & 0x20000000) != 0 && properties.USE_SURFACE_EXTRACTION) {
								extract_predicate_term(term, offset, end, text, "suf", eojul, i+1, next_pos);

							} else if (i+2 < morphemes_size && 
									((next_pos & 0x00010020) == 0x00010020 || 
											(next_pos & 0x00010010) == 0x00010010 || 
											(next_pos & 0x00010002) == 0x00010002)) {
								Morpheme next_next_morpheme = eojul.getMorpheme(i+2);
								int next_next_pos = next_next_morpheme.getPOS();

								if ((next_next_pos & 0x00100000) != 0 || 
										(next_next_pos & 0x80000000) != 0 || 
										(next_next_pos & 0x00020000) != 0) {
									// A next morpheme with the 0x00010020, 0x00010010 or
									// 0x00010002 code, followed by one with the 0x00100000,
									// 0x80000000 or 0x00020000 bit, is absorbed. Its text joins
									// the chain, i moves past it, and the morpheme after it is the
									// one appended below.
									text += next_morpheme.getLex();
									tag = 0x80000800; //new morpheme
									next_morpheme = next_next_morpheme;
									end = next_morpheme.getEndPosition();
									i++;
									if ((next_next_pos & 0x80000001) == 0x80000001 ||
											(next_next_pos & 0x80000002) == 0x80000002) {
										clLen += next_morpheme.getLex().length();
									}
								} 

							} else if (properties.USE_CONJUNCTION_COMPOUND && i+2 < morphemes_size && 
									(((next_pos & 0x02000004) == 0x02000004) || 
											((next_pos & 0x02000200) == 0x02000200) || 
											((next_pos & 0x08000002) == 0x08000002 && next_morpheme.getLex().equals("및")) || 
											((next_pos & 0x80000004) == 0x80000004 && next_morpheme.getLex().equals("겸")))) {
								// Under USE_CONJUNCTION_COMPOUND the chain bridges the same way
								// over the 0x02000004 or 0x02000200 codes, over 및 with the
								// 0x08000002 code, and over 겸 with the TERM_NNB code. If a
								// 0x00200000 morpheme follows the bridge instead, both are folded
								// into the text and no term is added at this step.
								Morpheme next_next_morpheme = eojul.getMorpheme(i+2);
								int next_next_pos = next_next_morpheme.getPOS();

								if ((next_next_pos & 0x00100000) != 0 || 
										(next_next_pos & 0x80000000) != 0 || 
										(next_next_pos & 0x00020000) != 0) {

									text += next_morpheme.getLex();
									tag = 0x80000800; //new morpheme
									next_morpheme = next_next_morpheme;
									end = next_morpheme.getEndPosition();
									i++;
									if ((next_next_pos & 0x80000001) == 0x80000001 ||
											(next_next_pos & 0x80000002) == 0x80000002) {
										clLen += next_morpheme.getLex().length();
									}

								}  else if ((next_next_pos & 0x00200000) != 0) {
									text += next_morpheme.getLex();
									tag = -1;
									next_morpheme = next_next_morpheme;
									text += next_morpheme.getLex();
									end = next_morpheme.getEndPosition();
									i++;
								} 

							} else if (properties.USE_COMPOUND_VERB) {
								// USE_COMPOUND_VERB turns a following 0x00800001 or 0x00800002
								// morpheme into the compound verb code 0x40000008 or 0x40000010,
								// gated by TERM_VV and TERM_VA. Without the matching flag, the
								// chain ends.
								if (properties.TERM_VV && (next_pos & 0x00800001) == 0x00800001) {
									tag = 0x40000008;

								} else if (properties.TERM_VA && (next_pos & 0x00800002) == 0x00800002) {
									tag = 0x40000010;

								} else { // USE_COMPOUND_VERB && !TERM_VV && !TERM_VA
									return;
								}

							} else {
								return;
							}

						} else {
							tag =  0x80000800;
						}
					}
				}

				if(tag == -1) continue;

				// For the compound verb codes under surface extraction, the span runs on through
				// the following 0x01000000 morphemes and the term is the surface text tagged
				// "suf". i advances past those morphemes so they are not visited again.
				if (properties.USE_SURFACE_EXTRACTION && ((tag & 0x40000008) == 0x40000008 || 
						(tag & 0x40000010) == 0x40000010)) {

					for (int k = i+2; k < eojul.getMorphCount(); k++) {
						int next_tag = eojul.getMorpheme(k).getPOS();
						if ((next_tag & 0x01000000) == 0) {
							break;
						}	

						end = eojul.getMorpheme(k).getEndPosition();
						i++;	
					}

					if (properties.USE_PHONETIC_VALUE) {
						text = phoneticString.substring(offset, end);
					} else {
						text = orgString.substring(offset, end);
					}
					strTag = "suf";

				} else if (properties.USE_SURFACE_EXTRACTION && 
						(tag & 0x80000800) == 0x80000800 && i+1 < morphemes_size) { 
					// For compound-code steps under surface extraction, the term is the surface
					// text tagged "suf" when it differs from the joined lexemes; otherwise the
					// compound tag name is used.
					text += next_morpheme.getLex();

					String sufText = new String();
					if (properties.USE_PHONETIC_VALUE) {
						sufText = phoneticString.substring(offset, end);
					} else {
						sufText = orgString.substring(offset, end);
					}
					if (!text.equals(sufText)) {
						text = sufText;
						strTag = "suf";
					} else {
						strTag = POStags.convertCodeToString(tag);
					}

				} else {
					text += next_morpheme.getLex();
					strTag = POStags.convertCodeToString(tag);
				}

				if ((next_pos & 0x80000001) == 0x80000001 || 
						(next_pos & 0x80000002) == 0x80000002) {
					clLen += next_morpheme.getLex().length();
				}

				// From the second emitted compound on, a noun length over SET_COMPOUND_LEVEL ends
				// the chain unless MAKE_WHOLE_COMPOUND_TERM is set.
				if (isCompound && !properties.MAKE_WHOLE_COMPOUND_TERM && clLen > properties.SET_COMPOUND_LEVEL) {
					return;
				}

				// A stopword step adds no term and does not set isCompound, but its text stays in
				// the chain.
				if (isStopWord(text + "/" + strTag) || isStopWord(text)) {
					continue;
				}

				if (properties.USE_TAGGED_KEYWORD) {
					term.addTerm(text + "/" + strTag, strTag, offset, end);
				} else {
					term.addTerm(text, strTag, offset, end);
				}

				// In phonetic mode the Hanja form at the same span is also indexed, as in
				// extract_phonetic_term.
				if (properties.USE_PHONETIC_VALUE) {
					if (offset < end && offset < orgString.length() && end <= orgString.length()) {
						String orgLex = orgString.substring(offset, end);
						if (isHanja(orgLex)) {
							term.addTerm(orgLex, strTag, offset, end);
						}
					}
				}

				isCompound = true;
			}	
		}	

	}
}
