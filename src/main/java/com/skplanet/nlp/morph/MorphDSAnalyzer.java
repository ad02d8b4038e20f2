/*
 * Runs morpheme analysis over a token list. Each token's type either picks a fixed tag or, for
 * Korean, starts a chain of dictionary lookups. The resulting analysis string goes into the
 * inherited anals buffer under the token's index. After all tokens are stored, an end marker is
 * set, the best path is found and copied into a new Morphs, and the buffer is reset. The first
 * result is then picked, marked back onto the tokens, and tag-corrected.
 */
package com.skplanet.nlp.morph;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.token.Token;
import com.skplanet.nlp.token.Tokens;

public class MorphDSAnalyzer extends MorphAnalyzer {
	public MorphDSAnalyzer(Dicts dicts,int morph_mode ){
		super( dicts,morph_mode );
	}
	/*******************************************************************************************/
    /* 1. MorphParser method * [C]                                                             */
    /*******************************************************************************************/

    public Morphs morphParser( Tokens tokens ) {
    	/* <Output> */
    	Morphs morphs = MorphsFactory.create( morphMode, tokens.getAlloc() );

    	/* Local Variables */
    	int tok_type;
    	Token token = null;
    	char[] text = null;
    	byte[] char_pos = null;
    	byte[] buff = null;
    	byte[] anal_str = null;

    	// Called before the loop and again after results are copied out, so each call begins from
    	// the state init leaves.
    	anals.init();

    	// Tokens are visited in order, and i is the key given to anal_store, so stored analyses
    	// line up with token positions.
    	for( int i=0, token_count=tokens.getCount(); i<token_count; ++i ) {
    		token = tokens.getToken(i);
    		tok_type = token.getType();
    		text = token.getText();

    		switch( tok_type ) {
    		/* Special #1 */
    		case -2147483648:
    			// Fixed-tag branches like this one convert the token text to UTF-8 and build a
    			// single analysis with the chosen tag.
    			buff = UCSConverter.ucs2ToUtf8( text );
    			anal_str = makeAnalStr( buff, MorphCodes.etc, 1, 0 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* Special #2: 문장부호 */
    		case 2:
    		case 3:
    		case 4:
    		case 5:
    		case 6:
    		case 7:
    		case 8:
    		case 65536:
    		case 131072:
    			// A type-6 token whose text starts with '.' and is longer than one character gets
    			// tag se, and its type is changed to 9 on the caller's token. For example, "..."
    			// becomes type 9 with tag se, while "." keeps its type and gets sf.
    			if( tok_type == 6 ) {
    				/* ex) 지시마침표(...) */
    				if( text[0] == '.' && token.getLength() > 1 )
    				{
    					token.setType( 9 );
    					char_pos = MorphCodes.se;
    				} else {
    					char_pos = MorphCodes.sf; 
    				}
    			} else if( tok_type == 2 ) {
    				char_pos = MorphCodes.cr;
    			} else if( tok_type == 5 || tok_type == 3 || tok_type == 4 ) {
    				char_pos = MorphCodes.ss;
    			} else if( tok_type == 65536 || tok_type == 131072 ) {
    				char_pos = MorphCodes.so;
    			} else if( tok_type == 7 || tok_type == 8 ) {
    				char_pos = MorphCodes.sp;
    			} else {
    				char_pos = MorphCodes.sw;
    			}

    			/* no morph list: heap[0]->maxlen 저장 */
    			buff = UCSConverter.ucs2ToUtf8( text );
    			anal_str = makeAnalStr( buff, char_pos, 1, 0 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* Special #9 */
    		case 14:
    		case 15:
    			buff = UCSConverter.ucs2ToUtf8( text );
    			anal_str = makeAnalStr( buff, MorphCodes.sw, 1, 0 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* Special #10: 숫자 */
    		case 16:
    		case 31:
    			buff = UCSConverter.ucs2ToUtf8( text );
    			anal_str = makeAnalStr( buff, MorphCodes.sn, 1, 0 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* Special #11: 영문 */
    		case 32:
    		case 47:
    		case 48:
    		case 63:
    			// English tokens go through morphUsrDefine with the whole token list and index,
    			// not the converted text, tagged eng.
    			anal_str = morphUsrDefine( tokens, i, MorphCodes.eng, 5000 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* Korean */
    		case 256:
    			/* Step1. 전용사전 등록어와 매칭 */
    			if( (anal_str = morphKorByPredic( tokens, i )) != null ) {
    				anals.anal_store( i, anal_str );
    			} else
    			/* Step2. 기본사전 등록어와 매칭 */
    			if( (anal_str = morphKorBySysdic( tokens, i )) != null ) {
    				anals.anal_store( i, anal_str );
    			} else
    			/* Step3. 기본사전 미등록 고유명사, 후치합성(복합) 정보를 가지는 접두 및 접미, 합성명사(번안, 조어), 숫자+단위어(조수사) */
    			if( (anal_str = morphKorByNnqdic( tokens, i )) != null ) {
    				anals.anal_store( i, anal_str );
    			} else
    			/* Step4. 확장어미, 접속부사의 연속 입력 */ 
    			if( (anal_str = morphKorByExtra( tokens, i )) != null ) {
    				anals.anal_store( i, anal_str );
    			} else {
    				/* Last Step. 사용자 정의 매칭 */
    				anal_str = morphUsrDefine( tokens, i, MorphCodes.unk, 5000 );
    				anals.anal_store( i, anal_str );
    			}
    			break;

    		/* China */
    		case 512:
    			buff = UCSConverter.ucs2ToUtf8( text );
    			anal_str = makeAnalStr( buff, MorphCodes.chn, 1, 0 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* Japan */
    		case 1024:
    			buff = UCSConverter.ucs2ToUtf8( text );
    			anal_str = makeAnalStr( buff, MorphCodes.jpn, 1, 0 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* Emoticon */
    		case 16384:
    		case 16640:
    			buff = UCSConverter.ucs2ToUtf8( text );
    			anal_str = makeAnalStr( buff, MorphCodes.emo, 1, 0 );
    			anals.anal_store( i, anal_str );
    			break;

    		/* User Defined */
    		case 268435456:
    			// Uses the same path as the English case but tags the result nnp.
    			anal_str = morphUsrDefine( tokens, i, MorphCodes.nnp, 5000 );
    			anals.anal_store( i, anal_str );
    			break;

    		// Other token types store nothing, so they have no entry in the buffer.
    		default:
    			break;
    		} /* end of switch */
    	} /* end of for */

    	/* Morphemes Merge For Best Anal List */
    	if( anals.getCount() > 0 ) {
    		anals.set_eos();
    		anals.find_best_anal( tokens );
    		anals.insert_best_anal( morphs );
    		anals.init();
    	}

    	// Runs even when nothing was stored. Tokens are marked before the Korean tag correction,
    	// so the marks reflect the tags as picked, not as corrected.
    	morphs.pickAResult( 0 );
    	tokens.morphMarkingAtToken( morphs );

    	/* 한국어 품사 Tagging 교정 */
    	morphs.morphKorPosCorrection();
    	return morphs;    	
	}
}
