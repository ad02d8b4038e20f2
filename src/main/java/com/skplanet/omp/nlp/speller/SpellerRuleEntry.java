/*
 * Stores one correction rule as a type, a key, a left context, a right context and a revision, all
 * fixed at construction. RuleTypeEumjul (0) and RuleTypeJaso (1) are the type constants. Two
 * checks test context: one compares given context strings without regard to case, and the other
 * reads the sentence characters around a key position.
 */
package com.skplanet.omp.nlp.speller;

public class SpellerRuleEntry {

	static final short RuleTypeEumjul = 0;
	static final short RuleTypeJaso = 1;
	
	private short rule_type_ = RuleTypeEumjul;
	private String key_ = "";
	private String left_context_ = "";
	private String right_context_ = "";
	private String revision_ = "";
	
	public SpellerRuleEntry(short rule_type, String key, String left_context, String right_context, String revision) {
		rule_type_ = rule_type;
		key_ = key;
		left_context_ = left_context;
		right_context_ = right_context;
		revision_ = revision;
	}
	
	public short GetRuleType() {
		return rule_type_;
	}
	
	public String GetKey() {
		return key_;
	}
	
	public String GetLeftContext() {
		return left_context_;
	}
	
	public String GetRightContext() {
		return right_context_;
	}
	
	public String GetRevision() {
		return revision_;
	}
	
	/**
	 * Both contexts must match the stored ones exactly, ignoring case.
	 */
	public boolean IsContextCorrespond( String left_context, String right_context ) {
		
		boolean is_correspond = false;
		
		if(( left_context_.compareToIgnoreCase(left_context) == 0 ) &&
            ( right_context_.compareToIgnoreCase(right_context) == 0 ))
            is_correspond = true;
        
        return is_correspond;
	}
	
	/**
	 * key_start_index is where the key begins in sentence. The left context must end just before
	 * that index, and the right context must begin just after the key; an empty context makes no
	 * character comparisons. Example: key "bc", left "a", right "d", sentence "abcd", index 1. 'a'
	 * matches sentence[0], then 4-(1+2)=1 leaves room for one character, and 'd' matches
	 * sentence[3], so the result is true.
	 */
	public boolean IsContextCorrespond( String sentence, int key_start_index ) {
		boolean is_correspond = true;
		
		if(sentence == null || sentence == "")
		    is_correspond = false;
		else {
			if( left_context_ != "" ) {
	          int len_left_context = left_context_.length();
	          
	          // Fails when fewer characters lie before the key than the left context needs.
	          if( key_start_index - len_left_context < 0 ) {
	              is_correspond = false;
	              return is_correspond;
	          }
	
	          // compare the left context backwards from the key start
	          for( int l = 0; l < len_left_context; l++ ) {
	              // Compares right to left, starting at the character just before the key.
	              if( left_context_.charAt(len_left_context - 1 - l) != sentence.charAt(key_start_index - 1 - l) ) {
	                  is_correspond = false;
	                  break;
	              }
	          }
	      }
	
	      if( ! is_correspond )
	            return is_correspond;
	  
	      if( right_context_ != "" ) {
	          int len_right_context = right_context_.length();
	          int len_key = key_.length();
	        
	          // Fails when fewer characters follow the key than the right context needs.
	          if( sentence.length() - (key_start_index + len_key) < len_right_context ) {
	              is_correspond = false;
	              return is_correspond;
	          }
	          
	          for( int r = 0; r < len_right_context; r++ ) {
	            if( right_context_.charAt(r) != sentence.charAt(key_start_index + len_key + r) ) {
	                is_correspond = false;
	                break;
	            }
	          }
	      }
		}
		
        return is_correspond;
    }
}
