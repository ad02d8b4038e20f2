package com.skplanet.nlp.morph.anal;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.morph.Morphs2B;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Arrays;

/**
 * 2 bests 형태소분석기 버전
 */
@Deprecated
public class Anals2B extends Anals {

	public Anals2B(Dicts dicts) {
		super(dicts);
	}
	
	/**
	 * Same lattice as the base method, but each node also keeps the second-best predecessor
	 * (prev_2b) and its cost (cost_2b).
	 */
	@Override
	public void find_best_anal(Tokens tokens) {
		Anal bos = null;
		Anal eos = null;
		Anal best = null;
		Anal2B best_2 = null;
		Anal2B l_anal = null;
		Anal2B r_anal = null;

		int path_cost = 0;
		int index = count;
		
		if(count < 2) return;
		
		bos = anals[0];
		eos = anals[index-1];
	
		//"하다" 류 "하" 처리 수정
		for(int i = 1 ; i < count ; i++) {
			kor_modify_anal(i);
		}
		
		//분석 시작 및 끝 부분 수정
		//첫번째 token의 이전 token을 거슬러 가며 type 2, 6을 만나기 전에 type 1이 아닌 token이 있다면 bos의 r_pos를 non으로 바꾼다.
		if( (count > 2) && ((anals[1].getToken_number() - 1) >= 0) ) {
			for(int i = anals[1].getToken_number() - 1; i >= 0; i--) {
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
		for(int i = 1 ; i < count ; i++) {
			// The casts require every slot to be Anal2B; the overridden set_bos, set_eos and
			// anal_store create only Anal2B.
			r_anal = (Anal2B) anals[i];
			best = null;
			best_2 = null;
									
			//iterate the anals which might create best anals
			for(int j = i-1 ; j >= 0 ; j--) {
				l_anal = (Anal2B) anals[j];
				if( (l_anal.getOrder() ) < (r_anal.getOrder() - 1) ) {
					break;
				}
				
				if( l_anal.getOrder() <= ( r_anal.getOrder() - 1 ) ) {
					//인접한 token의 분석을 붙일 때는 POS로 인한 cost를 붙이지 않음
					if( (r_anal.getToken_number() - l_anal.getToken_number()) == 1 ) {
						// Unlike the base version, the jk/vx doubling after bos is not applied
						// here.
						path_cost = l_anal.getCost() + r_anal.getWeight();
					} else {
						path_cost = pos_cost(l_anal.getRpos(), r_anal.getLpos(), l_anal.getCost(), r_anal.getWeight());
					}
					
					if( r_anal.getPrev() == null ) {
						r_anal.setPrev(l_anal);
					}
					
					// A worse path becomes second best only if it beats the current second;
					// cost_2b of 0 means none is recorded yet.
					if( path_cost > r_anal.getCost() ) {
						//best보다 높은 cost가 나올 때, cost_2b가 없거나 그보다 낮으면 best 2를 교체
						int cost_2b = r_anal.getCost_2b(); 
						if( cost_2b == 0 || path_cost <= cost_2b) {
							r_anal.setCost_2b(path_cost);
							r_anal.setPrev_2b(l_anal);
							best_2 = l_anal;
						}					
					} else {	//best보다 낮거나 같은 cost가 나온 경우: 이전 best는 best 2가 된다.
						// A new best pushes the previous best and its cost down to second place;
						// at the first candidate, best is still null.
						r_anal.setCost_2b(r_anal.getCost());
						r_anal.setPrev_2b(best);
						best_2 = (Anal2B) best;

						//cost가 같을 경우에도 l_anal을 best로 한다.
						r_anal.setCost(path_cost);
						best = l_anal;					
					} 
				}
			}
			
			if( best != null ) {
				r_anal.setPrev(best);
				// If no distinct second was found, the second path reuses the best predecessor and
				// cost.
				if(best_2 == null) {
					r_anal.setCost_2b(r_anal.getCost());
					r_anal.setPrev_2b(best);
				}
			}
		}

		//EOS에서 BOS 방향으로 이동 하면서 next 값을 설정
		//1. gather the first optimized path
		best = eos;
		while(best != null) {			
			if( best == eos ) {
				best.setNext(null);
			}
			
			if( best.getPrev() != null ) {
				best.getPrev().setNext(best);
			}
			
			best = best.getPrev();
		}
		
		//2. find the second optimized path 
		best_2 = (Anal2B) eos;
		// The second path follows prev_2b only while the nodes passed have a single best; after
		// the first node that does not, it follows the ordinary prev links.
		boolean is_first_level = true;
		while(best_2 != null) {
			Anal next = null; 
			if( best_2 == eos ) {
				best_2.setNext_2b(null);
				next = best_2.getPrev_2b();
			} else {
				if(is_first_level) {
					next = best_2.getPrev_2b();
				} else {
					next = best_2.getPrev();
				}			
			}
			
			if(is_first_level) {
				is_first_level = best_2.has_only_one_best();
			}
			
			// Only next_2b is set here, so the first-best next links from step 1 stay as they are.
			if( next != null ) {
				((Anal2B)next).setNext_2b(best_2);
			}
			best_2 = (Anal2B) next;
		}
		
		return;
	}
	
	/**
	 * 분석결과를 Morphs로 저장한다.
	 * @param morphs 결과를 넣을 Morphs
	 */
	@Override
	public void insert_best_anal(Morphs morphs) {
		
		// Inserts the best path first, then the second path through addMorph2b.
		super.insert_best_anal(morphs);

		Anal bos = null;
		Anal eos = null;
		Anal best_2 = null;

		// Repeats the guard because super returns early in the same case.
		if( count < 2 ) return;
		
		bos = anals[0];
		eos = anals[count-1];
		best_2 = bos;
	

		while( best_2 != null ) {
			
			if( best_2.getAnal() == null ) {
				// Follows next_2b links, so the walk can leave the best path.
				best_2 = ((Anal2B) best_2).getNext_2b(); //이거 없으면 오동작..
				continue;
			}
			
			insert_from_anal_2b( morphs, best_2.getToken_number(), best_2.getAnal());
			best_2 = ((Anal2B) best_2).getNext_2b();
		}
	}
	
	/**
	 * 결과를 Morphs로 삽입한다.
	 * @param morphs 결과를 넣을 Morphs
	 * @param token_index 분석결과가 속한 token의 번호
	 * @param anal_str 분석결과 문자열
	 * @return 0, cost delim이 없으면 -1
	 */
	public int insert_from_anal_2b(Morphs morphs, int token_index, byte[] anal_str) {
		// Same parsing as insert_from_anal; only the final call differs, and morphs must be a
		// Morphs2B or the cast fails.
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
			if( len <= 0 ) {	
				System.out.println("Data is not right : " + new String(anal_str));
				break;
			}
			
			byte[] pos_str = new byte[len];
			System.arraycopy(anal_str, s_pos, pos_str, 0, len);
					
			((Morphs2B)morphs).addMorph2b(morph, pos_str, token_index);
			
			if( tmp < 0 ) break;
			
			cursor = next_morph + 2;
			if( cursor > anal_cost ) break;
		}
		
		return 0;
	}
	
	/**
	 *  변환된 한 token의 분석결과를 저장한다.
	 * @param token_index 분석결과가 속한 token의 번호
	 * @param anal_str 분석결과 문자열
	 * @return 저장 후의 anal 개수, 개수 초과 시 -1, buff 초과 시 -2
	 */
	@Override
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
			
		if( count == 0 ) {
			set_bos();
		}
		
		cursor = UtilArrays.indexOf(anal_str, MorphCodes.tab);
		if( cursor < 0 ) return 0;
			
		cursor++;
		order = anals[count-1].getOrder() + 1;
		while(cursor < anal_str.length) {
			
			index = count;
			if( index >= 60 ) return -1;
			
			/*초기화*/
			cost = 0;
			lpos = 0;
			morph = 0;
			rpos = 0;
			
			position = (index == 0) ? 0 :   anals[index-1].getPosition() +
											anals[index-1].getLength() + 1;
			
			if( position + 9216 >= BUFF_SIZE ) return -2;
						
			next_anal = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_NEXT_DELIM);
			tmp = next_anal; //tmp 는 next_anal이 -1 일 때를 처리하기 위함
			if( next_anal < 0 ) tmp = anal_str.length;
			
			cost = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_COST_DELIM);
			if( cost < 0 ) break;
				
