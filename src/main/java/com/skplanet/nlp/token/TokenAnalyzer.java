package com.skplanet.nlp.token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.utils.UtilNLP;

/**
 * Tokenizer that starts every analysis: splits a sentence into typed tokens (TokenCodes) for
 * MorphAnalyzer.morphParser. Blanks are tokens of their own; a word that starts with an entry of
 * the user named-entity dictionary gives a TOKEN_USR token, an entry of the emoticon dictionary a
 * TOKEN_EMO token; otherwise runs of Hangul, Hangul jamo, Hanja, kana, Greek or alphanumerics
 * (with marks inside them, as in 3.14 or e-mail) make one token each, runs of . ? ! or dashes one
 * token, and every other character a token of its class. With special patterns on, URLs and
 * e-mail addresses are single tokens.
 */
public class TokenAnalyzer {
	private static final Pattern URL = Pattern.compile("(https?://|www\\.)[^\\s]+");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final String OPEN = "([{<「『【〈《〔";
	private static final String CLOSE = ")]}>」』】〉》〕";
	private static final String QUOTE = "'\"`‘’“”";
	private static final String EOS = ".?!…";
	private static final String SEPR = ",;:·/";
	private static final String DASH = "-~―—";
	private static final String LARW = "←↑⇐";
	private static final String RARW = "→↓⇒";
	/**
	 * The checks below compare class codes by size: codes up to CHART_MARK are marks that may sit
	 * inside a word, and larger codes are classes whose runs form one token.
	 */
	private static final int MARK_IN_WORD = TokenCodes.CHART_MARK;

	private final int mode;
	private final boolean useSpecialPatterns;
	private Trie emoticon = null;
	private Trie usrNe = null;
	private Trie usrNeClient = null;

	public TokenAnalyzer(int mode) {
		this(mode, false);
	}

	public TokenAnalyzer(int mode, boolean useSpecialPatterns) {
		this.mode = mode;
		this.useSpecialPatterns = useSpecialPatterns;
	}

	public void setDicts(Dicts dicts) {
		emoticon = dicts.getEmoticon();
		usrNe = dicts.getUsrNE();
	}

	public void setUsrNeClientDict(Dicts dicts) {
		usrNeClient = dicts.getUsrNeDicClient();
	}

