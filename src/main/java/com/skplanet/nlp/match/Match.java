/*
 * Records a span of morph numbers, bom through eom inclusive, that is tied to a predicate morph
 * and an integer case type. The constructors chain together, so the two-argument form leaves
 * case_type 0 and predicate_morph null.
 */
package com.skplanet.nlp.match;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;

public class Match {
	private int bom	= 0;
    private int eom	= 0;
	
	private int case_type	= 0;
	
	private Morph predicate_morph = null;
	

    public Match(int bom, int eom) {
    		this.bom = bom;
    		this.eom = eom;
    }
    
    public Match(int bom, int eom, int case_type) {
    		this(bom, eom);
    		this.case_type = case_type;
    }
    
    public Match(int bom, int eom, int case_type, Morph predicate_morph) {
		this(bom, eom, case_type);
		this.predicate_morph = predicate_morph;
    }
    
    public int getBom() {
		return bom;
	}

	public void setBom(int bom) {
		this.bom = bom;
	}

	public int getEom() {
		return eom;
	}

	public void setEom(int eom) {
		this.eom = eom;
	}

	public int getCase_type() {
		return case_type;
	}

	public void setCase_type(int case_type) {
		this.case_type = case_type;
	}

	public Morph getPredicate_morph() {
		return predicate_morph;
	}

	public void setPredicate_morph(Morph predicate_morph) {
		this.predicate_morph = predicate_morph;
	}

	public String to_string(Morphs morphs) {
    		
    		StringBuffer sb = new StringBuffer();
    		
    		sb.append("[");
    		sb.append(bom);
    		sb.append("~");
    		sb.append(eom);
    		sb.append("] ");
    		
    		// Both ends are inclusive, so bom 2 and eom 4 append morphs 2, 3 and 4. This gives
    		// output like "[2~4] a b c  => [5] p".
    		for (int i=bom; i<=eom; i++) {
    			sb.append(morphs.getMorph(i));
    			sb.append(" ");
    		}
    		
    		sb.append(" => ");
  
    		sb.append("[");
    		// Needs a non-null predicate_morph. Only the four-argument constructor or the setter
    		// provides one, so otherwise this call throws NullPointerException.
    		sb.append(predicate_morph.getNumber());
    		sb.append("] ");
    		sb.append(predicate_morph);
    		
    		return sb.toString();
    }
}
