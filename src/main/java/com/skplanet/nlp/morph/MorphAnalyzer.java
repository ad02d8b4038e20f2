/*
 * Turns the tokens of one input into morpheme analyses. morphParser walks the tokens in order.
 * Symbol tokens, break tokens and unhandled token types go straight into the Morphs result. Every
 * other token gets an analysis string, either from makeAnalStr or from a chain of dictionary
 * lookups where the first non-null result wins, and that string is stored in Anals. Stored
 * analyses are resolved into one best path and moved into Morphs when a separator token arrives,
 * when the batch reaches 20, or when the input ends. The lookup methods reuse and overwrite the
 * shared fields result, records and vtbs. Static helpers at the end merge a bare jamo into the
 * final consonant of the preceding syllable.
 */
package com.skplanet.nlp.morph;

import com.skplanet.hnlp.jaso.Jamo;
import com.skplanet.hnlp.languageModel.LanguageModelAPI;
import com.skplanet.hnlp.languageModel.LanguageModelDicAPI;
import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.anal.AnalCodes;
import com.skplanet.nlp.morph.anal.Anals;
import com.skplanet.nlp.morph.anal.AnalsFactory;
import com.skplanet.nlp.morph.decomp.DecomposeNoun;
import com.skplanet.nlp.sys.pos.PosConverter;
import com.skplanet.nlp.sys.pron.PronConverter;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.sys.viterbi.VTB;
import com.skplanet.nlp.sys.viterbi.VTBNODE;
import com.skplanet.nlp.token.Token;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;
import com.skplanet.nlp.utils.UtilInfoPrinter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 입력된 토큰을 분석하여 형태소 분석 결과를 구성한다.
 */
public class MorphAnalyzer {

	/**
	 * User pre-analysed dictionary, searched with searchUsrPre. morphParser tries it second, after
	 * the client dictionary.
	 */
	protected Trie korPreDicUsr = null;
	/**
	 * Stays null until setUsrPreClientDic is called. While it is null, morphKorByUsrPredicClient
	 * returns null and the lookup chain skips it.
	 */
	protected Trie korPreDicUsrClient = null;
	protected Trie korPreDic = null;
	protected Trie korNeDic = null;
	protected Trie korSysDic = null;

	/**
	 * Collects the per-token analysis strings of the current batch. morphParser empties it with
	 * init after each best-path extraction.
	 */
	protected Anals anals = null;
	/**
	 * Viterbi graph rebuilt for every call of morphKorBySysdic. Each exit path of that method
	 * releases it with finalize.
	 */
	protected VTB vtbs = null;

	protected DecomposeNoun decompNoun = null;

	protected LanguageModelDicAPI korLM = null;
	protected LanguageModelDicAPI forLM = null;

	/**
	 * Language models compared by isForeignStr. Each gets its dictionary only when Dicts supplies
	 * the matching LanguageModelDicAPI.
	 */
	protected LanguageModelAPI lmKorean  = new LanguageModelAPI();
	protected LanguageModelAPI lmForeign = new LanguageModelAPI();

	/**
	 * Output format code passed to MorphsFactory.create for every new Morphs.
	 */
	protected int morphMode = 1;
	protected boolean PRINT_DEBUG_INFO = false;
	protected boolean PRINT_SYS_INFO = false;

	// --- 국문사전 상수 ------------------------------------------------------
	protected static final int PRE_DIC_MARK_LEN = 4;

	/**
	 * 생성자. 형태소 분석기의 리소스를 생성하고 설정한다.
	 * @param dicts 형태소 분석에 사용할 리소스 객체
	 * @param mode 형태소 분석기의 출력 포맷을 나타낸다. MorphsFactory에 정의된 값을 사용
	 * @see com.skplanet.nlp.morph.decomp.DecomposeNoun
	 * @see com.skplanet.nlp.dict.Dicts
     */
	public MorphAnalyzer(Dicts dicts, int mode) {
		korPreDicUsr = dicts.getKorPreUsr();
		korPreDic = dicts.getKorPre();
		korNeDic = dicts.getKorNE();
		korSysDic = dicts.getKorSys();

		korLM = dicts.getKorLM();
		forLM = dicts.getForLM();

		// A missing model dictionary is left unset rather than failing construction.
		if (korLM != null) {
			lmKorean.setDictionary( korLM.getLmDic() );
		}

		if (forLM != null) {
			lmForeign.setDictionary( forLM.getLmDic() );
		}

		// decompNoun has to be built here because set_print_debug_info forwards to it.
		anals = AnalsFactory.create(mode, dicts);
		vtbs = new VTB(dicts);
		decompNoun = new DecomposeNoun(dicts);
		morphMode = mode;
	}

	/**
	 * 고객 전용 사용자 사전(Client Dictionary)을 지정한다.
	 *
	 * @param dicts 형태소 분석에 사용할 리소스
     */
	public void setUsrPreClientDic(Dicts dicts) {
		korPreDicUsrClient = dicts.getUsrPreDicClient();
	}

	/**
	 * 형태소 분석기의 분석 과정에 대한 메시지 출력여부를 결정한다.
	 * @param do_print 메시지 출력여부
     */
	public void set_print_debug_info(boolean do_print) {
		PRINT_DEBUG_INFO = do_print;
		// Keeps the noun decomposer's debug output in step with this analyzer's.
		decompNoun.set_print_debug_info(do_print);
	}

	/**
	 * 형태소 분석기의 시스템 정보 출력여부를 결정한다.
	 * @param do_print 시스템 정보 출력여부
     */
	public void set_print_sys_info(boolean do_print) {
		PRINT_SYS_INFO = do_print;
	}

	// --- Morphology Function ------------------------------------------------
	// 한글 음절이면 받침 유무(1: 있음, 0: 없음), 한글 음절이 아니면 -1
	protected int morphKorJongsungCheck(char ucs2chr) {
		// Reads the final-consonant index from the Unicode syllable layout. For '각' (0xAC01), 1 %
		// 28 = 1, so the result is 1. For '가' (0xAC00), 0 % 28 = 0, so the result is 0.
		if ((ucs2chr >= 0xAC00) && (ucs2chr <= 0xD7AF)) {
			if (((ucs2chr - 0xAC00) % 28) != 0)
				return 1;
			return 0;
		}
		return -1;
	}

	/**
	 * Only the generic tag jk is refined. The particle is looked up in each MorphCodes list in
	 * turn, and the first list that contains it decides the new tag. A particle found in no list,
	 * or any other tag, returns pos unchanged.
	 */
	static public byte[] korJosaCorrection(byte[] morph_str, byte[] pos) {
		if (Arrays.equals(pos, MorphCodes.jk)) {
			if (UtilArrays.indexOf(MorphCodes.SUBJECTIVE, morph_str) >= 0)
				return MorphCodes.jk;
			else if (UtilArrays.indexOf(MorphCodes.OBJECTIVE, morph_str) >= 0)
				return MorphCodes.jko;
			else if (UtilArrays.indexOf(MorphCodes.CONJUNCTIVE, morph_str) >= 0)
				return MorphCodes.jc;
			else if (UtilArrays.indexOf(MorphCodes.VOCATIVE, morph_str) >= 0)
				return MorphCodes.jkv;
			else if (UtilArrays.indexOf(MorphCodes.QUATATIVE, morph_str) >= 0)
				return MorphCodes.jkq;
			else if (UtilArrays.indexOf(MorphCodes.GENITIVE, morph_str) >= 0)
				return MorphCodes.jkg;
			else if (UtilArrays.indexOf(MorphCodes.ADVERBIAL, morph_str) >= 0)
				return MorphCodes.jkb;
		}
		return pos;
	}

	// --- 사전 기반 분석 선처리 기능 함수 ---------------------
	protected static final char[] PRE_DIC_SN = {'#', 'S', 'N', '#'};

	/**
	 * Category prefixes put in front of the token text to form pre-dictionary keys. Each is
	 * PRE_DIC_MARK_LEN (4) chars long, so "사과" searched as a noun becomes "#NN#사과".
	 */
	protected static final char[] PRE_DIC_NN = {'#', 'N', 'N', '#'};

	protected static final char[] PRE_DIC_NP = {'#', 'N', 'P', '#'};

	/**
	 * Scratch buffer shared by morphKorByNnqdic and morphKorByExtra. Each use writes from offset 0
	 * and returns a trimmed copy, so output has to fit in 9216 bytes.
	 */
	private byte[] result = new byte[9216];

	/**
	 * 기분석 사전 검색 유틸
	 * @param tokens 형태소 분석 대상(token) 객체
	 * @param token_index 형태소 분석 대상(token)의 인덱스
	 * @return byte[] 형태소 분석 그래프
	 */
	protected byte[] morphKorByPredic(Tokens tokens, int token_index) {
		// Tries keyed searches in a fixed order and returns the first hit of korPreDic.searchTrie.
		// It returns null when none hits.
		Token token = tokens.getToken(token_index);
		char[] text = token.getText();
		int text_len = text.length;
		// Type bits of the nearest preceding non-blank token decide which category keys are tried.
		int last_type = tokens.getLastTokenTypeNotBlnk(token_index);
		char[] query = null;
		byte[] srch_result = null;

		// 0x10000000 equals 268435456, the token type that morphParser tags as nnp. After such a
		// token, the noun key and then the proper-noun key are tried first.
		if ((last_type & 0x10000000) == 268435456) {
			query = UtilArrays.array_append(PRE_DIC_NN, PRE_DIC_MARK_LEN, text,
					text_len);
			
			if ((srch_result = korPreDic.searchTrie(query)) != null) {
				return srch_result;
			}

			query = UtilArrays.array_append(PRE_DIC_NP, PRE_DIC_MARK_LEN, text,
					text_len);
			
			if ((srch_result = korPreDic.searchTrie(query)) != null) {
				return srch_result;
			}
		}

		// When the preceding token has the 0x10 bit (morphParser tags types 16 and 31 as sn), the
		// number key is tried.
		if ((last_type & 0x10) > 0) {
			query = UtilArrays.array_append(PRE_DIC_SN, PRE_DIC_MARK_LEN,
					text, text_len);
			
			if ((srch_result = korPreDic.searchTrie(query)) != null) {
				return srch_result;
			}
		}

		// The noun key is skipped when the preceding token has bit 0x100 or bit 2.
		if (((last_type & 0x100) == 0)
				&& ((last_type & 2) == 0)
				&& ((last_type & 0) == 0)) {
			query = UtilArrays.array_append(PRE_DIC_NN, PRE_DIC_MARK_LEN, text,
					text_len);
			
			if ((srch_result = korPreDic.searchTrie(query)) != null) {
				return srch_result;
			}
		}

		// The bare text, with no category prefix, is the fallback key.
		if ((srch_result = korPreDic.searchTrie(text)) != null) {
			return srch_result;
		}

		// The proper-noun key comes last and is skipped after a token with bit 0x100.
		if ((last_type & 0x100) == 0) {
			query = UtilArrays.array_append(PRE_DIC_NP, PRE_DIC_MARK_LEN, text,
					text_len);
			if ((srch_result = korPreDic.searchTrie(query)) != null) {
				return srch_result;
			}
		}

		// A null return passes the token on to the next method in morphParser's chain.
		return null;
	}

