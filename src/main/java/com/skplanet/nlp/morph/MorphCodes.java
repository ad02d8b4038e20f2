package com.skplanet.nlp.morph;

import java.util.Arrays;

/**
 * Tag byte strings, case particle lists and tuning limits. Tags are compared by content with
 * Arrays.equals. The final keyword fixes only the reference, so these arrays must not be changed
 * in place.
 */
public class MorphCodes {

	public static final byte[] tab	= { (byte)0x9 };
	public static final byte[] ch	= { 'c', 'h' };
	public static final byte[] ic	= { 'i', 'c' };
	public static final byte[] jp	= { 'j', 'p' };
	
	public static final byte[] s	= { 's' };
	public static final byte[] se	= { 's', 'e' };
	public static final byte[] sf	= { 's', 'f' }; /* 문장부호 특히,마침표 물음표 */
	public static final byte[] cr	= { 'c', 'r' }; /* 구분기호 , ; : 등 */
	public static final byte[] ss	= { 's', 's' };
	public static final byte[] so	= { 's', 'o' };
	public static final byte[] sp	= { 's', 'p' };
	public static final byte[] sw	= { 's', 'w' };
	public static final byte[] sn	= { 's', 'n' };
	
	public static final byte[] jk	= { 'j', 'k' };
	public static final byte[] jx	= { 'j', 'x' };
	
	public static final byte[] ec	= { 'e', 'c' };
	public static final byte[] ef	= { 'e', 'f' };
	public static final byte[] ep	= { 'e', 'p' };
	
	public static final byte[] vv	= { 'v', 'v' };
	public static final byte[] va	= { 'v', 'a' };
	public static final byte[] vx	= { 'v', 'x' };
	public static final byte[] vc	= { 'v', 'c' };
	
	public static final byte[] mm	= { 'm', 'm' };
	public static final byte[] ma	= { 'm', 'a' };
	public static final byte[] en	= { 'e', 'n' };
	public static final byte[] ne	= { 'n', 'e' };
	
	public static final byte[] nn	= { 'n', 'n' };
	public static final byte[] np	= { 'n', 'p' };
	public static final byte[] nr	= { 'n', 'r' };
	public static final byte[] xs	= { 'x', 's' };
	public static final byte[] jc	= { 'j', 'c' };
	
	public static final byte[] mag	= { 'm', 'a', 'g' };
	public static final byte[] maj	= { 'm', 'a', 'j' };
	public static final byte[] ncp	= { 'n', 'c', 'p' };
	public static final byte[] nsp	= { 'n', 's', 'p' };
	public static final byte[] nnb	= { 'n', 'n', 'b' };
	public static final byte[] nnp	= { 'n', 'n', 'p' };
	public static final byte[] nng	= { 'n', 'n', 'g' };
	/**
	 * nnK and nnk differ only by letter case, and the byte comparison is case-sensitive, so they
	 * never match each other.
	 */
	public static final byte[] nnK	= { 'n', 'n', 'K' }; /* 사용자 명사 */
	public static final byte[] nnk	= { 'n', 'n', 'k' }; /* 동사파생 명사 */
	
	public static final byte[] unk	= { 'u', 'n', 'k' };
	public static final byte[] eng	= { 'e', 'n', 'g' };
	public static final byte[] jpn	= { 'j', 'p', 'n' };
	public static final byte[] chn	= { 'c', 'h', 'n' };
	public static final byte[] emo	= { 'e', 'm', 'o' }; /* <:-、-:> <:- -:> :-｜| :-) */
	public static final byte[] etc	= { 'e', 't', 'c' }; /* 이모티콘 :<:-{-:> */

	public static final byte[] etn	= { 'e', 't', 'n' }; /* emoticon + nng */
	public static final byte[] etm	= { 'e', 't', 'm' }; /* emoticon + mmx */

	public static final byte[] bos	= { 'b', 'o', 's' }; /* Begin-Of-Sentence */
	public static final byte[] eos	= { 'e', 'o', 's' }; /* End-Of-Sentence */

	public static final byte[] jks = {'j','k','s'};
	public static final byte[] jko = {'j','k','o'};
	public static final byte[] jkv = {'j','k','v'};
	public static final byte[] jkc = {'j','k','c'};
	public static final byte[] jkq = {'j','k','q'};
	public static final byte[] jkg = {'j','k','g'};
	public static final byte[] jkb = {'j','k','b'};
	public static final byte[] jkx = {'j','k','x'};
	
