package com.skplanet.nlp.morph.anal;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Arrays;

/**
 *  Anal을 관리하는 클래스.
 *  Max anal : 60개
 *  Max size : 9,216 (1토큰당 최대 분석될 수 있는 string 길이)
 *  실제 buff 크기 : 180KB
 */
public class Anals {
	
	/**
	 * Never read in this class; setBuff stores its own copy of the array passed in.
	 */
	private byte[] buff = null;
	protected int count = 0;
	/**
	 * Fixed capacity of 60 candidates; slot 0 holds bos once the first token is stored, and
	 * set_eos takes the next free slot.
	 */
	protected Anal anals[] = new Anal[60];
	private Trie kor_pos_dict = null;
			
	/**
	 * 184320 = 20 * 9216, so at least 20 maximum-length candidates fit before anal_store returns
	 * -2.
	 */
	protected static final int BUFF_SIZE = 184320;
	
	public Anals(Dicts dicts) {
		kor_pos_dict = dicts.getKorPos();
	}
	
	/**
	 * 	분석후보 클래스 초기화
	 */
	public void init() {
		// Old Anal objects stay in the array and are overwritten on the next store; only count
		// marks which slots are live.
		count = 0;
	}
	
	public Anal get_anal(int index) {
		return anals[index];
	}
	
	/**
	 * 	분석결과를 출력한다.
	 */
	public void print_anals() {
		
		// Stops at the first null slot even if count says there are more.
		if( anals == null ) return;


		Anal anal = null;
		for(int i=0; i<count; i++) {
			anal = anals[i];
			
			if( anal == null ) break;
			
			anal.print_anal();
		}
		
	}
	
	/*
	 * byte단위로 저장
	 */
	/**
	 *  변환된 한 token의 분석결과를 저장한다.
	 * @param token_index 분석결과가 속한 token의 번호
	 * @param anal_str 분석결과 문자열
	 * @return 저장 후의 anal 개수, 개수 초과 시 -1, buff 초과 시 -2
	 */
	public int anal_store(int token_index, byte[] anal_str) {
		
		int cursor = 0;
		int order = 0;
		int index = 0;
		int rpos = 0;
		int lpos = 0;
		int morph = 0;
		int cost = 0;
		int position = 0;
		int next_anal = 0;
		int tmp = 0;
			
		// The first store of a sentence puts bos in slot 0, so anals[count-1] below always exists.
		if( count == 0 ) {
			set_bos();
		}
		
		// Candidates start after the first tab; input without a tab stores nothing and returns 0,
		// not the count.
		cursor = UtilArrays.indexOf(anal_str, MorphCodes.tab);
		if( cursor < 0 ) return 0;
			
		cursor++;
		// Every candidate of this token gets the same order, one past the last stored anal;
		// find_best_anal only links anals whose orders differ by exactly one.
		order = anals[count-1].getOrder() + 1;
		while(cursor < anal_str.length) {
			
			index = count;
			if( index >= 60 ) return -1;
			
			/*초기화*/
			cost = 0;
			lpos = 0;
			morph = 0;
			rpos = 0;
			
			// Running offset: each candidate starts one past the end of the previous one, e.g.
			// position 10, length 20 gives 31.
			position = (index == 0) ? 0 :   anals[index-1].getPosition() +
											anals[index-1].getLength() + 1;
			
			// Keeps 9216 bytes of headroom; e.g. position 175104 gives 184320 and returns -2 with
			// count unchanged.
			if( position + 9216 >= BUFF_SIZE ) return -2;
						
			next_anal = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_NEXT_DELIM);
			tmp = next_anal; //tmp 는 next_anal이 -1 일 때를 처리하기 위함
			// The last candidate has no next delimiter, so it runs to the end of the input.
			if( next_anal < 0 ) tmp = anal_str.length;
			
			cost = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_COST_DELIM);
			if( cost < 0 ) break;
				
			// Last '/' before the cost delimiter; moving back one makes rpos the start of the
			// two-byte POS delimiter, so rpos + 2 is the first byte of the right POS.
			rpos = UtilArrays.lastIndexOf(anal_str, (byte) '/', cost);
			if( rpos < 0 ) break;
			