	/**
	 * Two-byte suffixes that morphKorBySysdic appends to a boundary POS name. The suffix is chosen
	 * by the letter that morphKorTokenNyl returns.
	 */
	private static final byte[] DASH_N = { 95, 110 };
	private static final byte[] DASH_Y = { 95, 121 };
	private static final byte[] DASH_L = { 95, 108 };
	private static final byte[] DASH_C = { 95, 99 };
	private static final byte[] DASH_X = { 95, 120 };

	/**
	 * POS name used to look up a right number when the neighbouring token's final sound cannot be
	 * judged.
	 */
	private static final byte[] UNKNOWN = "unknown".getBytes();

	/**
	 * Result slots filled by korSysDic.searchTrieAtLen. The slots are reused across positions and
	 * calls.
	 */
	private byte[][] records = new byte[1024][];

	/**
	 * Same key order as morphKorByPredic without the leading noun/proper-noun pair, searched with
	 * searchUsrPre in korPreDicUsr. The first hit is returned, otherwise null.
	 */
	protected byte[] morphKorByUsrPredic(Tokens tokens, int token_index) {
		Token token = tokens.getToken(token_index);
		char[] text = token.getText();
		int text_len = text.length;
		int last_type = tokens.getLastTokenTypeNotBlnk(token_index);
		char[] query = null;
		byte[] srch_result = null;

		if ((last_type & 0x10) > 0) {
			query = UtilArrays.array_append(PRE_DIC_SN, PRE_DIC_MARK_LEN,
					text, text_len);
			
			if ((srch_result = korPreDicUsr.searchUsrPre(query)) != null) {
				return srch_result;
			}
		}

		if (((last_type & 0x100) == 0)
				&& ((last_type & 2) == 0)
				&& ((last_type & 0) == 0)) {
			query = UtilArrays.array_append(PRE_DIC_NN, PRE_DIC_MARK_LEN, text,
					text_len);
			
			if ((srch_result = korPreDicUsr.searchUsrPre(query)) != null) {
				return srch_result;
			}
		}

		// The plain token text is tried before the proper-noun key.
		if ((srch_result = korPreDicUsr.searchUsrPre(text)) != null) {
			return srch_result;
		}

		if ((last_type & 0x100) == 0) {
			query = UtilArrays.array_append(PRE_DIC_NP, PRE_DIC_MARK_LEN, text,
					text_len);
			
			if ((srch_result = korPreDicUsr.searchUsrPre(query)) != null) {
				return srch_result;
			}
		}

		return null;
	}

	/**
	 * Same keys and order as morphKorByUsrPredic, applied to the client dictionary. The "// ----
	 * 숫자 ----" and "// ---- 명사 ----" blocks are the number and noun keys.
	 */
	protected byte[] morphKorByUsrPredicClient(Tokens tokens, int token_index) {
		// Returning null here lets morphParser fall through to the next dictionary when no client
		// dictionary is set.
		if (korPreDicUsrClient == null) {
			return null;
		}

		Token token = tokens.getToken(token_index);
		char[] text = token.getText();
		int text_len = text.length;
		int last_type = tokens.getLastTokenTypeNotBlnk(token_index);
		char[] query = null;
		byte[] srch_result = null;

		// ---- 숫자 ----
		if ((last_type & 0x10) > 0) {
			query = UtilArrays.array_append(PRE_DIC_SN, PRE_DIC_MARK_LEN,
					text, text_len);
			
			if ((srch_result = korPreDicUsrClient.searchUsrPre(query)) != null) {
				return srch_result;
			}
		}

		// ---- 명사 ----
		if (((last_type & 0x100) == 0)
				&& ((last_type & 2) == 0)
				&& ((last_type & 0) == 0)) {
			query = UtilArrays.array_append(PRE_DIC_NN, PRE_DIC_MARK_LEN, text,
					text_len);
			
			if ((srch_result = korPreDicUsrClient.searchUsrPre(query)) != null) {
				return srch_result;
			}
		}

		if ((srch_result = korPreDicUsrClient.searchUsrPre(text)) != null) {
			return srch_result;
		}

		if ((last_type & 0x100) == 0) {
			query = UtilArrays.array_append(PRE_DIC_NP, PRE_DIC_MARK_LEN, text,
					text_len);
			
			if ((srch_result = korPreDicUsrClient.searchUsrPre(query)) != null) {
				return srch_result;
			}
		}

		return null;
	}

