/*
 * Holds correction rules read from a tab-separated rule file. All tables are static, so every
 * instance returned by createInstance reads the same maps. Each rule line starts with a type
 * letter U, E or J, followed by the key up to the first tab and then the revision, and each type
 * goes into its own map. For E and J rules, the longest key length for each first character is
 * recorded in key_meta_dictionary_, which Speller reads to bound its longest-match scan. The
 * getters return null for an empty key or when no rule exists.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SpellerRuleDictionary {

	/**
	 * Maps a first character to the longest E or J key that starts with it. U keys are not
	 * recorded, because whole-word lookup needs no length bound.
	 */
	private static HashMap<Character, Integer> key_meta_dictionary_ = new HashMap<Character, Integer>();
	private static HashMap<String, String> eojul_dictionary_ = new HashMap<String, String>();
	private static HashMap<String, String> eumjul_dictionary_ = new HashMap<String, String>();
	private static HashMap<String, String> jaso_dictionary_ = new HashMap<String, String>();
	
	public static final String RULE_FILE_NAME = "speller_rule.txt";
	
	private static String rule_dic_path_ = "";
	private static SpellerRuleDictionary singleton_ = null;
	
	private SpellerRuleDictionary() {
	}
		
	/**
	 * The file is loaded only while no instance exists yet; once one exists, the existing instance
	 * is returned whatever path is given. Exceptions from loading, such as an unreadable file or
	 * an unknown type letter, reach the caller. Being synchronized keeps two threads from loading
	 * at the same time.
	 */
	public static synchronized SpellerRuleDictionary createInstance( String rule_dic_path ) throws Exception {
		
		if( singleton_ == null ) {
			int rc = LoadDictionary(rule_dic_path);
			if( rc == 0 ) {
			    rule_dic_path_ = rule_dic_path;
			    singleton_ = new SpellerRuleDictionary();
			} else
				singleton_ = null;
		} else {
			rule_dic_path_.equals(rule_dic_path);
		}
		
		return singleton_;
	}
	
	/**
	 * A line "Eabc\txyz" gives type E, key "abc" and revision "xyz". The revision is everything
	 * after the first tab, so it can hold more tabs. Empty lines and lines without a tab are
	 * skipped. The method returns 0 once the whole file has been read.
	 */
	private static synchronized int LoadDictionary( String rule_dic_path ) throws Exception {
	    int rc = -1;
		
		BufferedReader rule_reader = new BufferedReader(new InputStreamReader(new FileInputStream(rule_dic_path), "UTF-8"));
		String rule_line = "";
		
		while( ( rule_line = rule_reader.readLine() ) != null ) {
			if( rule_line.equals("") )
				continue;
			
			char rule_type = rule_line.charAt(0);
			
			int break_pos = rule_line.indexOf("\t");
			if( break_pos < 0 ) {
				rc = -1;
			    continue;
			}
			
			String key = rule_line.substring(1, break_pos);
			String rule = rule_line.substring(break_pos + 1);
			
			rc = 0;
			if( rule_type == 'U' ) {
	            rc = MakeEojulRule(key, rule);
	        } else if( rule_type == 'E' ) {
	            rc = MakeEumjulRule(key, rule);
	        } else if( rule_type == 'J' ) {
	            rc = MakeJasoRule(key, rule);
	        } else {
	            throw new Exception("Not Defined RuleType Exception : " + rule_type);
	        }
			
			// Only E and J keys are recorded for the longest-match bound.
			if( rc == 0 && ( rule_type == 'E' || rule_type == 'J' ) ) {
			    char current_key_first = key.charAt(0);
			    InsertKeyMetaInfo(current_key_first, key.length());
			}
		}
		
		rule_reader.close();
		
		rc = 0;
		return rc;
	}
		  
	private int LoadDictionary(String key_path, String revision_path) {
	    int rc = -1;
	    
	    try {
		    BufferedReader in_key = new BufferedReader(new InputStreamReader(new FileInputStream(key_path), "UTF-8"));
		    BufferedReader in_revision = new BufferedReader(new InputStreamReader(new FileInputStream(revision_path), "UTF-8"));
		    
		    String key_line = "";
		    String revision_line = "";
		    char key_first_char = 0;
		    int key_max_len_with_char = 0;
		
		    while( ( key_line = in_key.readLine() ) != null ) {
		        char rule_type = key_line.charAt(0);
		
		        revision_line = in_revision.readLine();
		        
		        rc = 0;
		        if( rule_type == 'U' ) {
		            rc = MakeEojulRule(key_line.substring(1), revision_line);
		        } else if( rule_type == 'E' ) {
		            rc = MakeEumjulRule(key_line.substring(1), revision_line);
		        } else if( rule_type == 'J' ) {
		            rc = MakeJasoRule(key_line.substring(1), revision_line);
		        } else {
		            throw new Exception("Not Defined RuleType Exception : " + rule_type);
		        }
		
		        if( rc != 0 )
		              continue;
		
		        char current_key_first = key_line.charAt(1);
		        
		        if( current_key_first != key_first_char )
		        {
		            if( key_first_char != 0) {
		                InsertKeyMetaInfo(key_first_char, key_max_len_with_char);
		                key_max_len_with_char = 0;
		            }
		
		            key_first_char = current_key_first;
		
		            continue;
		        }
		
		        if( key_max_len_with_char < key_line.length() - 1 )
		            key_max_len_with_char = key_line.length() - 1;
		    }
		
		    in_key.close();
		    in_revision.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	
	    return rc;
	}
	
	/**
	 * Keeps the maximum length per character: lengths 3, then 5, then 2 for the same character
	 * leave 5.
	 */
	private static synchronized void InsertKeyMetaInfo( char key_first_char, int key_length ) {
		Integer key_max_len = key_meta_dictionary_.get(key_first_char);
		if( key_max_len == null ||  key_max_len.intValue() < key_length ) {
			key_meta_dictionary_.put(new Character(key_first_char), new Integer(key_length));
		}
	}
	
	private static synchronized int MakeEojulRule( String key, String rule ) {
	    int rc = 0;
	    eojul_dictionary_.put(key, rule);
	    return rc;
	}
	
	/**
	 * Removes tabs from the revision and drops the rule when the revision equals the key after
	 * trimming both. Such a key still gets its length recorded, because rc stays 0.
	 */
	private static synchronized int MakeEumjulRule( String key_resource, String rule_resource) {
	    int rc = 0;
	
	    // remove tabs from the revision
	    String revision = rule_resource.replaceAll("\t", "");
	    if( ! revision.trim().equals(key_resource.trim()) )
	    	eumjul_dictionary_.put(key_resource, revision);
	
	    return rc;
	}
	
	/**
	 * Unlike E rules, a J rule is stored even when the revision equals its key.
	 */
	private static synchronized int MakeJasoRule( String key_resource, String revision_resource) {
	    int rc = 0;
	
	    // remove tabs from the revision
	    String revision = revision_resource.replaceAll("\t", "");
	    
	    jaso_dictionary_.put(key_resource, revision.toString());
	    
	    return rc;
	}
	
	/**
	 * Returns -1 when no E or J key starts with ch, so Speller's descending length loop tries no
	 * lengths.
	 */
	public int GetMaxKeyLenStartsWithThisChar( char ch ) { 
		
		Integer max_len = null;
		
		max_len = key_meta_dictionary_.get(ch);
	
		if( max_len == null ) {
			return -1;
		}
	
		return max_len.intValue();
	}
	
	/**
	 * Returns null for a null or empty key as well as for a missing rule.
	 */
	public String GetEojulRule( String key ) { 
		String revision_rule = null;
		
		if( key == null || key.equals("") )
			return revision_rule;
	
		revision_rule = eojul_dictionary_.get(key);
		return revision_rule;
	}
	
	public String GetEumjulRule( String key ) {
		String revision_rule = null;
		
		if( key == null || key.equals("") )
			return revision_rule;
	
		revision_rule = eumjul_dictionary_.get(key);
		return revision_rule;
	}
	
	public String GetJasoRule( String key ) {
		String revision_rule = null;
		
		if( key == null || key.equals("") )
			return revision_rule;
	
		revision_rule = jaso_dictionary_.get(key);
		return revision_rule;
	}
}