			/*rpos, lpos, morph 처리*/
			rpos--;
			
			//맨뒤의 형태소 위치를 rmorph로 찾는다.
			int lmorph = cursor;
			int rmorph = cursor;
			int tmp_rmorph = cursor;
			// Each morph delimiter before rpos moves rmorph two bytes past it, so it ends at the
			// start of the last morpheme.
			while( (tmp_rmorph = UtilArrays.indexOf(anal_str, tmp_rmorph, AnalCodes.ANAL_MORPH_DELIM) ) >= 0 ) {
				if( tmp_rmorph < rpos ) {
					tmp_rmorph += 2;
					rmorph = tmp_rmorph;
				}
				else {
					break;
				}
			}
			
			if( (rmorph < 0 ) || ( rmorph > rpos) ) break;
			
			lpos = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_POS_DELIM);
			if( lpos < 0 ) break;
			
			// The left POS ends at the next morph delimiter, or at the cost delimiter for a
			// one-morpheme candidate.
			morph = UtilArrays.indexOf(anal_str, lpos, AnalCodes.ANAL_MORPH_DELIM);
			if( (morph < 0) || morph > cost) {
				morph = cost;
			}
			
			// The surface forms are passed to korJosaCorrection so it can adjust the boundary POS
			// tags.
			byte[] l_morph_str = Arrays.copyOfRange(anal_str, lmorph, lpos);
			byte[] r_morph_str = Arrays.copyOfRange(anal_str, rmorph, rpos);
										
			Anal anal = new Anal();
			anals[index] = anal;
			
			anal.setRpos(Arrays.copyOfRange(anal_str, rpos + 2, cost));
			anal.setLpos(Arrays.copyOfRange(anal_str, lpos + 1 + 1, morph));
			
			anal.setLpos(MorphAnalyzer.korJosaCorrection(l_morph_str, anal.getLpos()));
			anal.setRpos(MorphAnalyzer.korJosaCorrection(r_morph_str, anal.getRpos()));
			
			anal.setNumber(index);
			anal.setOrder(order);
			anal.setToken_number(token_index);
			anal.setPosition(position);
			
			// The stored text runs from the morphemes up to, but not including, the next
			// delimiter; it includes the cost field.
			anal.setAnal(Arrays.copyOfRange(anal_str, cursor, tmp));
			anal.setLength(anal.getAnal().length);
			// Weight is the number after the two-byte cost delimiter, up to the end of this
			// candidate.
			anal.setWeight(UtilArrays.atio(Arrays.copyOfRange(anal_str, cost + 2, tmp)));
			// 268435455 (0x0FFFFFFF) marks the node as not yet reached; any real path cost
			// replaces it in find_best_anal.
			anal.setCost(268435455);
			anal.setPrev(null);
			anal.setNext(null);
			
			count++;
										
			if( next_anal < 0 ) break;
							
			// Skips the two-byte next delimiter.
			cursor = next_anal + 1 + 1;
		}
		
		return count;
	}
	
	/**
	 * 	분석 결과중 맨 처음에 위치하는 Anal 생성하여 저장한다.
	 * @return 0
	 */
	public int set_bos() {
		
		Anal anal = new Anal();
		// Always overwrites slot 0; bos has cost 0 and is the only start of every path.
		anals[0] = anal;
		
		anal.setNumber(0);
		anal.setOrder(0);
		anal.setToken_number(-1);
		anal.setPosition(0);
		anal.setLength(0);
		anal.setAnal(null);
		anal.setWeight(0);
		anal.setCost(0);
		anal.setPrev(null);
		anal.setNext(null);
				
		anal.setLpos(MorphCodes.eos);	//bos의 l_pos는 eos
		anal.setRpos(MorphCodes.bos);
		
		count++;
		return 0;
	}
	
	/**
	 * 	분석 결과중 맨 마지막에 위치하는 Anal 생성하여 저장한다.
	 * @return 0, 개수 초과 시 -1
	 */
	public int set_eos() {
		
		// Needs at least bos stored, since the order is read from anals[index-1].
		int index = count;
				
		if( count >= 60 ) return -1;
		
		Anal anal = new Anal();
		anals[index] = anal;
		
		anal.setNumber(index);
		// One order past the last token, so every candidate of the last token can link to eos.
		anal.setOrder(anals[index-1].getOrder()+1);
		anal.setToken_number(-1);
		anal.setPosition(0);
		anal.setLength(0);
		anal.setAnal(null);
		anal.setCost(268435455);
		anal.setWeight(0);
		anal.setPrev(null);
		anal.setNext(null);
		
		anal.setLpos(MorphCodes.eos);	//eos의 r_pos는 bos
		anal.setRpos(MorphCodes.bos);
		
		count++;
		return 0;
	}
	
	/**
	 * "/NNG" 뒤에 "/XSV" "/XSA"가 붙는 경우엔 lpos를 "VV", "VA"로 바꾼다.
	 */
	protected void kor_modify_anal(int index) {

		
		byte[] str = anals[index].getAnal();
		if( str == null ) return;
			
		int lpos = 0;
		int lrpos = 0;
		
		lpos = UtilArrays.indexOf(str, AnalCodes.ANAL_POS_DELIM);
		if( lpos < 0 ) return;
		
		// Finds the second POS delimiter; a one-morpheme candidate has none and is left unchanged.
		lrpos = UtilArrays.indexOf(str, lpos + 2, AnalCodes.ANAL_POS_DELIM);
		if( lrpos < 0 ) return;
		
		lpos += 2;
		lrpos += 2;
		
		// Compares only the first 3 bytes of each tag.
		if( UtilArrays.equals_n_array(str, lpos, MorphCodes.nng, 3) ) {
			
			//하다 body
			if( UtilArrays.equals_n_array(str, lrpos, MorphCodes.xsv, 3 )) anals[index].setLpos(MorphCodes.vv);
			
			//답다 body
			if( UtilArrays.equals_n_array(str, lrpos, MorphCodes.xsa, 3)) anals[index].setLpos(MorphCodes.va);
			
		}
	}
	
	/**
	 * Tags matched in this space-separated list are priced as nng in the pair lookup.
	 */
	private static final byte[] pos_str = " xp sl sn nnk nnK nnp eng jpn chn unk ".getBytes();
	private static final byte[] nng_str = MorphCodes.nng;
	
	/**
	 * pos 간의 붙음에 대한 cost면서 morph 두개의 cost합에 대한 cost이다.
	 * @param lpos 왼쪽 pos
	 * @param rpos 오른쪽 pos
	 * @param lcost 왼쪽 cost
	 * @param rcost 오른쪽 cost
	 * @return pos cost의 절반과 두 cost의 합
	 */
	public int pos_cost(byte[] lpos, byte[] rpos, int lcost, int rcost) {
		
		byte ret[] = null;
		byte lp[] = null;
		byte rp[] = null;
		int poscost = 0;
		
		// A missing tag on either side adds no POS cost.
		if(lpos == null) return rcost;
		if(rpos == null) return lcost;
		
		lp = lpos;
		rp = rpos;
			
		//pos_str에 포함된 pos는 nng로 취급한다.
		if( UCSConverter.utf8IsExist(pos_str, lp) ) {
			lp = nng_str;
		}
		
		if( UCSConverter.utf8IsExist(pos_str,rp) ) {
			rp = nng_str;
		}
		
		//delim 을 포함한 pos string
		int lp_len = lp.length;
		int rp_len = rp.length;
		// Lookup key is "left/right"; e.g. "nng" and "jks" give "nng/jks".
		byte[] pos2pos = new byte[lp_len + rp_len + 1];
		for(int i=0; i< lp_len; i++) {
			pos2pos[i] = lp[i];
		}
		pos2pos[lp_len] = '/';
		for(int i=0; i< rp_len; i++) {
			pos2pos[i + lp_len + 1] = rp[i];
		}
		
		ret = kor_pos_dict.searchTrie(pos2pos);
		// A pair missing from the dictionary costs 2500, which is halved to 1250 below.
		poscost = (ret != null) ? UtilArrays.atio(ret) : 2500;
		
		poscost /= 2;
		
		
		return poscost + lcost + rcost;
	}
	
	/**
	 * @param tokens 
	 * 	한 문장에 대한 최적의 형태소 분석 조합 결과를 찾는다.
	 */
	public void find_best_anal(Tokens tokens) {
		
		Anal bos = null;
		Anal eos = null;
		Anal best = null;
		Anal l_anal = null;
		Anal r_anal = null;

		int path_cost = 0;
		int index = count;
		
		// Needs more than bos; this normally runs after set_eos, so eos is the last slot.
		if( count < 2 ) return;
		
		bos = anals[0];
		eos = anals[index-1];
	
		//"하다" 류 "하" 처리 수정
		for(int i=1; i<count; i++) {
			kor_modify_anal(i);
		}
		
		//분석 시작 및 끝 부분 수정
		//첫번째 token의 이전 token을 거슬러 가며 type 2, 6을 만나기 전에 type 1이 아닌 token이 있다면 bos의 r_pos를 non으로 바꾼다.
		
		if( (count > 2) && ((anals[1].getToken_number() - 1) >= 0) ) {
			// Scans tokens before the first analysed token; type 2 or 6 stops the scan, type 1 is
			// skipped, and any other type makes bos non.
			for(int i= anals[1].getToken_number() - 1; i >= 0; i--) {
				int type = tokens.getToken(i).getType();
				if( (type == 2) || (type == 6) ) {
					break;
				} else if ( type != 1 ) {
					bos.setRpos(MorphCodes.non);
					break;
				}
			}
		}
		
		//마지막 token의 다음 token에 대해서도 같은 방식으로 eos의 l_pos를 바꾼다.
		if( (count > 2) && ((anals[count-2].getToken_number() + 1) < tokens.getCount()) ) {
			int token_count = tokens.getCount();
			for(int i= anals[count - 2].getToken_number() + 1; i < token_count; i++) {
				int type = tokens.getToken(i).getType();
				if( (type == 2) || (type == 6) ) {
					break;
				} else if ( type != 1 ) {
					eos.setLpos(MorphCodes.non);
					break;
				}
			}
		}

		
		
		//eos 를 끝으로 하는 비용 계산 및 저장
		for(int i=1; i<count; i++) {
			
			r_anal = anals[i];
			best = null;
									
			// Scans earlier anals backwards; the order check ends the scan once it is more than
			// one order back, and same-order anals are skipped.
			for(int j = i-1; j>=0; j--) {
				
				l_anal = anals[j];
				if( (l_anal.getOrder() ) < (r_anal.getOrder() - 1) ) {
					break;
				}
				
				if( l_anal.getOrder() <= ( r_anal.getOrder() - 1 ) ) {
					
					//인접한 token의 분석을 붙일 때는 POS로 인한 cost를 붙이지 않음
					if( (r_anal.getToken_number() - l_anal.getToken_number()) == 1 ) {
							
						//일반적으로는 뒤의 것과 앞의 것을 더한다.
						//bos 바로 뒤 첫 token의 l_pos가 "jk", "vx"로 시작하면 cost를 두 배로 한다.
						if( (l_anal.getToken_number() == -1) &&
							(r_anal.getToken_number() == 0) &&
							(( new String(r_anal.getLpos())).startsWith("jk") || 
							( new String(r_anal.getLpos())).startsWith("vx"))) {
							path_cost = l_anal.getCost() + r_anal.getWeight();
							path_cost *= 2;
						}
						else {
							path_cost = l_anal.getCost() + r_anal.getWeight();
						}
					}
					else {
						
						//형태소 사이의 분할에 대해서는 pos cost를 더한다.
						path_cost = pos_cost(l_anal.getRpos(), r_anal.getLpos(), l_anal.getCost(), r_anal.getWeight());
					}
					
					// Sets a fallback predecessor even if no path beats the sentinel cost, so the
					// backward walk always has a link.
					if( r_anal.getPrev() == null ) {
						r_anal.setPrev(l_anal);
					}
					
					//cost가 같을 경우에도 l_anal을 best로 한다.
					if( path_cost <= r_anal.getCost() ) {
						r_anal.setCost(path_cost);
						best = l_anal;
					}
				}
			}
			
			if( best != null ) {
				r_anal.setPrev(best);
			}
		}

		//EOS에서 BOS 방향으로 이동 하면서 next 값을 설정
		best = eos;
		
		// Walks prev links from eos to bos and sets each predecessor's next, so insert_best_anal
		// can walk forward.
		while(best != null) {
			
			if( best == eos ) {
				best.setNext(null);
			}
			
			if( best.getPrev() != null ) {
				best.getPrev().setNext(best);
			}
			
			best = best.getPrev();
		}
		
		return;
	}
	
	/**
	 * 결과를 Morphs로 삽입한다.
	 * @param morphs 결과를 넣을 Morphs
	 * @param token_index 분석결과가 속한 token의 번호
	 * @param anal_str 분석결과 문자열
	 * @return 0, cost delim이 없으면 -1
	 */
	public int insert_from_anal(Morphs morphs, int token_index, byte[] anal_str) {
		// Reads morpheme/POS pairs up to the cost delimiter; text after the cost delimiter is
		// never read as a pair.
		int cursor = 0;
		int str_len = anal_str.length;
		int next_morph = 0;
		int pos = 0;
		
		int anal_cost = UtilArrays.indexOf(anal_str, AnalCodes.ANAL_COST_DELIM);
		if( anal_cost < 0 ) return -1;
		
		while(cursor < str_len) {
			
			next_morph = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_MORPH_DELIM);
			
			int tmp = next_morph;
			if( next_morph < 0 ) {
				next_morph = anal_cost;
			}
			else {
				if( next_morph > anal_cost ) {
					next_morph = anal_cost;
				}
			}
			
			pos = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_POS_DELIM);
			if( pos < 0 ) break;
	
			int len = pos - cursor;
			byte[] morph = new byte[len];
			System.arraycopy(anal_str, cursor, morph, 0, len);

			int s_pos = pos + 2;
			len = next_morph - s_pos;
			// An empty or negative POS length means bad input; it is printed and the remaining
			// pairs are dropped, and the method still returns 0.
			if( len <= 0 ) {	
				System.out.println("Data is not right : " + new String(anal_str));
				break;
			}
			
			byte[] pos_str = new byte[len];
			System.arraycopy(anal_str, s_pos, pos_str, 0, len);
					
			morphs.addMorph(morph, pos_str, token_index);
			
			if( tmp < 0 ) break;
			
			// Skips the two-byte morph delimiter.
			cursor = next_morph + 2;
			if( cursor > anal_cost ) break;
		}
		
		return 0;
	}
	
	/**
	 * 분석결과를 Morphs로 저장한다.
	 * @param morphs 결과를 넣을 Morphs
	 */
	public void insert_best_anal(Morphs morphs) {
		
		Anal bos = null;
		Anal eos = null;
		Anal best = null;
		
		
		if( count < 2 ) return;
		
		bos = anals[0];
		eos = anals[count-1];
		best = bos;

		while( best != null ) {
			
			// bos and eos have no text; their nodes are skipped without adding a morph.
			if( best.getAnal() == null ) {
				best = best.getNext(); //이거 없으면 오동작..
				continue;
			}
			
			insert_from_anal( morphs, best.getToken_number(), best.getAnal());
			best = best.getNext();
		}
	}

	public byte[] getBuff() {
		return buff;
	}

	public void setBuff(byte[] buff) {
		if( buff == null ) return;
		// Keeps its own copy, so later changes to the caller's array do not reach this object.
		this.buff = new byte[buff.length];
		System.arraycopy(buff, 0, this.buff, 0, buff.length);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Anal[] getAnals() {
		return anals;
	}

	public void setAnals(Anal[] anals) {
		if( anals == null ) return;
		// The new array has the length passed in, not necessarily 60; a shorter array limits later
		// stores.
		this.anals = new Anal[anals.length];
		System.arraycopy(anals, 0, this.anals, 0, anals.length);
	}
	
	
	
}