	/**
	 * System 사전 검색 유틸
	 * @param tokens 형태소 분석 대상(token) 객체
	 * @param token_index 형태소 분석 대상(token)의 인덱스
	 * @return byte[] 형태소 분석 그래프
	 */
	protected byte[] morphKorBySysdic(Tokens tokens, int token_index) {
		// Builds a lattice over the token's pronunciation key from system-dictionary entries and
		// asks the graph for up to three lowest-cost paths. Paths costing more than the
		// length-based limit are rejected. It returns "firstCost\tanal1" followed by COST_DELIM
		// and the cost, with later candidates joined by ANAL_NEXT_DELIM, or null on failure.
		Token token = tokens.getToken(token_index);
		int max_cost = 0; // 유효 비용
		char[] text = token.getText();
		int text_len = text.length;
		VTBNODE pnode = null; // 형태소 그래프 생성용 노드 "tmp"
		byte[] pron_key;
		int pron_len;
		{
			// Lattice positions index bytes of this key, not chars of the text.
			pron_key = PronConverter.pron_ByUcs2(text);
			pron_len = pron_key.length;
		}

		//
		// 유효 비용 설정
		//
		max_cost = 1000;
		// The cost limit grows with token length. For 4 chars it is 1000 + 800*4*2 = 7400. For 2
		// chars it is 1000 + 1000*2*2 = 5000. For 9 chars it is 1000 + 900*9*2 = 17200. It grows
		// by a further 3000 for each side where the neighbouring token's final sound is known.
		if (text_len <= 2) {
			max_cost += (1000 * text_len * 2);
		} else if (text_len <= 3) {
			max_cost += (900 * text_len * 2);
		} else if (text_len <= 5) {
			max_cost += (800 * text_len * 2);
		} else if (text_len <= 8) {
			max_cost += (750 * text_len * 2);
		} else {
			max_cost += (900 * text_len * 2);
		}

		// 그래프 초기화
		vtbs.init();

		// 오른쪽->왼쪽 사이비용 boe 설정
		vtbs.set_boe();
		int last_token_type = tokens.getLastTokenType(token_index);
		// The start-of-token node gets a fixed connection at the first token, after types up to
		// 15, after type 256, or after a token with bit 0x20. Otherwise its right number comes
		// from the preceding token's class and final sound.
		if ((token_index == 0)
				|| (last_token_type <= 15)
				|| (last_token_type == 256)
				|| ((last_token_type & 0x20) > 0)) {
			vtbs.getBoe().set_distance(0, 72, 153);
		} else {
			int nyl = 0; // NYL
			int tid = 0; // 이전 어절의 마지막 토큰 아이디
			byte[] lpos = null;
			byte[] rpos = null;

			if ((last_token_type & 0x20) > 0) {
				lpos = rpos = MorphCodes.eng;
			} else if ((last_token_type & 0x10) > 0) {
				lpos = rpos = MorphCodes.num;
			} else {
				lpos = rpos = MorphCodes.nq_etc;
			}

			// Having no earlier non-blank token ends the analysis. The graph is released first.
			if ((tid = tokens.getLastTokenPosNotBlnk(token_index)) < 0) {
				vtbs.finalize(pron_len);
				return null;
			}

			// nyl is one of 'n', 'l', 'y' or 0. The switch adds the matching suffix to rpos.
			nyl = morphKorTokenNyl(tokens, tid);

			switch (nyl) {
			case 'c':
				rpos = UtilArrays.array_append(rpos, rpos.length, DASH_C, 2);
				break;
			case 'l':
				rpos = UtilArrays.array_append(rpos, rpos.length, DASH_L, 2);
				break;
			case 'n':
				rpos = UtilArrays.array_append(rpos, rpos.length, DASH_N, 2);
				break;
			case 'x':
				rpos = UtilArrays.array_append(rpos, rpos.length, DASH_X, 2);
				break;
			case 'y':
				rpos = UtilArrays.array_append(rpos, rpos.length, DASH_Y, 2);
				break;
			}

			// With nyl 0 the right number comes from UNKNOWN and the cost limit is not raised.
			if (nyl == 0) {
				vtbs.getBoe().set_distance(0, 72,
						PosConverter.pos_find_rnum(UNKNOWN));
			} else {
				max_cost += 3000;
				vtbs.getBoe().set_distance(0, PosConverter.pos_find_lnum(lpos),
						PosConverter.pos_find_rnum(rpos));
			}
		}

		int position = 0;
		int count = 0;
		// Dictionary matches are added only at positions that some earlier node reaches. Position
		// 0 is always searched.
		while (position < pron_len) {

			if ((position > 0) && (vtbs.get_lnodes(position) == null)) {
				//
				// 이전 범위의 데이터가 없으면
				//
				position++;
				continue;
			}

			byte[] tmp_pron_key = Arrays.copyOfRange(pron_key, position,
					pron_len);
			
			// Every entry matching a prefix of the remaining key is collected into records. When
			// count is below 1, the search moves to the next byte.
			if ((count = korSysDic.searchTrieAtLen(tmp_pron_key, records)) < 1) {
				position++;
				continue;
			}

			byte[] record = null; // 형태소 사전 검색 결과 저장소
			int horizon_node_count = 0; // 형태소 사전 Morph 개수
			int record_position = 0; // 형태소 사전 Morph 파싱 위치

			// Slots are read from count down to 1, and i is handed to vtb_new_node with the
			// position.
			for (int i = count; i > 0; i--) {
				record = records[i];
				if (record == null)
					continue;
				// The slot is cleared so that a later search into the shared array does not see
				// this entry again.
				records[i] = null;

				// 후보 개수 설정
				horizon_node_count = 0;
				// A record starts with its candidate count. The candidates follow the first tab,
				// and each one ends at the next tab.
				horizon_node_count = UtilArrays.atio(record); // 품사 후보 개수
				// 첫번째 품사 후보 위치 설정
				if ((record_position = UtilArrays
						.indexOf(record, MorphCodes.tab)) < 0) {
					continue;
				}
				record_position++;

				int[] values = new int[4];
				int values_len = values.length;
				int new_rec_position = 0;
				int lnum = 0;
				int rnum = 0;
				int cost = 0;
				int pos = 0;
				// Each candidate begins with four integers: left number, right number, cost and
				// POS number. The node data is the whole candidate text up to the next tab.
				while (horizon_node_count-- > 0) {
					UtilArrays.array_scan(record, values, values_len,
							record_position);

					lnum = values[0];
					rnum = values[1];
					cost = values[2];
					pos = values[3];

					new_rec_position = UtilArrays.indexOf(record,
							record_position, MorphCodes.tab);

					pnode = vtbs.vtb_new_node(position, tmp_pron_key, i, 
							Arrays.copyOfRange(record, record_position, new_rec_position));

					pnode.set_distance(cost, lnum, rnum);

					// Steps past the tab to the next candidate.
					record_position = new_rec_position + 1;
				}
			}

			position++;
		}

		vtbs.set_eoe();

		// The end node mirrors the start node but looks at the next token. Here the suffix goes on
		// lpos, and the lnum/rnum arguments are taken from rpos and lpos.
		if (token_index + 1 < tokens.getCount()) {
			int next_token_type = tokens.getNextTokenType(token_index);;
			if ((next_token_type <= 15)
					|| (next_token_type == 256)) {
				vtbs.getEoe().set_distance(0, 72, 154);
			} else {
				int nyl = 0; // NYL
				int tid = 0; // 다음 어절의 토큰 아이디
				byte[] lpos = null;
				byte[] rpos = null;

				if ((next_token_type & 0x20) > 0) {
					lpos = rpos = MorphCodes.eng;
				} else if ((next_token_type & 0x10) > 0) {
					lpos = rpos = MorphCodes.num;
				} else {
					lpos = rpos = MorphCodes.nq_etc;
				}

				tid = tokens.getNextTokenPosNotBlnk(token_index);
				nyl = morphKorTokenNyl(tokens, tid);
				switch (nyl) {
				case 'c':
					lpos = UtilArrays.array_append(lpos, lpos.length, DASH_C, 2);
					break;
				case 'l':
					lpos = UtilArrays.array_append(lpos, lpos.length, DASH_L, 2);
					break;
				case 'n':
					lpos = UtilArrays.array_append(lpos, lpos.length, DASH_N, 2);
					break;
				case 'x':
					lpos = UtilArrays.array_append(lpos, lpos.length, DASH_X, 2);
					break;
				case 'y':
					lpos = UtilArrays.array_append(lpos, lpos.length, DASH_Y, 2);
					break;
				}

				if (nyl == 0) {
					vtbs.getEoe().set_distance(0,
							72, PosConverter.pos_find_rnum(UNKNOWN));
				} else {
					max_cost += 3000;
					vtbs.getEoe().set_distance(0, PosConverter.pos_find_lnum(rpos),
							PosConverter.pos_find_rnum(lpos));
				}
			}
		} else {
			vtbs.getEoe().set_distance(0, 72, 154);
		}

		// A non-zero return from link generation, no links, or fewer than 3 nodes (only the two
		// boundary nodes) all mean failure.
		if (vtbs.vtb_link_generation(pron_len, 3, 1000) != 0) {
			vtbs.finalize(pron_len);
			return null;
		}

		if (vtbs.getLink_count() < 1) {
			vtbs.finalize(pron_len);
			return null;
		}

		if (vtbs.getNode_count() < 3) { // eos node and bos node
			vtbs.finalize(pron_len);
			return null;
		}

		byte[] ret_result = null;

		byte[] anal_past = null;
		int loopCnt = 0;
		int candi = 0;
		// candi counts accepted candidates. A duplicate path neither counts nor ends the loop
		// unless it was the last path.
		while (candi < 3) {
			byte[] anal = null;
			int analCost = 0;
			int bestEnd = 0;

			// 최고점 경로를 찾음
			analCost = vtbs.vtb_find_bestlink();
			// A negative cost marks the last available path. The sign is removed and bestEnd stops
			// the loop after this candidate.
			if (analCost < 0) {
				bestEnd = 1;
				analCost *= -1;
			}

			// 분석결과의 코스트가 기준선 이하인지 판단
			if (analCost <= max_cost) {
				int[] values = new int[4];
				int values_len = values.length;
				int lnum = 0;
				int rnum = 0;
				int cost = 0;
				int pos = 0;

				// Walks the best path from the start node through getBnext until the end node,
				// building "form + POS delimiter + tag" for each node.
				pnode = vtbs.getBoe();
				while (pnode != null) {
					byte[] data = null;
					byte[] morph = null;

					if (pnode == vtbs.getBoe()) {
						if (PRINT_SYS_INFO) {
							UtilInfoPrinter.add_info("");
						}
					} else if (pnode == vtbs.getEoe()) {
						if (PRINT_SYS_INFO) {
							UtilInfoPrinter.add_info(pnode.getLlink().getDifficulty());
							UtilInfoPrinter.add_info("");
						}
						break;
					} else {
						// array_scan reads the four numbers from the node data. Its return value
						// is used as the form, and the fourth number (the POS number) is turned
						// into the output tag.
						data = pnode.getData();
						morph = UtilArrays.array_scan(data, values,
								values_len, 0);

						lnum = values[0];
						rnum = values[1];
						cost = values[2];
						pos = values[3];
						morph = UtilArrays.array_append(morph, morph.length,
								AnalCodes.ANAL_POS_DELIM, 2);
						byte[] m_tag = PosConverter.pos_find_mtag(pos);
						morph = UtilArrays.array_append(morph, morph.length,
								m_tag, m_tag.length);

						// The morph delimiter is added only between nodes, never after the last
						// one.
						if(anal == null){
							anal = morph;
						}
						else{
							anal = UtilArrays.array_append(anal, anal.length,
									morph, morph.length);
						}

						if (PRINT_SYS_INFO) {
							UtilInfoPrinter.add_info(pnode.getLlink().getDifficulty());
							UtilInfoPrinter.add_info(morph);
							UtilInfoPrinter.add_info(cost); // 이전 노드와의 비용
						}

						//
						// 마지막 노드가 아닌 경우 구분자 삽입
						//
						if (pnode.getBnext() != vtbs.getEoe()) {
							anal = UtilArrays.array_append(anal, anal.length,
									AnalCodes.ANAL_MORPH_DELIM, 2);
						}
					}
					pnode = pnode.getBnext();
				}

				// 분석결과가 NULL인 경우, 분석실패 처리
				if (anal == null) {
					// A path with no inner nodes fails. A token the language models call foreign
					// becomes an unknown word with cost 5000.
					vtbs.finalize(pron_len);
					if (isForeignStr(token.getTextStr(),anal)) {
						return morphUsrDefine(tokens, token_index, MorphCodes.unk, 5000);
					}
					else {
						return null;
					}
				}

				if (PRINT_DEBUG_INFO) {
					System.err.println("Candi " + candi + ": " + new String(anal)
							+ "\t" + analCost);
				}

				// 복합명사 분해
				anal = decomposeNoun(anal);

				// 중복방지
				if (Arrays.equals(anal, anal_past)) {
					if (bestEnd != 0)
						break;
					continue;
				}

				// 조건: 1순위 분석결과에 대한 유효결과 여부체크
				if (ret_result == null) {
					// Only the first accepted candidate is checked by isValidResult. If it fails,
					// the whole token fails here and later dictionaries are tried.
					if (!isValidResult(anal)) {
						vtbs.finalize(pron_len);
						return null;
					}
				}

				// 1순위일 경우만 기준보다 코스트가 높을 경우 미등록어 처리
				if (ret_result == null && analCost > 3303
						&& isForeignStr(token.getTextStr(),anal)) {
					vtbs.finalize(pron_len);
					// A high-cost first candidate on a foreign-looking token is replaced by an
					// unknown-word analysis. When the token ends in one of these Korean particle
					// or ending syllables, it is failed instead.
					if (    !token.getTextStr().endsWith("다")
						&&  !token.getTextStr().endsWith("요")
						&&  !token.getTextStr().endsWith("은")
						&&  !token.getTextStr().endsWith("는")
						&&  !token.getTextStr().endsWith("이")
						&&  !token.getTextStr().endsWith("가")
						&&  !token.getTextStr().endsWith("을")
						&&  !token.getTextStr().endsWith("를")
						&&  !token.getTextStr().endsWith("에")
						&&  !token.getTextStr().endsWith("의")
						&&  !token.getTextStr().endsWith("도")
						&&  !token.getTextStr().endsWith("로")
						&&  !token.getTextStr().endsWith("와")) {
						return morphUsrDefine(tokens, token_index, MorphCodes.unk, 5000);
					}
					return null;
				}

				// anal_past is taken before the cost suffix is appended, so the duplicate check
				// compares bare analyses.
				anal_past = anal;
				// Each candidate gets COST_DELIM plus its cost. For cost 4200 the first entry
				// becomes "4200\t" + anal + COST_DELIM + "4200".
				byte[] cost_str_arr = Integer.toString(analCost).getBytes();
				byte[] tmp = UtilArrays.array_append(
						AnalCodes.ANAL_COST_DELIM, 2, cost_str_arr,
						cost_str_arr.length);

				anal = UtilArrays.array_append(anal, anal.length, tmp, tmp.length);

				if (PRINT_SYS_INFO) {
					UtilInfoPrinter.add_info(cost_str_arr);
				}

				// Only the first candidate writes the leading "cost\t" header. Later ones are
				// separated by ANAL_NEXT_DELIM.
				if (candi == 0) {
					tmp = UtilArrays.array_append(cost_str_arr, cost_str_arr.length,
							MorphCodes.tab, MorphCodes.tab.length);
					if (ret_result == null) {
						ret_result = tmp;
					}
					else {
						ret_result = UtilArrays.array_append(ret_result, ret_result.length, tmp, tmp.length);
					}
				} else {
					if (ret_result == null) {
						ret_result = AnalCodes.ANAL_NEXT_DELIM;
					}
					else {
						ret_result = UtilArrays.array_append(ret_result, ret_result.length,
								AnalCodes.ANAL_NEXT_DELIM, 2);
					}
				}

				ret_result = UtilArrays.array_append(ret_result, ret_result.length, anal, anal.length);
				candi++;

				if (bestEnd != 0)
					break;

			} else {
				// Over-limit paths are skipped. At most link-count such skips are allowed before
				// the loop gives up.
				if (bestEnd != 0)
					break;
				loopCnt++;
				if (loopCnt >= vtbs.getLink_count()) {
					break;
				}
			}
		}

		if (PRINT_SYS_INFO) {
			UtilInfoPrinter.done_adding_info();
		}

		// Every return path after vtbs.init releases the graph with finalize.
		vtbs.finalize(pron_len);
		return ret_result;
	}