			rpos = UtilArrays.lastIndexOf(anal_str, (byte) '/', cost);
			if( rpos < 0 ) break;
			
			/*rpos, lpos, morph 처리*/
			rpos--;
			
			//맨뒤의 형태소 위치를 rmorph로 찾는다.
			int lmorph = cursor;
			int rmorph = cursor;
			int tmp_rmorph = cursor;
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
			
			morph = UtilArrays.indexOf(anal_str, lpos, AnalCodes.ANAL_MORPH_DELIM);
			if( (morph < 0) || morph > cost) {
				morph = cost;
			}
			
			byte[] l_morph_str = Arrays.copyOfRange(anal_str, lmorph, lpos);
			byte[] r_morph_str = Arrays.copyOfRange(anal_str, rmorph, rpos);
										
			// Anal2B nodes are needed because find_best_anal casts every slot.
			Anal anal = new Anal2B();
			anals[index] = anal;
			
			anal.setRpos(Arrays.copyOfRange(anal_str, rpos + 2, cost));
			anal.setLpos(Arrays.copyOfRange(anal_str, lpos + 1 + 1, morph));
			
			anal.setLpos(MorphAnalyzer.korJosaCorrection(l_morph_str, anal.getLpos()));
			anal.setRpos(MorphAnalyzer.korJosaCorrection(r_morph_str, anal.getRpos()));
			
			anal.setNumber(index);
			anal.setOrder(order);
			anal.setToken_number(token_index);
			anal.setPosition(position);
			
			anal.setAnal(Arrays.copyOfRange(anal_str, cursor, tmp));
			anal.setLength(anal.getAnal().length);
			anal.setWeight(UtilArrays.atio(Arrays.copyOfRange(anal_str, cost + 2, tmp)));
			anal.setCost(268435455);
			anal.setPrev(null);
			anal.setNext(null);
			
			count++;
										
			if( next_anal < 0 ) break;
							
			cursor = next_anal + 1 + 1;
		}
		
		return count;
	}
	
	/**
	 * 	분석 결과중 맨 처음에 위치하는 Anal 생성하여 저장한다.
	 * @return 0
	 */
	@Override
	public int set_bos() {
		
		Anal anal = new Anal2B();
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
	@Override
	public int set_eos() {
		
		int index = count;
				
		if( count >= 60 ) return -1;
		
		Anal anal = new Anal2B();
		anals[index] = anal;
		
		anal.setNumber(index);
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
}