	public static final byte[] num = {'n','u','m'};

	public static final byte[] xsv = { 'x','s','v' };
	public static final byte[] xsa = { 'x','s','a' };
	public static final byte[] xsn = {'x', 's', 'n'   };	
	public static final byte[] xpn	= { 'x', 'p', 'n' };
	public static final byte[] vcp = {'v', 'c', 'p'};
	public static final byte[] non	= { 'n', 'o', 'n' };		
	
	/* 질문/기타의 분류 없는 대명사 */
	public static final byte[] nq_etc	= {'n', 'q', '_', 'e', 't', 'c' };
	public static final byte[] njm	= {'n', 'j', 'm'	};
	
	
	/**
	 * These are space-separated word lists. getBytes uses the platform default charset, so their
	 * byte content follows that charset.
	 */
	public static final byte[] COMPLEMENT_CONDITION = " 되 아니 ".getBytes();
	
	public static final byte[] SUBJECTIVE = " 은 는 이 가 ㄴ 도".getBytes();
	
	public static final byte[] OBJECTIVE = " 을 를 ㄹ ".getBytes();
	
	public static final byte[] CONJUNCTIVE	= " 와 앤 과 ".getBytes();
	
	public static final byte[] VOCATIVE	= " 아 야 ".getBytes();
	
	public static final byte[] QUATATIVE = " 라 이라 ".getBytes();
	
	public static final byte[] GENITIVE = " 의 ".getBytes();
	
	public static final byte[] ADVERBIAL = " 에 로 으로 에게 에서 부터 보다 한테 ".getBytes();
	
	public static final byte[] ETC_CASE	= " 를 ".getBytes();
		
	/*
	 * 후치 분석에 적용 phrase 개수
	 */
	public static final int KOR_ANAL_PHRASE_COUNT	= 5;
	
	/* 전용사전 등록어 분석 Phrase */
	public static final int KOR_PRE_ANAL_PHRASE	= 0;
	/**
	 * Each phrase index has a matching name. The indexes run from 0 to 4, one for each of the
	 * KOR_ANAL_PHRASE_COUNT phrases.
	 */
	public static final String KOR_PRE_ANAL_PHRASE_STR = "PRE_PHRASE";
	/* 시스템(기본)사전 분석 Phrase */
	public static final int KOR_SYS_ANAL_PHRASE	= 1;
	public static final String KOR_SYS_ANAL_PHRASE_STR = "SYS_PHRASE";
	/* 미등록 미분석 후치합성어 분석 Phrase (후치명사, 접미파생명사, 합성명사) */
	public static final int KOR_NNQ_ANAL_PHRASE	= 2;
	public static final String KOR_NNQ_ANAL_PHRASE_STR = "NNQ_PHRASE";
	/* 미등록 연속 확장 분석 Phrase */
	public static final int KOR_EXT_ANAL_PHRASE	= 3;
	public static final String KOR_EXT_ANAL_PHRASE_STR = "EXT_PHRASE";
	/* 미등록 미분석 사용자 정의 분석 Phrase */
	public static final int KOR_ETC_ANAL_PHRASE	= 4;
	public static final String KOR_ETC_ANAL_PHRASE_STR = "ETC_PHRASE";
	
	/**
	 * This is the initial capacity of a Morph's predicate list, which grows past one as needed.
	 */
	public static final int INIT_PREDICATE_MATCH_SIZE = 1;
	
	/*========================    한국어 형태소 분석기 =========================*/
	
	public static final int    MAX_MORPH_LEN	= 256;	/* · 한 형태소 어절 분석의 최대 길이 */
	public static final int    MAX_CANDIDATE	= 3;  /* · 한 형태소 어절 분석의 최대 후보결과개수 */
	public static final int    MAX_LINKCANDI	= 3;  /* · 같은 POS를 갖는 형태소가 연결될 수 있는 최대 후보결과개수 */
	public static final int    MAX_OFF	= 1000;	/* · 한 형태소 분석시 사용가능한 OFF-LINE의 최대개수 */
	/**
	 * 256 * 36 = 9216.
	 */
	public static final int    MAX_ANAL_LEN	= (MAX_MORPH_LEN * 36);	/* · 한 형태소 어절 분석중에 얻어질 수 있는 최장길이 */
	public static final int    MAX_ANAL_CNT	= 20;  /* · 한 형태소 어절 분석의 최대 후보결과개수 */
	