	/**
	 * Compares Korean and foreign language-model perplexity on the jamo decomposition of the token
	 * text. When pplK is below 5, the token is foreign only if pplF is also below 5 and pplK/pplF
	 * exceeds 1.11. Otherwise it is foreign when the ratio exceeds 1.5. For pplK 12 and pplF 6 the
	 * ratio is 2, so the result is true. A true result can still be overturned by the shape of
	 * anal_str.
	 */
	private boolean isForeignStr(String aName, byte anal_str[]) {
		String jamoStr = Jamo.decomposeString( aName );

		double pplK = lmKorean.perplexity( jamoStr );
		double pplF = lmForeign.perplexity( jamoStr );
		double odds = pplK / pplF;

		boolean result = false;
		
		if (pplK < 5.0){
			if (pplF < 5.0 && odds > 1.11) {
				result = true;
			}else {
				result = false;
			}
		}
		else if (odds > 1.5){
			result = true;
		}
		else if (odds < 0.67){
			result = false;
		}
		else{
			result = false;
		}
		if (this.PRINT_DEBUG_INFO) {
			System.err.println("FL DETECT RESULT: " + result);
		}

		// Given an analysis, a foreign verdict is dropped when an nnk tag appears, or when any
		// morph form is longer than 6 bytes, which is more than two 3-byte UTF-8 Hangul syllables.
		if (anal_str != null && result)
		{
			int start = 0, end = 0;
			if((end = UtilArrays.indexOf(anal_str, start, TAG_NNK)) > 0){
				return false;
			}
			start = 0; end = 0;
			while ((end = UtilArrays.indexOf(anal_str, start, AnalCodes.ANAL_POS_DELIM)) > 0) {
				// 형태소 길이가 6바이트를 넘으면 result=false
				if (end - start > 6) {
					return false;
				}
				if ((start = UtilArrays.indexOf(anal_str, end + 1, AnalCodes.ANAL_MORPH_DELIM)) < 0) {
					break;
				}
				// Skips the 2-byte morph delimiter to reach the start of the next form.
				start += 2;
			}
		}
		return result;
	}

	/**
	 * Byte 1 followed by "/nn", the same form as the string tags below. decomposeNoun matches it
	 * to find noun tags.
	 */
	private static final byte[] TAG_N = {1, '/', 'n', 'n'};

	/**
	 * 복합 명사 분해 모듈 연결 유틸
	 * @param anal_str 형태소 분석 결과
	 * @return byte[] 형태소 분석 결과 (복합명사 분해 결과가 포함)
	 *
	 * @see com.skplanet.nlp.morph.decomp.DecomposeNoun
	 */
	private byte[] decomposeNoun(byte[] anal_str) {
		// Rewrites an analysis by handing each noun form of at least 9 bytes, whose tag continues
		// with 'g' or 'p' after "nn", to decompNoun. The form and its tag are replaced by whatever
		// decompose returns. Every other byte is copied through in order. Returns the input array
		// itself when nothing was copied.
		int cursor = 0;
		int lex_start = 0;
		int lex_end = 0;
		byte[] decomposed_str = null;
		byte[] lex_str = null;
		byte[] ret = null;

		// lex_start marks the first byte not yet copied into ret. cursor is the position of the
		// current noun tag.
		while ((cursor = UtilArrays.indexOf(anal_str, cursor, TAG_N)) > 0) {
			boolean isDecomposed = false;

			// 태그 다섯번째 바이트가 'g' 또는 'p'인 명사만 복합명사 분해를 시도한다.
			if ((cursor > 0)
					&& (anal_str[cursor + 4] == 'g' || anal_str[cursor + 4] == 'p')
					) {
				// Copies every whole morph, each ending with its 2-byte delimiter, that lies
				// before this noun tag. lex_start is left at the start of the noun's form.
				while (((lex_end = UtilArrays.indexOf(anal_str, lex_start,
						AnalCodes.ANAL_MORPH_DELIM)) > 0) && (lex_end <= cursor)) {
					if (ret == null) {
						ret = Arrays.copyOfRange(anal_str, 0, lex_end + 2);
					} else {
						ret = UtilArrays.array_append(ret, ret.length,
								Arrays.copyOfRange(anal_str, lex_start, lex_end + 2),
								(lex_end + 2) - lex_start);
					}
					lex_start = lex_end + 2;
				}

				lex_end = cursor;

				//
				// 9바이트(한글 3음절) 이상인 경우만 분해시도
				//
				if ((lex_end - lex_start) >= 9) {
					// Only the form bytes are passed to the decomposer, not the tag.
					lex_str = Arrays.copyOfRange(anal_str, lex_start, lex_end);
					decomposed_str = decompNoun.decompose(lex_str);
					if (decomposed_str != null) {
						if (ret == null) {
							ret = Arrays.copyOfRange(decomposed_str, 0, decomposed_str.length);
						} else {
							ret = UtilArrays.array_append(ret, ret.length, decomposed_str, decomposed_str.length);
						}

						isDecomposed = true;
					}
				}

				// Looks for the delimiter after this noun. A miss means the noun was the last
				// morph, so the rest is copied (or dropped if decomposed) and the scan ends.
				cursor = UtilArrays.indexOf(anal_str, ++lex_end, AnalCodes.ANAL_MORPH_DELIM);
				if (cursor < 0) {
					if (!isDecomposed) {
						cursor = anal_str.length;
						if (ret == null) {
							ret = Arrays.copyOfRange(anal_str, 0, cursor);
						}
						else {
							ret = UtilArrays.array_append(ret, ret.length, 
									Arrays.copyOfRange(anal_str, lex_start, cursor), 
									cursor - lex_start);
						}
					}
					else {
						// Marks everything as consumed so the tail copy after the loop adds
						// nothing.
						lex_start = anal_str.length;
					}
					break;
				} else if (isDecomposed && ret != null) {
					ret = UtilArrays.array_append(ret, ret.length,
							AnalCodes.ANAL_MORPH_DELIM, AnalCodes.ANAL_MORPH_DELIM.length);
				}

				// Skips the delimiter. The bytes up to here are copied below only when the noun
				// was not decomposed.
				cursor += 2;
			} else {
				// Other noun tags are skipped by 7 bytes, clamped to the array end, and copied
				// unchanged below.
				cursor += 7;
				if (cursor > anal_str.length) {
					cursor = anal_str.length;
				}
			}

			if (!isDecomposed) {
				if (ret == null) {
					ret = Arrays.copyOfRange(anal_str, 0, cursor);
				}
				else {
					ret = UtilArrays.array_append(ret, ret.length,
							Arrays.copyOfRange(anal_str, lex_start, cursor), 
							cursor - lex_start);
				}
			}

			lex_start = cursor;
		}

		// Copies the tail that follows the last noun tag once no further tag is found.
		if (cursor < 0 && lex_start > 0
				&& lex_start < anal_str.length) {
			ret = UtilArrays.array_append(ret, ret.length,
					Arrays.copyOfRange(anal_str, lex_start, anal_str.length),
					anal_str.length - lex_start);
		}

		if (ret == null) {
			ret = anal_str;
		}

		return ret;
	}

	/**
	 * Tag patterns searched by isValidResult and isForeignStr. Each is byte 1, '/', then the tag
	 * name.
	 */
	private static final byte[] TAG_V 		= "\1/v".getBytes();
	private static final byte[] TAG_E 		= "\1/e".getBytes();
	private static final byte[] TAG_EC 		= "\1/ec".getBytes();
	private static final byte[] TAG_EF 		= "\1/ef".getBytes();
	private static final byte[] TAG_EP 		= "\1/ep".getBytes();
	private static final byte[] TAG_ETM		= "\1/etm".getBytes();
	private static final byte[] TAG_ETN		= "\1/etn".getBytes();

	private static final byte[] TAG_IC 		= "\1/ic".getBytes();

	private static final byte[] TAG_MA 		= "\1/ma".getBytes();
	private static final byte[] TAG_NNK 	= "\1/nnk".getBytes();

