/*
 * Finds phrase spans over the morphemes of one analysed sentence and records them back on the
 * Morphs object. find runs three passes in a fixed order, each appending PhraseItems to one shared
 * list: dictionary chunks (type 1), then predicate phrases (type 2), then noun phrases (type 5 for
 * NCP, type 6 for NSP). The noun pass first matches the NCSP dictionary and then applies two
 * rule-based scanners, findNcp and findNsp. Each of those tracks an open span in local bom/eom
 * indices, where -1 means no span is open. Once all passes finish, every item gets its keyword and
 * is then marked on the Morphs at its start index.
 */
package com.skplanet.nlp.phrase.chunk;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseCodes;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.phrase.PhraseRecognizerImpl;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ChunkRecognizer implements PhraseRecognizerImpl {
	
	/**
	 * Three tries from the supplied Dicts: chunks for findChunk, case frames for findPredicate and
	 * NCP/NSP for findNcpAndNsp.
	 */
	protected Trie korChunkDict = null, korCaseframeDict = null, ncspDict = null;
	
	public ChunkRecognizer(Dicts dicts) {
		korChunkDict = dicts.getKorChunk();
		korCaseframeDict = dicts.getKorCaseframe();
		ncspDict = dicts.getNCSP();
	}
	
	public void markingAtMorphs(Morphs morphs, List<PhraseItem> list) {
		int list_size = list.size();
		
		for (int i = 0 ; i < list_size; i++) {
			PhraseItem item = list.get(i);
			// Each item is stored on the Morphs at its start morpheme index, so two items that
			// start at the same morpheme go to the same slot.
			morphs.setChunkItem(item, item.getBom());
		}
	}

	public List<PhraseItem> find(Tokens tokens, Morphs morphs) {
		List<PhraseItem> list = new ArrayList<PhraseItem>(6);
		
		// Passes run in order and do not remove items, so later passes may add spans that overlap
		// earlier ones.
		findChunk(morphs, list);
		findPredicate(morphs, list);
		findNcpAndNsp(tokens, morphs, list);
		
		Iterator<PhraseItem> iter = list.iterator();
		while (iter.hasNext()) {
			PhraseItem phrase_item = iter.next(); 
			
			phrase_item.setKeyword(morphs);
		}
		
		// 청킹 결과를 Morphs 객체에 저장함
		this.markingAtMorphs(morphs, list);
		
		return list;
	}
	
	// 청크 사전으로 청크 검색
	protected void findChunk(Morphs morphs, List<PhraseItem> list) {
		PhraseSearchResult p_res = new PhraseSearchResult();
		int phrase_term_cnt = 0, phrase_len = 0;
		int morph_count = morphs.getCount();
		
		for (int i = 0 ; i < morph_count; i++) {
			p_res.init();
			korChunkDict.searchTrieChunk(morphs, i, p_res);
			phrase_term_cnt = p_res.getCount();
			
			if (phrase_term_cnt > 0) {
				// Span length is the character extent minus one for each gap between matched
				// morphemes; for 3 morphemes at positions 0, 3 and 6, each of length 2: 6+2-0-2 =
				// 6.
				phrase_len = (phrase_term_cnt-1) * -1;
				Morph morph = morphs.getMorph(i+phrase_term_cnt-1);
				if (morph != null) {
					phrase_len += morph.getPosition() + morph.getLength() - morphs.getMorph(i).getPosition(); 
					list.add(new PhraseItem(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), 1));
					// Jumping to the last matched morpheme keeps chunks found by this pass from
					// overlapping; if that morpheme is null, nothing is added and no jump happens.
					i += (phrase_term_cnt-1); // i=Eom
				}
				
			}
		}
	}
	
	// 용언구
	protected void findPredicate(Morphs morphs, List<PhraseItem> list) {
		PhraseSearchResult p_res = new PhraseSearchResult();
		int phrase_term_cnt = 0, phrase_len = 0;
		int morph_count = morphs.getCount();
		
		for (int i = 0 ; i < morph_count; i++) {
			Morph morph = morphs.getMorph(i);
			byte[] pos = morph.getPos();
			
			// Morphemes whose tag starts with the first 3 bytes of NNB or the first byte of S
			// never start a predicate.
			if (UtilArrays.equals_n_array(pos, 0, MorphCodes.nnb, 3) || UtilArrays.equals_n_array(pos, 0, MorphCodes.s, 1)) {
				continue;
			}
			
			p_res.init();
			korCaseframeDict.searchTriePredicate(morphs, i, p_res);
			phrase_term_cnt = p_res.getCount();
			
			// A dictionary predicate needs at least three matched morphemes; a shorter match falls
			// through to the suffix rules below.
			if (phrase_term_cnt > 2) {
				phrase_len = (phrase_term_cnt-1) * -1;
				
				Morph last_morph = morphs.getMorph(i+phrase_term_cnt-1);
				if (last_morph != null) {
					phrase_len += last_morph.getPosition() + last_morph.getLength() - morph.getPosition();
					// This rejects a match whose adjusted length is no longer than its first
					// morpheme.
					if (phrase_len > morph.getLength()) {
						list.add(new PhraseItem(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), 2));
						i += (phrase_term_cnt-1); // i=Eom
					}
				}
			} else {
				// +XSV / +XSA 가 뒤따르면 동사 / 형용사로 묶음 (ex: +편안+하+세요 ==> +편안하)
				morph = morphs.getMorph(i+1);
				if (morph != null) {
					pos = morph.getPos();
					// The i+2 bound requires at least one morpheme after the suffix; the pair is
					// then tagged VV for XSV or VA for XSA.
					if (i+2 < morph_count 
							&& (Arrays.equals(pos, MorphCodes.xsv) || Arrays.equals(pos, MorphCodes.xsa))) {
						phrase_len = 0;
						phrase_len = morph.getPosition() + morph.getLength() - morphs.getMorph(i).getPosition();
						
						if (Arrays.equals(pos, MorphCodes.xsv)) {
							p_res.setPos(MorphCodes.vv);
						} else if (Arrays.equals(pos, MorphCodes.xsa)) {
							p_res.setPos(MorphCodes.va);
						}
						
						list.add(new PhraseItem(i, i+1, phrase_len, p_res.getPos(), 2));
						i++; // i=Eom
					} else {
						// XSN(JEOCK) + VCP 가 뒤따르면 형용사로 묶음
						morph = morphs.getMorph(i+2);
						if (morph != null) {
							pos = morph.getPos();
							// This needs a third morpheme after the VCP (i+3 < count); the XSN
							// must also have exactly the JEOCK text.
							if (i+3 < morph_count 
									&& Arrays.equals(morphs.getMorph(i+1).getPos(), MorphCodes.xsn) 
									&& Arrays.equals(morphs.getMorph(i+1).getText(), PhraseCodes.JEOCK) 
									&& Arrays.equals(pos, MorphCodes.vcp)) {
								phrase_len = 0;
								phrase_len = morph.getPosition() + morph.getLength() - morphs.getMorph(i).getPosition();
								p_res.setPos(MorphCodes.va);
								list.add(new PhraseItem(i, i+2, phrase_len, p_res.getPos(), 2));
								i += 2; // i=Eom
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Set once when the object is created; the check below looks for an exact tag match in the
	 * allowed start tags.
	 */
	int allowed_tag_size = ChunkCodes.ALLOWED_NCP_NSP_START_TAG.length;
	protected boolean is_ncp_nsp_allowed_tag(byte[] pos) {
		for (int i = 0; i < allowed_tag_size; i++) {
			if (Arrays.equals(ChunkCodes.ALLOWED_NCP_NSP_START_TAG[i], pos))
				return true;
		}
		return false;
	}
	
	// NCP/NSP 사전으로 명사구를 찾은 뒤, 규칙으로 NCP, NSP 를 추가로 찾음
	protected void findNcpAndNsp(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
		PhraseSearchResult p_res = new PhraseSearchResult();
		int phrase_term_cnt = 0, phrase_len = 0;
		int morph_count = morphs.getCount();
		
		for (int i = 0 ; i < morph_count; i++) {
			Morph morph = morphs.getMorph(i);
			
			if (is_ncp_nsp_allowed_tag(morph.getPos()) == false) {
				continue;
			}
			
			p_res.init();
			ncspDict.searchTrieNcsp(morphs, i, p_res);
			phrase_term_cnt = p_res.getCount();
			
			// At least two morphemes must match, and the length check below also needs more than 2
			// characters and more than the first morpheme's length.
			if (phrase_term_cnt > 1) {
				morph = morphs.getMorph(i);
				phrase_len = (phrase_term_cnt-1) * -1;
				
				Morph last_morph = morphs.getMorph(i+phrase_term_cnt-1);
				phrase_len += last_morph.getPosition() + last_morph.getLength() - morph.getPosition();
				
				if (phrase_len > morph.getLength() && phrase_len > 2) {
					// 여러 어절에 걸치면 NSP, 한 어절이면 NCP
					if(last_morph.getTokenNumber() - morph.getTokenNumber() > 0) {
						p_res.setPos(MorphCodes.nsp);
					} else {
						p_res.setPos(MorphCodes.ncp);
					}
					
					int type = 5;
					
					if (Arrays.equals(MorphCodes.nsp, p_res.getPos()) == true) {
						type = 6;
					}
					
					list.add(new PhraseItem(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), type));
					i += (phrase_term_cnt-1);
				}
			}
		}
		
		// The rule scanners run over all morphemes again, after the dictionary pass.
		findNcp(tokens, morphs, list);
		findNsp(tokens, morphs, list);
	}

	protected void findNcp(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
		PhraseSearchResult p_res = new PhraseSearchResult();
		int phrase_len = 0;
		int morph_count = morphs.getCount();
		// bom opens a span and eom extends it; a span is emitted only when bom < eom, so a span
		// whose eom is still -1 is never emitted.
		int bom = -1, eom = -1;
		boolean end_flag = false, jump = false;
		
		for (int i = 0 ; i < morph_count; i++) {
			Morph morph = morphs.getMorph(i);
			byte[] pos = morph.getPos();
			
			jump = false;
			
			// SS 로 둘러싸인 구간을 명사구로 묶음
			if(Arrays.equals(pos, MorphCodes.ss) == true) {
				int token_number = morph.getTokenNumber();
				
				// This yields the token two after the SS token when more than two tokens follow it,
				// otherwise the token count.
				int bot = tokens.getCount() - token_number > 2 ? token_number + 2 : tokens.getCount();
				
				for (int count = 1; ; count++) {
					Morph tmp_morph = morphs.getMorph(i + count);
					if (tmp_morph == null || tmp_morph.getTokenNumber() > bot) { 
						break;
					}
					// The closing SS is found: the span covers the morphemes strictly between the
					// two SS marks, and i moves onto the closing SS.
					if (Arrays.equals(tmp_morph.getPos(), MorphCodes.ss) == true) {
						if (bom == -1) {
							bom = i+1;
						}
						
						eom = i + count - 1;
						i += count;
						
						end_flag = false;
						jump = true;
						
						break;
					}
				}
			}
			if (jump || Arrays.equals(pos, MorphCodes.np) 
					|| Arrays.equals(pos, MorphCodes.nr) 
					|| Arrays.equals(pos, MorphCodes.mm)
					|| Arrays.equals(pos, MorphCodes.sn)
					|| Arrays.equals(pos, MorphCodes.eng)
					|| Arrays.equals(pos, MorphCodes.xsn)
					) {
				// The SS case has already set bom and eom, so only the other tags listed here
				// extend the span to i.
				if (!jump) {
					if (bom == -1) {
						bom = i;
					}
					eom = i;
				}
				
				end_flag = false;
				jump = true;
			}
			
			// An NN-prefixed or UNK morpheme opens a span but does not set eom by itself, so a
			// lone noun is not emitted.
			if (jump == false && 
					(UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2) // NN 으로 시작하는 품사를 모두 묶기 위해서...
					|| Arrays.equals(pos, MorphCodes.unk))) {
				if (bom == -1) {
					bom = i;
				}
				
				end_flag = false;
				jump = true;
				
				// 같은 어절에서 JK + NN 이 뒤따르면 함께 묶음
				if (i + 2 < morph_count) {
					// JK+NN is joined only when all three morphemes belong to one word; NNK or UNK
					// followed by JK takes in just the particle.
					if (morph.getTokenNumber() == morphs.getMorph(i+2).getTokenNumber()) {
						byte[] n_pos = morphs.getMorph(i+1).getPos();
						byte[] nn_pos = morphs.getMorph(i+2).getPos();
						if (UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2)
								&& UtilArrays.equals_n_array(nn_pos, 0, MorphCodes.nn, 2)) {
							i += 2;
							eom = i;
						} else if ((Arrays.equals(pos, MorphCodes.nnk) || Arrays.equals(pos, MorphCodes.unk)) 
								&& UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2)) {
							i++;
							eom = i;
						}
					}
				}
			} 
			
			// 한 음절 부사
			if(jump == false && Arrays.equals(pos, MorphCodes.mag) == true && morph.getLength() < 2) {
				if (bom == -1) {
					bom = i;
				}
				
				eom = i;
				end_flag = false;
				jump = true;
			} 
			
			if (jump == false) {
				end_flag = true;
			}
			
			// 다음 형태소가 없거나 어절이 떨어져 있으면 명사구 종료
			Morph n_morph = morphs.getMorph(i+1);

			if (n_morph != null) {
				// A negative word number on the next morpheme, or a gap of more than one word,
				// ends the span.
				if (n_morph.getTokenNumber() < 0 || (n_morph.getTokenNumber() - morph.getTokenNumber() > 1)) {
					end_flag = true;
				}
			} else {
				end_flag = true;
			}
			
			if (end_flag == true && bom < eom) {
				boolean dup = false;
				
				list.size();
				
				if (!dup) {
					// The length runs from the start of morpheme bom to the end of morpheme eom-1;
					// e.g. bom at position 5 with morpheme eom-1 at 9, length 2, gives 6.
					Morph e_morph = morphs.getMorph(eom-1);
					phrase_len = 0;
					phrase_len += e_morph.getPosition() + e_morph.getLength() - morphs.getMorph(bom).getPosition();
					list.add(new PhraseItem(bom, eom, phrase_len, MorphCodes.ncp, 5));
				}
			}
			
			if (end_flag) {
				bom = -1;
				eom = -1;
			}
		}
	}
	
	protected void findNsp(Tokens tokens, Morphs morphs, final List<PhraseItem> list) {
		PhraseSearchResult p_res = new PhraseSearchResult();
		int phrase_len = 0;
		int morph_count = morphs.getCount();
		int bom = -1, eom = -1;
		boolean end_flag = false, jump = false;
		
		for (int i = 0 ; i < morph_count; i++) {
			Morph morph = morphs.getMorph(i);
			byte[] pos = morph.getPos();
			
			jump = false;
			
			if (jump == false && 
					(UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2) // NN 으로 시작하는 품사를 모두 묶기 위해서...
							|| Arrays.equals(pos, MorphCodes.nr)
							|| Arrays.equals(pos, MorphCodes.mm)
							|| Arrays.equals(pos, MorphCodes.sn)
							|| Arrays.equals(pos, MorphCodes.xsn)
							|| Arrays.equals(pos, MorphCodes.eng)
							|| Arrays.equals(pos, MorphCodes.unk)
							)) {
				
				// NNB extends the span and closes it unless ENG or SN comes next.
				if (Arrays.equals(pos, MorphCodes.nnb) == true) { // NNB 예외처리
					if (bom == -1) {
						bom = i;
					}
					eom = i;

					end_flag = true;
					if (i + 1 < morph_count) {
						byte[] n_pos = morphs.getMorph(i+1).getPos();
						if (Arrays.equals(n_pos, MorphCodes.eng) || Arrays.equals(n_pos, MorphCodes.sn)) {
							end_flag = false;
						}
					}
					
				} 
					
				else if (Arrays.equals(pos, MorphCodes.xsn) == true) { // XSN 예외처리
					
					// An XSN with no open span is skipped by continue, which also skips the end
					// and reset checks below.
					if (bom == -1 && eom == -1 ) {
						continue;
					}
					
					if (bom == -1) {
						bom = i;
					}
					eom = i;
					
					end_flag = true;
					if (i + 1 < morph_count) {
						byte[] n_pos = morphs.getMorph(i+1).getPos();
						if (Arrays.equals(n_pos, MorphCodes.eng) || Arrays.equals(n_pos, MorphCodes.sn)|| UtilArrays.equals_n_array(n_pos, 0, MorphCodes.nn, 2)) {
							end_flag = false;
						} 
					}
				}
				
				else if (Arrays.equals(pos, MorphCodes.sn) == true) { // SN 예외처리
					// SN extends the span; a lone SN is discarded, and when NNB follows a lone SN
					// the NNB is skipped as well.
					if (bom == -1) {
						bom = i;
					}
					eom = i;
					
					end_flag = false;
					if (i + 1 < morph_count) {
						byte[] n_pos = morphs.getMorph(i+1).getPos();
						if (Arrays.equals(n_pos, MorphCodes.nnb)) {
							if (bom >= eom) {
								eom = -1;
								bom = -1;
								
								i++;
								continue;
							} 
							else {
								// An SN that follows an open span and is followed by NNB is left
								// out: eom steps back one and the span closes.
								eom = eom -1;
								end_flag = true;
							}
						} 
						else {
							if (bom == eom) {
								eom = -1;
								bom = -1;
								
								continue;
							}
							end_flag = true;
						}
					}
				}
				
				else {
					if(UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2) // NN 으로 시작하는 품사를 모두 묶기 위해서...
							|| Arrays.equals(pos, MorphCodes.unk)) {
						if (bom == -1) {
							bom = i;
						}
						end_flag = false;
						
						// JK + NN 이 뒤따르면 함께 묶음
						if (i + 2 < morph_count) {
							byte[] n_pos = morphs.getMorph(i+1).getPos();
							byte[] nn_pos = morphs.getMorph(i+2).getPos();

							// Unlike findNcp, this does not check whether the JK and NN belong to
							// the same word as the noun.
							if (UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2)
									&& UtilArrays.equals_n_array(nn_pos, 0, MorphCodes.nn, 2)) {
								i += 2;
								eom = i;
							} else if ((Arrays.equals(pos, MorphCodes.nnk) || Arrays.equals(pos, MorphCodes.unk)) 
									&& UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2)) {
								i++;
								eom = i;
							}
									
						}
					} else {
						if (bom == -1) {
							bom = i;
						}
						eom = i;
						end_flag = false;
					}
				}
				
				jump = true;
			} 
			
			if (jump == false) {
				end_flag = true;
			}
			
			// 다음 어절의 토큰 타입에 따라 명사구 종료
			Morph n_morph = morphs.getMorph(i+1);

			if (n_morph != null) {
				if (n_morph.getTokenNumber() != morph.getTokenNumber()) {
					int n_token_type = tokens.getToken(morph.getTokenNumber()+1).getType();
					// The span also ends when the next morpheme starts a new word and the token
					// after the current word has type 2 or 0.
					if (n_token_type == 2 || n_token_type == 0) {
						end_flag = true;
					}
				}
			} else {
				end_flag = true;
			}
			
			if (end_flag == true && bom < eom) {
				boolean dup = false;
				
				list.size();
				
				if (!dup) {
					Morph e_morph = morphs.getMorph(eom-1);
					
					phrase_len = 0;
					phrase_len += e_morph.getPosition() + e_morph.getLength() - morphs.getMorph(bom).getPosition();
					// Same length rule as findNcp, ending at morpheme eom-1, but emitted as NSP
					// with type 6.
					list.add(new PhraseItem(bom, eom, phrase_len, MorphCodes.nsp, 6));
				}
			}
			
			if (end_flag == true) {
				bom = -1;
				eom = -1;
			}
			
		}
	}
}