	/* =============== 비용조정에 관계되는 매크로 정의 ================= */
	/* · 후보셀의 연결시 동일 포스 (n,v) 개가 연속될때, 그 연속된 후보셀 개수에 비례해서 비용을 곱해주겠다 */
	/* · ex) MAX_COST_MULTIPLE_WEIGHT == 2 --> 2개 이상 v,v / n,n 이 연결되면 비용X2, 3개 이상 시 비용X3 */
	public static final int    MAX_COST_MULTIPLE_WEIGHT	= 2;	/* 비용곱해주기 적용할 때의 가중치 */
	/**
	 * The caps shrink as more cells are joined (1000, 900, 800, 750), while the cap for any other
	 * count goes back to 900.
	 */
	public static final int    MAX_COST_2	= 1000;	/* · 두개를 결합한 후보셀의 최대비용값 (ex \n/n + \n/sc) */
	public static final int    MAX_COST_3	= 900;	/* · 세개를 결합한 후보셀의 최대비용값 (ex \n/n + \n/sc + \n/n) */
	public static final int    MAX_COST_5	= 800;	/* · 다섯개를 결합한 후보셀의 최대비용값 (ex \n/n + \n/sc + \n/n + ...) */
	public static final int    MAX_COST_8	= 750;	/* · 여덟개를 결합한 후보셀의 최대비용값 (ex \n/n + \n/sc + ... + \n/n) */
	public static final int    MAX_COST_REST	= 900;	/* · 그 외 결합 후보셀의 최대비용값 */

	/**
	 * These fields are mutable and process-wide, so set_n_best_limit changes them for every
	 * analyzer at once. Go through that method rather than assigning them, so BEAM_WIDTH stays
	 * N_BEST_LIMIT + 3.
	 */
	public static int    BEAM_WIDTH        = 5;
	public static int    N_BEST_LIMIT      = 3;
	public static final int    MODE_1_BEST      = 1;
	public static final int    MODE_2_BEST      = 2;
	public static final int    MODE_N_BEST      = 3;
	
	/*========================    한국어 형태소 분석기 =========================*/
		
	public static final char[] LEE_CHAR = "이".toCharArray();
	public static final byte[] LEE_BYTE = "이".getBytes();
	
	/**
	 * etn appears in both lists, so is_vcp_left and is_vcp_right both accept it.
	 */
	public static final byte[][] VCP_LEFT_ARRAY = { nng,nnp,
													nnb,nnk,
													np,nr,
													xsn,etn													
													};
	
	public static final byte[][] VCP_RIGHT_ARRAY = { ep,ec,
													ef,etm,
													etn
													};
	public static final int VCP_LEFT_ARRAY_LEN = VCP_LEFT_ARRAY.length;
	public static final int VCP_RIGHT_ARRAY_LEN = VCP_RIGHT_ARRAY.length;
	
	/**
	 * This is a linear content match against the list. A null tag equals no entry, so it returns
	 * false.
	 */
	public static boolean is_vcp_left( byte[] pos ) {
		byte[][] left_candidate = VCP_LEFT_ARRAY;
		for( int i=0, vcp_left_len=VCP_LEFT_ARRAY_LEN; i<vcp_left_len; i++ ) {
			if( Arrays.equals(pos, left_candidate[i]) )
			{
				return true;
			}
		}
		
		return false;
	}

	public static boolean is_vcp_right( byte[] pos ) {
		byte[][] right_candidate = VCP_RIGHT_ARRAY;
		for( int i=0, vcp_right_len=VCP_RIGHT_ARRAY_LEN; i<vcp_right_len; i++ ) {
			if( Arrays.equals(pos, right_candidate[i]) )
			{
				return true;
			}
		}
		
		return false;
	}
	
	/** 한국어 형태소 분석기 **/
	public static final  void set_n_best_limit( int limit ) {
		// A limit of 0 or below becomes 1, so the beam is never narrower than 4. For example, a
		// limit of 5 gives BEAM_WIDTH 8.
		if( limit <= 0) { limit = 1; }

		N_BEST_LIMIT = limit;
		BEAM_WIDTH   = ( N_BEST_LIMIT+3 );
	}
	
}