	/**
	 * UTF-8 bytes of the jamo ㄴ and ㄹ, compared against the start of the morph that follows an nnk
	 * tag.
	 */
	private static final byte[] CODA_N      = "ㄴ".getBytes(StandardCharsets.UTF_8);
	private static final byte[] CODA_L      = "ㄹ".getBytes(StandardCharsets.UTF_8);
	/**
	 * Matches the syllable 의 directly followed by a jk tag.
	 */
	private static final byte[] TAG_JKG   	= "의\1/jk".getBytes(StandardCharsets.UTF_8);

	/**
	 * Rejects first-ranked sysdic analyses with implausible tag sequences and returns true when no
	 * rule fires.
	 */
	private boolean isValidResult(byte[] anal_str) {
		int rpos = 0;
		int lpos = 0;
		int cursor = 0;

		// When an ic tag is present, the analysis is rejected if any ma tag occurs, or if
		// lastIndexOf reports a tag delimiter before the ic tag at an offset above zero.
		if (UtilArrays.indexOf(anal_str, cursor, TAG_IC) > 0) {
			if (UtilArrays.indexOf(anal_str, cursor, TAG_MA) > 0) {
				return false;
			}

			if ((cursor = UtilArrays.indexOf(anal_str, 0, TAG_IC)) > 0 && 
				UtilArrays.lastIndexOf(anal_str, cursor, AnalCodes.ANAL_POS_DELIM) > 0) {
				return false;
			}
		}

		// 의 tagged jk is rejected when the tag found by lastIndexOf before it starts with ec, ef,
		// ep or etm.
		if ((cursor = UtilArrays.indexOf(anal_str, 0, TAG_JKG)) > 0) {
			lpos = UtilArrays.lastIndexOf(anal_str, cursor, AnalCodes.ANAL_POS_DELIM);
			if (lpos > 0 && (
				UtilArrays.equals_n_array(anal_str, lpos, TAG_EC, TAG_EC.length) || 
				UtilArrays.equals_n_array(anal_str, lpos, TAG_EF, TAG_EF.length) || 
				UtilArrays.equals_n_array(anal_str, lpos, TAG_EP, TAG_EP.length) ||  
				UtilArrays.equals_n_array(anal_str, lpos, TAG_ETM, TAG_ETM.length))) {
				return false;
			}
		}

		cursor = 0;
		if ((cursor = UtilArrays.indexOf(anal_str, 0, TAG_NNK)) > 0) {
			// cursor+7 is past the 5-byte nnk tag and the 2-byte morph delimiter, so this checks
			// whether the next morph begins with ㄴ or ㄹ.
			if (cursor + 7 == UtilArrays.indexOf(anal_str, cursor, CODA_N)) {
				return false;
			}
			if (cursor + 7 == UtilArrays.indexOf(anal_str, cursor, CODA_L)) {
				return false;
			}
		}

		cursor = 0;
		// For an etn tag, end is the delimiter before its morph, and start is the tag delimiter of
		// the preceding morph. start+2 is the first letter of that tag.
		if ((cursor = UtilArrays.indexOf(anal_str, 0, TAG_ETN)) > 0) {
			int end = UtilArrays.lastIndexOf(anal_str, cursor, AnalCodes.ANAL_MORPH_DELIM);
			int start = UtilArrays.lastIndexOf(anal_str, end, AnalCodes.ANAL_POS_DELIM);

			// The morph before etn must be tagged v…, xs… or ep….
			if (!(
				(anal_str[start + 2] == 'v') || 
				(anal_str[start + 2] == 'x' && anal_str[start + 3] == 's') || 
				(anal_str[start + 2] == 'e' && anal_str[start + 3] == 'p')
				)) {
				return false;
			}
		}

		//
		// 용언 이후 어미의 순서 체크
		//
		cursor = 0;
		// The morph right after each v tag must carry an e tag. A verb with nothing after it
		// fails.
		while( (lpos = UtilArrays.indexOf(anal_str, cursor, TAG_V)) > 0){
			if((cursor = UtilArrays.indexOf(anal_str, lpos, AnalCodes.ANAL_MORPH_DELIM)) < 0) { return false; }
			if((rpos = UtilArrays.indexOf(anal_str, cursor, TAG_E)) < 0){ return false; }
			// If no delimiter follows the following morph, that morph is the last one and the
			// check stops.
			if((cursor = UtilArrays.indexOf(anal_str, cursor + 1, AnalCodes.ANAL_MORPH_DELIM)) < 0) { break; }
			// If the first e tag lies beyond the following morph, the morph directly after the
			// verb is not an ending.
			if(rpos > cursor) { return false; }
		}
		return true;
	}

	/**
	 * 받침 여부를 반환한다. (util)
	 * @param tokens 형태소 분석 대상(token) 객체
	 * @param token_index 형태소 분석 대상(token)의 인덱스
	 * @return int 받침 여부
	 * <ul>
	 * <li>받침 없음: 'n'(0x6E, 110)
	 * <li>받침 ㄹ: 'l'(0x6C, 108)
	 * <li>받침 있음: 'y'(0x79, 121)
	 * <li>판별 불가: 0
	 * </ul>
	 */
	protected int morphKorTokenNyl(Tokens tokens, int token_index) {
		// last1 and last2 stay 0 for texts shorter than 1 or 2 chars. Char 0 falls to the default
		// case and gives 0.
		char last1 = 0;
		char last2 = 0;
		Token token = tokens.getToken(token_index);

		if (token == null) {
			return 0;
		}

		char[] text = token.getText();
		int text_len = text.length;

		if (text_len >= 1) {
			last1 = text[text_len - 1];
		}

		if (text_len >= 2) {
			last2 = text[text_len - 2];
		}

		// Only type 512 goes through the syllable rule. The converted last char is read as a
		// Hangul syllable code, with final index 0 giving 'n' and 8 giving 'l'.
		if (token.getType() == 512) {
			// 마지막 글자의 코드 변환
			char conv = UCSConverter.ucs2CharCode(last1);

			// 한글 받침 판별
			int x = (conv - 0xAC00) % 28;
			if (x == 0) {
				return 'n';
			}
			if (x == 8) {
				return 'l';
			}
			return 'y';
		}

		// 마지막 글자를 소문자로 변환하여 판별
		switch (UCSConverter.ucs2ToLower(last1)) {
		/* 숫자 */
		case '0':
		// Digits are mapped by fixed groups: 0, 3 and 6 give 'y', 1, 7 and 8 give 'l', and 2, 4, 5
		// and 9 give 'n'.
		case '3':
		case '6':
			return 'y';

		case '1':
		case '7':
		case '8':
			return 'l';

		case '2':
		case '4':
		case '5':
		case '9':
			return 'n';

		/* 영문자 */
		case 'a':
		case 'c':
		case 'd':
		case 'f':
		case 'g':
		case 'h':
		case 'i':
		case 'j':
		case 'k':
		case 'o':
		case 'q':
		case 'r':
		case 's':
		case 't':
		case 'u':
		case 'v':
		case 'w':
		case 'x':
		case 'y':
		case 'z':
			return 'n';

		case 'b':
		case 'm':
		case 'n':
		case 'p':
			return 'n';

		// Every branch for a final 'e' returns 'y', whatever the previous letter is.
		case 'e':
			switch (UCSConverter.ucs2ToLower(last2)) {
			case 'l':
				return 'y';
			case 'm':
			case 'n':
				return 'y';
			default:
				return 'y';
			}

		case 'l':
			return 'y';

		// Any other last char, for example punctuation, gives 0. The caller then uses the UNKNOWN
		// connection.
		default:
			return 0;
		}
	}

	/**
	 * Headers holding the fixed first cost that morphKorByNnqdic and morphKorByExtra write at
	 * offset 0 of result. Each is TAB_LENGTH (5) bytes.
	 */
	private static final byte[] TAB_1000 = "1000\t".getBytes();
	private static final byte[] TAB_1500 = "1500\t".getBytes();
	private static final byte[] TAB_2000 = "2000\t".getBytes();
	private static final byte[] TAB_3000 = "3000\t".getBytes();