	/** The class of one character, a CHART_* code or a TOKEN_* bit. */
	static int charType(char c) {
		// The ideographic space counts as a blank.
		if (c == ' ' || c == '\t' || c == '\u3000') return TokenCodes.CHART_BLNK;
		if (c == '\n' || c == '\r') return TokenCodes.CHART_CRLF;
		if (OPEN.indexOf(c) >= 0) return TokenCodes.CHART_OPNC;
		if (CLOSE.indexOf(c) >= 0) return TokenCodes.CHART_CLSC;
		if (QUOTE.indexOf(c) >= 0) return TokenCodes.CHART_QUOT;
		if (EOS.indexOf(c) >= 0) return TokenCodes.CHART_EOST;
		if (SEPR.indexOf(c) >= 0) return TokenCodes.CHART_SEPR;
		if (DASH.indexOf(c) >= 0) return TokenCodes.CHART_DASH;
		if (LARW.indexOf(c) >= 0) return TokenCodes.TOKEN_LARW;
		if (RARW.indexOf(c) >= 0) return TokenCodes.TOKEN_RARW;
		if (c >= '0' && c <= '9') return TokenCodes.TOKEN_DGT;
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) return TokenCodes.TOKEN_ENG;
		if (c >= '\uAC00' && c <= '\uD7A3') return TokenCodes.TOKEN_KOR;
		// Jamo carry the TOKEN_KOR bit as well, but the exact comparison with TOKEN_KOR below
		// still lets a jamo start an emoticon.
		if ((c >= '\u3131' && c <= '\u318E') || (c >= '\u1100' && c <= '\u11FF'))
			return TokenCodes.TOKEN_JAMO | TokenCodes.TOKEN_KOR;
		if ((c >= '\u4E00' && c <= '\u9FFF') || (c >= '\u3400' && c <= '\u4DBF') || (c >= '\uF900' && c <= '\uFAFF'))
			return TokenCodes.TOKEN_CHN;
		if (c >= '\u3040' && c <= '\u30FF') return TokenCodes.TOKEN_JPN;
		if (c >= '\u0370' && c <= '\u03FF') return TokenCodes.TOKEN_GRK;
		// The arrows and these symbol ranges are caught before the general mark range below, which
		// covers them too.
		if ((c >= '\u2600' && c <= '\u27BF') || (c >= '\u25A0' && c <= '\u25FF')) return TokenCodes.CHART_PICT;
		// && binds tighter than ||: printable ASCII left over from the checks above, or the
		// punctuation ranges.
		if (c > ' ' && c < 0x7F || (c >= '\u2000' && c <= '\u2BFF') || (c >= '\u3000' && c <= '\u303F'))
			return TokenCodes.CHART_MARK;
		return TokenCodes.TOKEN_UNK;
	}

	private static boolean isAlnum(int type) {
		return type == TokenCodes.TOKEN_DGT || type == TokenCodes.TOKEN_ENG;
	}

	/** Length of the longest entry of dict that starts at pos, 0 when there is none. */
	private static int longest(Trie dict, char[] text, int pos) {
		if (dict == null)
			return 0;
		// A negative result counts as no match.
		return Math.max(dict.searchUsrNe(text, pos), 0);
	}

	public Tokens tokenParser(char[] sentence, char[] content) {
		Tokens tokens = TokensFactory.create(UtilNLP.needed(sentence), mode);
		String text = new String(sentence);
		// User dictionaries are searched on a lower-cased copy, so their entries match whatever
		// the case of the sentence.
		char[] lower = text.toLowerCase().toCharArray();
		int n = sentence.length;
		boolean wordStart = true;
		int i = 0;
		while (i < n) {
			int type = charType(sentence[i]);
			int len = 0;
			Matcher m;
			// URLs, e-mail addresses and user entries are tried only where a word starts: at the
			// start of the sentence or after a blank or line break.
			if (wordStart && type != TokenCodes.CHART_BLNK && type != TokenCodes.CHART_CRLF) {
				// lookingAt within the region anchors the match at i instead of searching further
				// on.
				if (useSpecialPatterns && (m = URL.matcher(text).region(i, n)).lookingAt()) {
					len = m.end() - i;
					type = TokenCodes.TOKEN_URL;
				} else if (useSpecialPatterns && (m = EMAIL.matcher(text).region(i, n)).lookingAt()) {
					len = m.end() - i;
					type = TokenCodes.TOKEN_EML;
				} else if ((len = Math.max(longest(usrNeClient, lower, i), longest(usrNe, lower, i))) > 0) {
					type = TokenCodes.TOKEN_USR;
				}
			}
			// Emoticons are not tried on Hangul syllables, letters or digits, so those always
			// begin ordinary words.
			if (len == 0 && type != TokenCodes.TOKEN_KOR && !isAlnum(type) && emoticon != null
					&& (len = emoticon.searchTrieMaxLen(sentence, i)) > 0) {
				type = TokenCodes.TOKEN_EMO;
			}
			if (len == 0) {
				len = 1;
				if (isAlnum(type)) {
					// letters and digits, with a mark between two of them kept inside the word
					while (i + len < n) {
						int next = charType(sentence[i + len]);
						if (isAlnum(next)) {
							// The type collects the bits of every class seen: "A3" gives TOKEN_ENG
							// | TOKEN_DGT.
							type |= next;
						} else if (i + len + 1 < n && next != TokenCodes.CHART_BLNK && next <= MARK_IN_WORD
								&& next != TokenCodes.CHART_OPNC && next != TokenCodes.CHART_CLSC
								&& isAlnum(charType(sentence[i + len + 1]))) {
							type |= MARK_IN_WORD;
						} else {
							break;
						}
						len++;
					}
				} else if (type > TokenCodes.CHART_MARK || type == TokenCodes.CHART_EOST
						|| type == TokenCodes.CHART_DASH || type == TokenCodes.CHART_BLNK) {
					// A run of one class is one token: "?!" and "..." are single EOST tokens, and
					// so is a Hangul word. Commas, quotes and brackets stay one character each.
					while (i + len < n && charType(sentence[i + len]) == type)
						len++;
				}
			}

			Token token = TokenFactory.create(mode);
			char[] tokenText = new char[len];
			System.arraycopy(sentence, i, tokenText, 0, len);
			token.setText(tokenText);
			token.setType(type);
			token.setPosition(i);
			token.setLength(len);
			// UTF-8 size of the token text: "한" counts 3 bytes.
			token.setUtf8Length(UCSConverter.ucs2ToUtf8(tokenText).length);
			tokens.addToken(token);

			// Only a blank or line break starts a new word, so after "(" no URL is tried.
			wordStart = (type == TokenCodes.CHART_BLNK || type == TokenCodes.CHART_CRLF);
			i += len;
		}
		return tokens;
	}

	public void tokenPrinter(Tokens tokens) {
		tokens.printTokens();
	}
}
