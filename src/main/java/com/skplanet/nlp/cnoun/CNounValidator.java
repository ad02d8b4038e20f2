/*
 * Rejects a candidate phrase by looking at the morph right after its end: a particle with one
 * particular text, or either of two other texts, makes usingContext return false. When the span
 * ends on the last morph, nothing follows and the check passes. checker stores the span in the
 * public bom and eom fields before usingContext reads eom, and otherwise returns flag.
 */
package com.skplanet.nlp.cnoun;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;

public class CNounValidator {
	public boolean flag = true;
	public int bom = 0;
	public int eom = 0;
	
	public boolean checker(Morphs morphs, CNounSearchResult list, int bom, int eom){
		this.bom = bom;
		this.eom = eom;
		
		if(!this.usingContext(morphs))
			return false;
			
		return this.flag;
	}
	
	public boolean usingContext(Morphs morphs){
		
		Morph morph = morphs.getMorph(eom);
		byte[] pos = morph.getPos();
		
		String key_str = null;
		key_str = morph.getTextStr();
		
		if(eom+1 < morphs.getCount()){
			Morph next_morph = morphs.getMorph(eom+1);
			pos = next_morph.getPos();
			key_str = next_morph.getTextStr();
			
			// 다음 형태소가 조사 '서'이면 명사구로 보지 않는다
			if((pos[0] == 'j') && (key_str.equals("서"))){
				return false;
				
			// 다음 형태소가 'ㄹ' 또는 '같'이면 명사구로 보지 않는다
			}else if(key_str.equals("ㄹ") || key_str.equals("같")){
				return false;
			}
		
		}
		return true;
	}
	
	
	
}
