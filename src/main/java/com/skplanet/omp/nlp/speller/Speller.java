/*
 * Corrects a sentence through rule passes chosen by rule_sequence_: 'u' replaces whole words, 'e'
 * replaces substrings, and 'j' replaces substrings of the jaso-decomposed text. A dictionary must
 * exist before DoCorrect does anything, either passed to the constructor or loaded by Initialize.
 * Initialize checks the trace mode and the rule sequence, then loads speller_rule.txt through
 * SpellerRuleDictionary.createInstance. Every pass appends into one shared StringBuffer that
 * DoCorrect reads and clears, so each pass's output becomes the next pass's input.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Speller {

	/**
	 * Initialize appends "speller_rule.txt" directly to this path, so a supplied path needs its
	 * own trailing separator.
	 */
	private String resource_path_ = "resource/";
	private SpellerRuleDictionary revision_rule_dictionary_ = null;
	private boolean trace_mode_ = false;
	private String rule_sequence_ = "u";
	
	public Speller() {
		
	}
	
	public Speller(SpellerRuleDictionary revision_rule_dictionary) {
		revision_rule_dictionary_ = revision_rule_dictionary;
	}
	
	/**
	 * An empty resource path keeps the default. Trace mode that is null, empty or "off" (any case)
	 * turns tracing off, "on" turns it on, and any other value throws. A null or blank rule
	 * sequence keeps the current one. Otherwise the trimmed sequence must consist only of
	 * lower-case u, e and j, because the pattern is checked before lowercasing: "ue" is accepted,
	 * while "UE" and "uex" throw.
	 */
	public void Initialize(String resource_dir_path, String rule_sequence, String trace_mode) throws Exception {
		if( ! resource_dir_path.equals("") )
		resource_path_ = resource_dir_path.trim();
		
		if( trace_mode == null || trace_mode.equals("") || trace_mode.trim().toLowerCase().equals("off") ) {
		    set_trace_mode(false);
		} else {
		    if( trace_mode.trim().toLowerCase().equals("on") ) {
		    	set_trace_mode(true);
		    } else {
		    	throw new Exception("Not Defined Trace mode " + trace_mode);
		    }
		}
		
		if( rule_sequence != null && ! rule_sequence.trim().equals("") ) {
		
		    if( rule_sequence.trim().matches("[uej]+") )
		    	set_rule_sequence(rule_sequence.trim());
		    else
		    	throw new Exception("Not Defined Rule Sequence " + rule_sequence);
		}
		// A dictionary that stays null makes rc -1, and Initialize turns that into an exception.
		int rc = LoadDictionary(resource_path_ + "speller_rule.txt");
		if( rc != 0 )
		    throw new Exception("Cannot Load Speller Resource " + resource_dir_path);
	}
	
	public void set_trace_mode(boolean trace) {
		trace_mode_ = trace;
	}
	
	public void set_rule_sequence(String rule_sequence) {
		// A null or empty sequence falls back to the single whole-word pass "u".
		if( rule_sequence == null || rule_sequence.equals("") )
		    rule_sequence_ = "u";
		else
		    rule_sequence_ = rule_sequence.toLowerCase();
	}
  
	/**
	 * An empty path keeps whatever dictionary is already set, so rc is 0 only if the constructor
	 * supplied one. Because createInstance keeps one shared instance, a second load with a
	 * different path still yields the first dictionary.
	 */
	public int LoadDictionary(String speller_rule_dic_path) throws Exception {
		int rc = 0;
		  
		if( ! speller_rule_dic_path.equals("") )
		    revision_rule_dictionary_ = SpellerRuleDictionary.createInstance(speller_rule_dic_path);
		if( revision_rule_dictionary_ == null )
			rc = -1;
	    
		return rc;
	}
	
	/**
	 * Returns "" for null or empty input and when no dictionary is present. Otherwise it runs the
	 * passes in sequence order and returns the final text.
	 */
	public String DoCorrect(String sentence) {
		if( sentence == null || sentence.equals("") )
			return "";
		
	    if( revision_rule_dictionary_ == null )
	    	return "";
		
	    int revision_count = 0;
		String revised_sentence = sentence;
		StringBuffer revised_sentence_buffer = new StringBuffer();
		int[] revised_eojul = new int[256];
		
		for( int r = 0; r < rule_sequence_.length(); r++ ) {
			switch( rule_sequence_.charAt(r) ) {
				case 'u' :
					revision_count = ReviseByEojulRule(revised_sentence, revised_sentence_buffer, revised_eojul);
					revised_sentence = revised_sentence_buffer.toString();
					break;
				case 'e' :
					revision_count = ReviseByEumJulRule(revised_sentence, revised_sentence_buffer, revised_eojul);
					revised_sentence = revised_sentence_buffer.toString();
					break;
				case 'j' :
					revision_count = ReviseByJasoRule(revised_sentence, revised_sentence_buffer, revised_eojul);
					revised_sentence = revised_sentence_buffer.toString();
					break;
				// An unknown letter prints a message and leaves revised_sentence as it was,
				// because the buffer is not read in this case.
				default:
					System.out.format("'%c' is not defined rule type", rule_sequence_.charAt(r));
			}
			// The buffer must be cleared here, since every pass appends to it. Without this step
			// the next pass's output would follow the previous pass's text.
			revised_sentence_buffer.setLength(0);
			revised_sentence_buffer.trimToSize();
		}
		
		return revised_sentence;
	}
	
	/**
	 * Splits the text at NGram.IsSpellerDelimeter characters and looks each whole word up in the
	 * eojul rules; delimiters are copied unchanged. The last character closes the final word even
	 * when no delimiter follows it. For "ab cd" with a rule "cd" to "xy": at the space, "ab" is
	 * copied followed by the space, and at the final 'd' the key "cd" is replaced, giving "ab xy".
	 */
	public int ReviseByEojulRule(String sentence, StringBuffer revised_sentence_buffer, int[] revised_eojul) {
		int revision_count = 0;
		if( sentence == null || sentence.equals("") )
		    return revision_count;
		
		int eojul_count = 0;
		String key = "";
		
		int sentence_len = sentence.length();
		for( int i = 0; i < sentence_len; i++ ) {
		    char ch = sentence.charAt(i);
		
		    if( NGram.IsSpellerDelimeter(ch) || i == sentence_len - 1 ) {
		        String rule = null;
		        if( ! NGram.IsSpellerDelimeter(ch) )
		            key += ch;
		
		        rule = revision_rule_dictionary_.GetEojulRule(key);
		        if( rule != null ) {
		            revised_sentence_buffer.append(rule);
	                if( trace_mode_ )
	                	System.out.format("    >U k: '%s' ==> r: '%s'\n", key, rule);
		            revision_count++;
		        } else {
		        	revised_sentence_buffer.append(key);
		        }
		        
		    	if( NGram.IsSpellerDelimeter(ch) ) {
		    		revised_sentence_buffer.append(ch);
		    	}
		    	key = "";
		    } else {
		    	key += ch;
		    }
		}
		
		return revision_count;
	}
	
	
	/**
	 * Appends a "$" sentinel and scans left to right. At each position it tries candidate lengths
	 * from the longest key recorded for that first character down to 2, so single-character keys
	 * are never tried. The first rule found is emitted and the scan jumps past the matched key;
	 * when no rule matches, the character is copied.
	 */
	public int ReviseByEumJulRule(String sentence, StringBuffer revised_sentence_buffer, int[] revised_eojul) {
		int revision_count = 0;
		  
		String in_sentence = "";
		int in_sentence_len = 0;
		int i = 0;
		
		in_sentence = sentence + "$"; // end of sentence char
		in_sentence_len = in_sentence.length();
		
		for( i = 0; i < in_sentence.length(); i++ ) {
		
			String key = null;
		    String rule = null;
		    int key_max_len = 0;
		
			char key_first_char = in_sentence.charAt(i);
			
			key_max_len = revision_rule_dictionary_.GetMaxKeyLenStartsWithThisChar(key_first_char);
			// Clips the candidate length to the remaining text. With in_sentence_len 5, i=3 and a
			// maximum of 4: 5-4=1 is less than 3, so the maximum becomes 2 and substring(3,5)
			// stays in range. A character with no recorded keys gives -1, and the loop tries
			// nothing.
			if( in_sentence_len - key_max_len < i )
			    key_max_len = in_sentence_len - i;
			
			// try the longest key first
			for( int k = key_max_len; 1 < k; k-- ) {
				key = in_sentence.substring(i, i + k);
		      
				rule = revision_rule_dictionary_.GetEumjulRule(key);
		        
				if( rule != null )
					break;
			}
			
			if( rule == null ) {
		        revised_sentence_buffer.append(key_first_char);
		        continue;
			}
			
	        if( trace_mode_ )
	            System.out.format("    >E k: '%s' ==> r: '%s'\n", key, rule);
	           
	        revised_sentence_buffer.append(rule);
	        revision_count++;
	
			// Combined with the loop's i++, this moves the scan to the first character after the
			// matched key.
			i = i + key.length() - 1;
		}
		
		if( i < in_sentence.length() ) {
		    revised_sentence_buffer.append(in_sentence.substring(i));
		}
		
		// Drops the final character, which is the sentinel when the sentinel was copied through
		// unchanged.
		revised_sentence_buffer.setLength(revised_sentence_buffer.length() - 1);
		
		return revision_count;
	}
	
	/**
	 * Works like ReviseByEumJulRule, but on Jaso.decompose output padded with "$$$". The scan
	 * stops two characters before the end, and the tail from i is appended after the loop. The
	 * text is then rebuilt with Jaso.composeSyllable, and the buffer is cut by three characters to
	 * match the three padding characters.
	 */
	public int ReviseByJasoRule(String sentence, StringBuffer revised_sentence_buffer, int[] revised_eojul) {
		int revision_count = 0;
		  
		String in_sentence = "";
		int in_sentence_len = 0;
		int i = 0;
		
		in_sentence = Jaso.decompose(sentence);
		in_sentence = in_sentence + "$$$"; // end of sentence chars
		in_sentence_len = in_sentence.length();
		
		for( i = 0; i < in_sentence.length() - 2; i++ ) { // skip end of sentence chars
		
			String key = null;
		    String rule = null;
		    int key_max_len = 0;
		
			char key_first_char = in_sentence.charAt(i);
			
			key_max_len = revision_rule_dictionary_.GetMaxKeyLenStartsWithThisChar(key_first_char);
			if( in_sentence_len - key_max_len < i )
			    key_max_len = in_sentence_len - i;
		
			for( int k = key_max_len; 1 < k; k-- ) {
		    	key = in_sentence.substring(i, i + k);
		      
		    	rule = revision_rule_dictionary_.GetJasoRule(key);
		        
		    	if( rule != null )
		    		break;
		    }
		
			if( rule == null ) {
		        revised_sentence_buffer.append(key_first_char);
		        continue;
			}
			
	        if( trace_mode_ )
	            System.out.format("    >J k: '%s' ==> r: '%s'\n", key, rule);
	        revised_sentence_buffer.append(rule);
	        revision_count++;
	
			i = i + key.length() - 1;
		}
		
		
		if( i < in_sentence.length() ) {
			revised_sentence_buffer.append(in_sentence.substring(i));
		}
		
		String composed_sentence = Jaso.composeSyllable(revised_sentence_buffer.toString());
		revised_sentence_buffer.setLength(0);
		revised_sentence_buffer.append(composed_sentence);
		revised_sentence_buffer.setLength(revised_sentence_buffer.length() - 3);
			
		return revision_count;
	}
	
	/**
	 * Loads rules from "resource/" with sequence "ue" and tracing on, then prints the correction
	 * of each line of the file named by the first argument. Any exception is printed to stderr and
	 * the program exits with -1.
	 */
	public static void main(String[] args) {
		try {
		      String file = "";
		      if( args.length < 1 ) {
		        System.out.println(" Sentence Speller : <file_to_revise>");
		      }
		      
		      Speller speller = new Speller();
		      
		      speller.Initialize("resource/", "ue", "on");
		      file = args[0];
		      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		      String s = "";
		      while( ( s = in.readLine() ) != null ) {
		        if( s == "" )
		            continue;
		        
		        System.out.println(speller.DoCorrect(s));
		      }
		      in.close();
		    } catch( Exception e ) {
		      System.err.print(e);
		      System.exit(-1);
		    }
	}
}