	private static final int	TAB_LENGTH		= 5;
	/**
	 * 개체명 사전과 국문사전 검색을 시도한다. (util)
	 * @param tokens 형태소 분석 대상(token) 객체
	 * @param token_index 형태소 분석 대상(token)의 인덱스
	 * @return byte[] 형태소 분석 그래프
	 */
	protected byte[] morphKorByNnqdic(Tokens tokens, int token_index) {
		Token token = tokens.getToken(token_index);
		char[] text = token.getText();
		int text_len = text.length;
		char[] query = null;
		byte[] srch_result = null;
		byte[] data = null;

		//
		// 국문사전 완전매칭
		//
		query = UtilArrays.array_append(PRE_DIC_NN, PRE_DIC_MARK_LEN, text, text_len);
		// A whole-token noun entry in the pre-dictionary wins before any named-entity split.
		if ((srch_result = korPreDic.searchTrie(query)) != null) {
			return srch_result;
		}

		//
		// 개체명 사전 최장 매칭
		//
		int match_len = korNeDic.searchTrieMaxLen(text);

		//
		// 개체명 사전 완전매칭
		//
		if (match_len == text_len) {
			// If the named-entity dictionary matches the whole token, the token becomes a single
			// nnp with cost 1000.
			srch_result = morphUsrDefine(tokens, token_index, MorphCodes.nnp, 1000);
			return srch_result;
		}

		//
		// 개체명 매칭 이후 나머지 부분 검색 (1)
		//
		query = UtilArrays.array_append(PRE_DIC_NN,
		 0, PRE_DIC_MARK_LEN, text, match_len, text_len - match_len);

		// Searches the rest of the text after the longest named-entity prefix as a noun. With
		// match_len 3 on a 5-char token, the key is "#NN#" plus chars 3 and 4.
		if ((data = korPreDic.searchTrie(query)) != null) {
			int anal_start = 0;
			int anal_end = 0;
			int anal_len = 0;
			int mc = 0;

			// Dictionary data is "cost\t" followed by analyses separated by ANAL_NEXT_DELIM.
			if ((anal_start = UtilArrays.indexOf(data, MorphCodes.tab)) < 0) {
				return null;
			}
			anal_start++;

			// The named-entity prefix becomes its own nnp morph. With match_len 0 it is empty and
			// no prefix morph is written.
			byte[] buff = UCSConverter.ucs2NtoUtf8(text, match_len);
			System.arraycopy(TAB_1000, 0, result, 0, TAB_LENGTH);
			int data_len = data.length;
			int buff_len = buff.length;
			int result_len = TAB_LENGTH;
			// mc only counts analyses, and data_len is just an upper bound. The loop ends when no
			// further separator is found.
			for (mc = 0; mc < data_len; mc++) {
				anal_end = UtilArrays.indexOf(data, anal_start, AnalCodes.ANAL_NEXT_DELIM);
				if (anal_end < 0) {
					break;
				}
				anal_len = anal_end - anal_start;

				if (mc != 0) {
					System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
					result_len += 2;
				}

				if (buff_len > 0) {
					System.arraycopy(buff, 0, result, result_len, buff_len);
					result_len += buff_len;
					System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
					result_len += 2;
					System.arraycopy(MorphCodes.nnp, 0, result, result_len, 3);
					result_len += 3;
					System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
					result_len += 2;
				}

				System.arraycopy(data, anal_start, result, result_len, anal_len);
				result_len += anal_len;
				anal_start = anal_end + 2;
			}

			// The analysis after the last separator, or the only one, is written here.
			anal_end = data.length;
			anal_len = anal_end - anal_start;

			if (mc != 0) {
				System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
				result_len += 2;
			}

			if (buff_len > 0) {
				System.arraycopy(buff, 0, result, result_len, buff_len);
				result_len += buff_len;
				System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
				result_len += 2;
				System.arraycopy(MorphCodes.nnp, 0, result, result_len, 3);
				result_len += 3;
				System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
				result_len += 2;
			}

			System.arraycopy(data, anal_start, result, result_len, anal_len);
			result_len += anal_len;
			
			// Returns a trimmed copy so that the shared buffer does not escape.
			return Arrays.copyOf(result, result_len);
		}

		//
		// 개체명 매칭 이후 나머지 부분 검색 (2)
		//
		query = UtilArrays.array_append(PRE_DIC_NP,
			 0, PRE_DIC_MARK_LEN, text, match_len, text_len - match_len);

		data = null;
		// Same assembly with the proper-noun key and the 1500 header.
		if ((data = korPreDic.searchTrie(query)) != null) {
			int anal_start = 0;
			int anal_end = 0;
			int anal_len = 0;
			int mc = 0;

			if ((anal_start = UtilArrays.indexOf(data, MorphCodes.tab)) < 0) {
				return null;
			}
			anal_start++;

			byte[] buff = UCSConverter.ucs2NtoUtf8(text, match_len);
			System.arraycopy(TAB_1500, 0, result, 0, TAB_LENGTH);
			int data_len = data.length;
			int buff_len = buff.length;
			int result_len = TAB_LENGTH;
			for (mc = 0; mc < data_len; mc++) {
				anal_end = UtilArrays.indexOf(data, anal_start, AnalCodes.ANAL_NEXT_DELIM);
				if (anal_end < 0) {
					break;
				}
				anal_len = anal_end - anal_start; 

				if (mc != 0) {
					System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
					result_len += 2;
				}

				if (buff_len > 0) {
					System.arraycopy(buff, 0, result, result_len, buff_len);
					result_len += buff_len;
					System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
					result_len += 2;
					System.arraycopy(MorphCodes.nnp, 0, result, result_len, 3);
					result_len += 3;
					System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
					result_len += 2;
				}

				System.arraycopy(data, anal_start, result, result_len, anal_len);
				result_len += anal_len;
				anal_start = anal_end + 2;
			}

			anal_end = data.length;
			anal_len = anal_end - anal_start;

			if (mc != 0) {
				System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
				result_len += 2;
			}

			if (buff_len > 0) {
				System.arraycopy(buff, 0, result, result_len, buff_len);
				result_len += buff_len;
				System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
				result_len += 2;
				System.arraycopy(MorphCodes.nnp, 0, result, result_len, 3);
				result_len += 3;
				System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
				result_len += 2;
			}

			System.arraycopy(data, anal_start, result, result_len, anal_len);
			result_len += anal_len;

			return Arrays.copyOf(result, result_len);
		}

		return null;
	}

	/**
	 * UTF-8 forms of single-syllable particles. morphKorByExtra compares them with the first 3
	 * bytes of an analysis.
	 */
	private static final byte[] NUN  = "는".getBytes(StandardCharsets.UTF_8);
	private static final byte[] GA   = "가".getBytes(StandardCharsets.UTF_8);
	private static final byte[] LUL  = "를".getBytes(StandardCharsets.UTF_8);
	private static final byte[] EUN  = "은".getBytes(StandardCharsets.UTF_8);
	private static final byte[] EI   = "이".getBytes(StandardCharsets.UTF_8);
	private static final byte[] EUL  = "을".getBytes(StandardCharsets.UTF_8);

	/**
	 * 국문사전 검색 유틸. substring으로 검색한다.
	 * @param tokens 형태소 분석 대상(token) 객체
	 * @param token_index 형태소 분석 대상(token)의 인덱스
	 * @return byte[] 형태소 분석 그래프
	 */
	protected byte[] morphKorByExtra(Tokens tokens, int token_index) {
		Token token = tokens.getToken(token_index);
		char[] text = token.getText();
		int text_len = text.length;
		char[] query = null;
		byte[] data = null;

		// 토큰의 길이가 3보다 작으면 제외한다.
		if (text_len < 3) {
			// Splits the token at i = 1, 2, … and looks up the tail text[i..]. The head becomes an
			// unk morph. A noun hit costs 2000, and a proper-noun hit with a head of at least 2
			// chars costs 3000.
			return null;
		}

		// 1 <= i < text_len 위치에서 앞부분과 뒷부분으로 나누어 뒷부분을 검색
		for (int i = 1; i < text_len && (text_len - i >= 1); i++) {

			//
			//국내 일반명사, substring 으로 검색
			//
			query = UtilArrays.array_append(PRE_DIC_NN, 0, PRE_DIC_MARK_LEN, text, i, text_len - i);
			if ((data = korPreDic.searchTrie(query)) != null) {
				int anal_start = 0;
				int anal_end = 0;
				int anal_len = 0;

				if ((anal_start = UtilArrays.indexOf(data, MorphCodes.tab)) < 0) {
					return null;
				}
				// anal_start now points at the first analysis after the tab.
				anal_start++;

				//
				//미등록어 처리 시 분해된 뒷부분이 앞 글자의 받침에 따른 특정 단음절어인 경우 무시 처리
				//
				if(
					(text_len - i > 1) || // 뒷부분이 단음절이 아님
					(
						(morphKorJongsungCheck(text[i-1]) == 1) && // 1: 받침있음
						(
							!UtilArrays.equals_n_array(data, anal_start, EUN, 3)  &&
							!UtilArrays.equals_n_array(data, anal_start, EI, 3) &&
							!UtilArrays.equals_n_array(data, anal_start, EUL, 3)
						) 
					) || 
					(
						(morphKorJongsungCheck(text[i-1]) != 1) && // 받침없음 또는 한글 음절 아님
						(
							(morphKorJongsungCheck(text[i-1]) != 0) ||
							(
								!UtilArrays.equals_n_array(data, anal_start, NUN, 3)  &&
								!UtilArrays.equals_n_array(data, anal_start, GA, 3) &&
								!UtilArrays.equals_n_array(data, anal_start, LUL, 3)
							)
						)
					)
				){
					// A noun hit is used unless the tail is a single syllable that looks like a
					// particle fitting the head's last syllable. For "사과는" at i=2, '과' (0xACFC,
					// 252 % 28 = 0) has no final, so an analysis starting with 는 is skipped.
					byte[] buff = UCSConverter.ucs2NtoUtf8(text, i);
					System.arraycopy(TAB_2000, 0, result, 0, TAB_LENGTH);
					int data_len = data.length;
					int buff_len = buff.length;
					int result_len = TAB_LENGTH;
					int mc = 0;

					for (mc = 0; mc < data_len; mc++) {
						anal_end = UtilArrays.indexOf(data, anal_start, AnalCodes.ANAL_NEXT_DELIM);
						if (anal_end < 0) {
							break;
						}
						anal_len = anal_end - anal_start;

						if (mc != 0) {
							System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
							result_len += 2;
						}

						// Each analysis is written as head/unk, the morph delimiter, then the
						// dictionary analysis.
						System.arraycopy(buff, 0, result, result_len, buff_len);
						result_len += buff_len;
						System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
						result_len += 2;
						System.arraycopy(MorphCodes.unk, 0, result, result_len, 3);
						result_len += 3;
						System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
						result_len += 2;
						System.arraycopy(data, anal_start, result, result_len, anal_len);
						result_len += anal_len;
						anal_start = anal_end + 2;
					}

					anal_end = data.length;
					anal_len = anal_end - anal_start;

					if (mc != 0) {
						System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
						result_len += 2;
					}

					System.arraycopy(buff, 0, result, result_len, buff_len);
					result_len += buff_len;
					System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
					result_len += 2;
					System.arraycopy(MorphCodes.unk, 0, result, result_len, 3);
					result_len += 3;
					System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
					result_len += 2;
					System.arraycopy(data, anal_start, result, result_len, anal_len);
					result_len += anal_len;
					
					return Arrays.copyOf(result, result_len);
				}
				
				// A skipped noun hit moves straight to the next split, so the proper-noun key is
				// not tried for this i.
				continue;
			}

			//
			//국내 고유명사, substring 으로 검색
			//
			// 앞부분의 길이가 2보다 작으면 제외한다.
			if(i < 2){continue;}

			// Proper-noun tails have no particle filter.
			query = UtilArrays.array_append(PRE_DIC_NP, 0, PRE_DIC_MARK_LEN, text, i, text_len - i);
			data = null;
			if ((data = korPreDic.searchTrie(query)) != null) {
				int anal_start = 0;
				int anal_end = 0;
				int anal_len = 0;
				if ((anal_start = UtilArrays.indexOf(data, MorphCodes.tab)) < 0) {
					return null;
				}
				anal_start++;

				byte[] buff = UCSConverter.ucs2NtoUtf8(text, i);
				System.arraycopy(TAB_3000, 0, result, 0, TAB_LENGTH);
				int data_len = data.length;
				int buff_len = buff.length;
				int result_len = TAB_LENGTH;
				int mc = 0;

				for (mc = 0; mc < data_len; mc++) {
					anal_end = UtilArrays.indexOf(data, anal_start, AnalCodes.ANAL_NEXT_DELIM);
					if (anal_end < 0) {
						break;
					}
					anal_len = anal_end - anal_start;

					if (mc != 0) {
						System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
						result_len += 2;
					}

					System.arraycopy(buff, 0, result, result_len, buff_len);
					result_len += buff_len;
					System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
					result_len += 2;
					System.arraycopy(MorphCodes.unk, 0, result, result_len, 3);
					result_len += 3;
					System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
					result_len += 2;
					System.arraycopy(data, anal_start, result, result_len, anal_len);
					result_len += anal_len;
					
					anal_start = anal_end + 2;
				}

				anal_end = data.length;
				anal_len = anal_end - anal_start;

				if (mc != 0) {
					System.arraycopy(AnalCodes.ANAL_NEXT_DELIM, 0, result, result_len, 2);
					result_len += 2;
				}

				System.arraycopy(buff, 0, result, result_len, buff_len);
				result_len += buff_len;
				System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, result, result_len, 2);
				result_len += 2;
				System.arraycopy(MorphCodes.unk, 0, result, result_len, 3);
				result_len += 3;
				System.arraycopy(AnalCodes.ANAL_MORPH_DELIM, 0, result, result_len, 2);
				result_len += 2;
				System.arraycopy(data, anal_start, result, result_len, anal_len);
				result_len += anal_len;

				return Arrays.copyOf(result, result_len);
			}
		}

		return null;
	}

	/**
	 * 미등록어 영역에 대해서 사용자가 의미를 부여해 반환한다.
	 *
	 * @param tokens 형태소 분석 대상(token) 객체
	 * @param token_index 형태소 분석 대상(token)의 인덱스
	 * @param pos 대상 어절의 태그
	 * @param cost 대상 어절의 비용 parameter
	 * @return byte[] 형태소 분석 그래프
	 */
	protected byte[] morphUsrDefine(Tokens tokens, int token_index,
			byte[] pos, int cost) {
		byte[] buff = null, anal = null;
		// The whole token becomes one morph. The same cost is used as both start and end cost.
		buff = UCSConverter.ucs2ToUtf8( tokens.getToken(token_index).getText() );
		anal = makeAnalStr(buff, pos, cost, cost);
		return anal;
	}

	/**
	 * 일련의 morpheme 분석 결과를 분석 결과 출력 양식에 맞게 생성한다. (util)
	 * @param buff 형태소 문자열
	 * @param pos POS부착 대상어의 태그 parameter
	 * @param f_cost 시작 비용
	 * @param e_cost 끝 비용
	 * @return byte[]
	 */
	public byte[] makeAnalStr(byte[] buff, byte[] pos, int f_cost, int e_cost) {
		// Lays out "f_cost" tab form POS_DELIM pos COST_DELIM "e_cost" in an exactly sized array.
		// For a 3-byte form, 3-byte tag and costs 1 and 0, the size is 1+1+1+3+2*2+3 = 13.
		int buff_len = buff.length;
		byte[] f_cost_arr = String.valueOf(f_cost).getBytes();
		byte[] e_cost_arr = String.valueOf(e_cost).getBytes();
		int pos_len = pos.length;
		int f_cost_len = f_cost_arr.length;
		int e_cost_len = e_cost_arr.length;

		int offset = 0;
		int delim_len = 2;
		byte[] anal_str = new byte[f_cost_len +  // start cost
									e_cost_len + // end cost
									1 + // tab
									buff_len + // form
									delim_len*2 + // delimiters
									pos_len]; // [pos]

		System.arraycopy(f_cost_arr, 0, anal_str, offset, f_cost_len);
		offset += f_cost_len;
		System.arraycopy(MorphCodes.tab, 0, anal_str, offset, 1);
		offset += 1;

		System.arraycopy(buff, 0, anal_str, offset, buff_len);
		offset += buff_len;
		System.arraycopy(AnalCodes.ANAL_POS_DELIM, 0, anal_str, offset, delim_len);
		offset += delim_len;

		System.arraycopy(pos, 0, anal_str, offset, pos_len);
		offset += pos_len;
		System.arraycopy(AnalCodes.ANAL_COST_DELIM, 0, anal_str, offset, delim_len);
		offset += delim_len;

		// Writing e_cost fills the array to its last byte, so nothing needs trimming.
		System.arraycopy(e_cost_arr, 0, anal_str, offset, e_cost_len);
		return anal_str;
	}

	/**
	 * 분석된 결과를 Console에 출력한다.
	 * @param morphs 형태소 분석 결과를 담은 Morphs 객체
	 * @see com.skplanet.nlp.morph.Morphs#printMorphs2Console()
     */
	public void morphPrinter2Console(Morphs morphs) {
		// Delegates console output to Morphs.
		morphs.printMorphs2Console();
	}

	/**
	 * 분석 결과를 담은 Morphs 객체를 String으로 변환한다.
	 * @param morphs 형태소 분석 결과를 담은 Morphs 객체
	 * @return String 분석결과를 String으로 반환한다
	 * @see com.skplanet.nlp.morph.Morphs#printMorphs()
     */
	public String morphPrinter(Morphs morphs) {
		// Delegates conversion to a String to Morphs.
		return morphs.printMorphs();
	}

	/**
	 * 어휘 분석기(Tokenizer)의 분석 결과를 받아 형태소 분석을 수행한다.
	 * @param tokens 어휘 분석기를 통과한 Tokens 객체
	 * @return Morphs 형태소 분석 결과를 담은 Morphs 객체를 반환한다.
     */
	public Morphs morphParser(Tokens tokens) {
		// Each call starts a fresh Morphs, and Anals is cleared before the first token.
		Morphs morphs = MorphsFactory.create(this.morphMode, tokens.getAlloc());
		int tok_type = 0;
		Token token = null;
		char[] text = null;
		byte[] char_pos = null;
		byte[] buff = null;
		byte[] anal_str = null;

		anals.init();

		int token_count = tokens.getCount();
		for (int i = 0; i < token_count; i++) {
			token = tokens.getToken(i);
			tok_type = token.getType();
			text = token.getText();

			switch (tok_type) {
				// For type -2147483648 the token becomes one etc morph with start cost 1 and end
				// cost 0.
				case -2147483648: {
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.etc, 1, 0);	// 1: start cost, 0: end cost
					anals.anal_store(i, anal_str);
				}
				break;

				// Type 1 tokens add nothing and do not end the current batch.
				case 1:
					break;

				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 65536:
				case 131072: {
					// Separator tokens first resolve and flush the batch collected so far, so the
					// symbol morph lands after those analyses in Morphs.
					if (anals.getCount() >= 1) {
						anals.set_eos();
						anals.find_best_anal(tokens);
						anals.insert_best_anal(morphs);
						anals.init();
					}

					switch (tok_type) {
						case 6:
							// A token starting with '.' and longer than 1 char is retyped to 9 and
							// tagged se.
							if (text[0] == '.' && token.getLength() > 1) {
								token.setType(9);
								char_pos = MorphCodes.se;
							} else {
								char_pos = MorphCodes.sf; // char_pos = "sf"
							}
							break;
	
						case 2:
							char_pos = MorphCodes.cr; // char_pos = "cr"
							break;
	
						default:
							switch (tok_type) {
								case 3:
								case 4:
								case 5:
									char_pos = MorphCodes.ss;    // char_pos = "ss" 
									break;
	
								case 65536:
								case 131072:
									char_pos = MorphCodes.so;    // char_pos = "so"
									break;
	
								case 7:
								case 8:
									char_pos = MorphCodes.sp;    // char_pos = "sp"
									break;
	
								default:
									char_pos = MorphCodes.sw;    // char_pos = "sw"
									break;
							}
							break;
					}
					morphs.addMorph(text, char_pos, i);
				}
				break;

				case 14:
				case 15: {
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.sw,	1, 0);	// 1: start cost, 0: end cost
					anals.anal_store(i, anal_str);
				}
				break;

				case 16:
				case 31: {
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.sn, 1, 0);	// 1: start cost, 0: end cost
					anals.anal_store(i, anal_str);
				}
				break;

				case 32:
				case 47:
				case 48:
				case 63: {
					// ---- 영어 ----
					anal_str = morphUsrDefine(tokens, i, MorphCodes.eng, 5000);
					anals.anal_store(i, anal_str);
				}
				break;

				case 256: {
					// Lookups are tried from the most specific dictionary to the most general. The
					// first non-null analysis is stored, and unk with cost 5000 is the last
					// resort.
					if ((anal_str = morphKorByUsrPredicClient(tokens, i)) != null) {
						if (this.PRINT_DEBUG_INFO) {
							System.out.println("USR_PREDIC_CLIENT: " + new String(anal_str));
						}
						anals.anal_store(i, anal_str);
					} else if ((anal_str = morphKorByUsrPredic(tokens, i)) != null) {
						if (this.PRINT_DEBUG_INFO) {
							System.out.println("USR_PREDIC: " + new String(anal_str));
						}
						anals.anal_store(i, anal_str);
					} 
					else if ((anal_str = morphKorByPredic(tokens, i)) != null) {
						if (this.PRINT_DEBUG_INFO) {
							System.out.println("PREDIC: " + new String(anal_str));
						}
						anals.anal_store(i, anal_str);
					} 
					else if ((anal_str = morphKorBySysdic(tokens, i)) != null) {
						if (this.PRINT_DEBUG_INFO) {
							System.out.println("SYSDIC: " + new String(anal_str));
						}
						anals.anal_store(i, anal_str);
					} 
					else if ((anal_str = morphKorByNnqdic(tokens, i)) != null) {
						if (this.PRINT_DEBUG_INFO) {
							System.out.println("" + new String(anal_str));
						}
						anals.anal_store(i, anal_str);
					} 
					else if ((anal_str = morphKorByExtra(tokens, i)) != null) {
						if (this.PRINT_DEBUG_INFO) {
							System.out.println("EXTRA_DIC: " + new String(anal_str));
						}
						anals.anal_store(i, anal_str);
					} 
					else {
						anal_str = morphUsrDefine(tokens, i, MorphCodes.unk, 5000);
						anals.anal_store(i, anal_str);
					}
				}
				break;

				case 512: {
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.chn, 1, 0);	// 1: start cost, 0: end cost
					anals.anal_store(i, anal_str);
				}
				break;

				case 1024: {
					// ---- 일본어 ----
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.jpn, 1, 0);	// 1: start cost, 0: end cost
					anals.anal_store(i, anal_str);
				}
				break;

				case 16384: {
					// ---- 특수기호 (이모티콘 등) ----
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.emo, 1, 0);
					anals.anal_store(i, anal_str);
				}
				break;

				case 16640: {
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.unk, 1, 0);
					anals.anal_store(i, anal_str);
				}
				break;

				case 1048832: {
					buff = UCSConverter.ucs2ToUtf8(text);
					anal_str = makeAnalStr(buff, MorphCodes.njm, 1, 0);	// 1: start cost, 0: end cost
					anals.anal_store(i, anal_str);
				}
				break;

				// Type 268435456 becomes a whole-token nnp with cost 5000.
				case 268435456: {
					anal_str = morphUsrDefine(tokens, i, MorphCodes.nnp, 5000);
					if (this.PRINT_DEBUG_INFO) {
						System.out.println("" + new String(anal_str));
					}
					anals.anal_store(i, anal_str);
				}
				break;

				// Unhandled types flush the batch and add an etc morph directly, like separators.
				default: {
					if (anals.getCount() >= 1) {
						anals.set_eos();
						anals.find_best_anal(tokens);
						anals.insert_best_anal(morphs);
						anals.init();
					}
					morphs.addMorph(text, MorphCodes.etc, i);
				}
				break;

			} // EO switch( tok_type )

			// 과다한 경우의 수 방지를 위해, 20개의 단위로 분석 1 경로 추출 및 적재
			int count = anals.getCount();
			// Once the order of the newest stored analysis reaches 19, the batch is resolved so
			// that the number of path combinations stays bounded.
			if (count > 0) {
				if ((anals.get_anal(count - 1).getOrder() + 1) >= 20) {
					anals.set_eos();
					anals.find_best_anal(tokens);
					anals.insert_best_anal(morphs);
					anals.init();
				}
			}

		}

		// 마지막 처리가 종료된 후에 최적 경로 추출 및 적재
		if (anals.getCount() > 0) {
			// Resolves whatever remains after the last token.
			anals.set_eos();
			anals.find_best_anal(tokens);
			anals.insert_best_anal(morphs);
			anals.init();
		}

		// Picks result 0, marks the tokens with the morphs, then runs the POS correction.
		morphs.pickAResult(0);

		tokens.morphMarkingAtToken(morphs);

		// 분석결과 후보 정리
		morphs.morphKorPosCorrection(); 

		return morphs;
	}

	/**
	 * Indexed by jamo offset from 0x3131. The value is added to a syllable with no final in
	 * hangulJongMergeChar, and 0 means that jamo is not merged.
	 */
	public static final char[] SINGLE_TO_JONG = {1, 2, 3, 4, 5, 6, 7, 0, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 0, 18, 19, 20, 21, 22, 0, 23, 24, 25, 26, 27, 0};

	/**
	 * 이전 글자와 현재 글자를 받아 합쳐지는 형태인지 체크한다 (동일어절)
	 * 자모만 분리된 글자를 이전 음절 글자의 받침과 합친다.
	 * @param l 이전 글자
	 * @param r 현재 글자
	 * @return 병합된 글자 반환
	 */
	public static char[] hangulJongMergeChar(char l, char r) {
		// Merges a compatibility jamo into the preceding complete syllable. It returns one char,
		// or two chars for the case where a final ㅂ plus a jamo gives an extra syllable, and null
		// when no rule applies.
		char[] ret = null;

		// 이전 글자가 완성형 한글 음절이 아니면 null
		if (l < 0xAC00 || l > 0xD7AF) {
			return null;
		}

		// 현재 글자가 호환 자모가 아니면 null
		if (r < 0x3131 || r > 0x318E) {
			return null;
		}

		// After the shift, l % 28 is the current final index and r indexes SINGLE_TO_JONG.
		l = (char) (l - 0xAC00);
		r = (char) (r - 0x3131);
		// SINGLE_TO_JONG has 31 entries, so offsets above 30 would overrun it.
		if(r > 30){ return null; }

		ret = new char[1];
		if(SINGLE_TO_JONG[r]==0) return null;
		// With no final, the table value is added. For example, l offset 0 and r offset 3 give
		// SINGLE_TO_JONG[3] = 4, allowed, so the result is 0xAC00 + 4. The cases for existing
		// finals compare the raw offset r instead.
		switch (l % 28) {
		case 0: // 종성 없음
			switch (SINGLE_TO_JONG[r]) {
				case 4:
				case 8:
				case 16:
				case 17:
				case 19:
					ret[0] = (char) (l + 0xAC00 + SINGLE_TO_JONG[r]);
					break;
				default: // 합쳐지지 않음
					ret = null;
					break;
			}
			break;

		case 1: // 종성 ㄱ
			// Adding 2 or 3 to a syllable whose final index is 1 gives final index 3 or 4.
			if (r == 1) {
				ret[0] = (char) (l + 0xAC00 + 2);
			} else if (r == 0x15) {
				ret[0] = (char) (l + 0xAC00 + 3);
			} else {
				ret = null;
			}
			break;

		case 4: // 종성 ㄴ
			if (r == 0x18) {
				ret[0] = (char) (l + 0xAC00 + 5);
			} else if (r == 0x1E) {
				ret[0] = (char) (l + 0xAC00 + 6);
			} else {
				ret = null;
			}
			break;

		case 8: // 종성 ㄹ
			if (r == 1) {
				ret[0] = (char) (l + 0xAC00 + 9);
			} else if (r == 0x11) {
				ret[0] = (char) (l + 0xAC00 + 10);
			} else if (r == 0x12) {
				ret[0] = (char) (l + 0xAC00 + 11);
			} else if (r == 0x15) {
				ret[0] = (char) (l + 0xAC00 + 12);
			} else if (r == 0x1C) {
				ret[0] = (char) (l + 0xAC00 + 13);
			} else if (r == 0x1D) {
				ret[0] = (char) (l + 0xAC00 + 14);
			} else if (r == 0x1E) {
				ret[0] = (char) (l + 0xAC00 + 15);
			} else {
				ret = null;
			}
			break;

		case 17: // 종성 ㅂ
			if (r == 0x15) {
				ret[0] = (char) (l + 0xAC00 + 18);
			} else
			if(r==0x3){
				// The base syllable is restored by removing the final ㅂ (index 17), and a second
				// syllable is returned with it.
				ret = new char[2];
				ret[0] = (char) (l + 0xAC00 - 17);
				ret[1] = 0xC6B4;	// '운'
			}else
			if(r==0x10){
				ret = new char[2];
				ret[0] = (char) (l + 0xAC00 - 17);
				ret[1] = 0xC6C0;	// '움'
			}else {
				ret = null;
			}
			break;

		case 19: // 종성 ㅅ
			if (r == 0x15) {
				ret[0] = (char) (l + 0xAC00 + 20);
			} else {
				ret = null;
			}
			break;

		case 27: // 종성 ㅎ
			if (r == 0x3) {
				// Final ㅎ (index 27) is replaced by final index 4.
				ret[0] = (char) (l + 0xAC00 - 27 + 4);
			} else {
				ret = null;
			}
			break;

		default: // 합쳐지지 않음
			ret = null;
			break;
		} // END OF ( switch( l % 28 ) )

		return ret;
	}

	/**
	 * 어절 앞 조각의 마지막 글자와 어절 뒤 조각의 첫 글자를 병합한 결과를 반환한다.
	 * @param l_morph 앞부분의 형태소
	 * @param r_morph 뒷부분의 형태소
	 * @return 병합된 문자 배열 반환
	 */
	public static char[] morphRevision(Morph l_morph, Morph r_morph) {
		// Only morphs of the same token are merged, and both texts must be non-empty.
		if (l_morph == null || r_morph == null) {
			return null;
		}

		if (l_morph.getTokenNumber() != r_morph.getTokenNumber()) {
			return null;
		}

		char[] l_text = l_morph.getText();
		char[] r_text = r_morph.getText();
		if (l_text == null || r_text == null || l_text.length <= 0 || r_text.length <= 0) {
			return null;
		}

		char l = l_text[l_text.length - 1];
		char r = r_text[0];

		// Only the left text changes: its last char is replaced by the merged char or chars. The
		// right morph's remaining chars are not included.
		char []l_conv_str = hangulJongMergeChar(l, r);

		if(l_conv_str == null){ return null; }
		else{
			char[] l_conv = Arrays.copyOf(l_text, l_text.length - 1);
			l_conv = UtilArrays.array_append(l_conv, 0, l_conv.length, l_conv_str, 0, l_conv_str.length);
			return l_conv;
		}
	}

	/**
	 * 어절 앞 조각의 마지막 글자와 어절 뒤 조각의 첫 글자를 병합한 결과를 반환한다.
	 * @param morphs Morphs 객체
	 * @param l_morph_number 앞부분 형태소 인덱스
	 * @param r_morph_number 뒷부분 형태소 인덱스
	 * @return char[] 병합된 문자 배열을 반환
	 */
	public static char[] morphRevision(Morphs morphs, int l_morph_number, int r_morph_number) {
		// Looks up both morphs by index and applies the Morph-based overload, which returns null
		// if either is missing.
		Morph l_morph = morphs.getMorph(l_morph_number);
		Morph r_morph = morphs.getMorph(r_morph_number);

		return morphRevision(l_morph, r_morph);
	}

}
