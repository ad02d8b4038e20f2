/*
 * Reads a UTF-8 sentence file line by line and prints the lines or tokens it flags, using one of
 * two tests. The first test looks up each line's trigrams in a count dictionary. The second scores
 * text with a trigram language model. main parses the options and then dispatches: "n" fills a map
 * through LoadNGramDictionary and passes it to FilterSentence, while "l" loads an
 * NGramLanguageModel from two files under the resource directory and hands it to
 * GetPerPlexityOfSentence. The last two non-option arguments are always the resource path and then
 * the sentence file. Read errors are caught and printed, and nothing is rethrown.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

public class SentenceFilter {
	/**
	 * Prints the option summary, then echoes the given arguments on one line so the rejected
	 * command line is visible, and exits with status -1 only when do_exit is true.
	 */
	public static void print_usage(String[] args, boolean do_exit) {
		System.out.println("usage : [-m n|l] [-t d] [-s s|w] <resource_path> <sentence_file>");
		System.out.println("        -m : method, n : ngram, l : language model");
		System.out.println("        -t : thresh hold, d : double");
		System.out.println("        -s : segment , s : sentence, w : word");
		System.out.println("        -p : print perplexity");
		System.out.println("        resource_path : ngram file or language model data directory ");
		System.out.println("        sentence_file : sentence file to filter");
		
		if( args != null ) {
		  for( String arg : args )
		    System.out.print(arg + " " );
		  System.out.println();
		}
		
		if( do_exit )
		  System.exit(-1);
	}
	
	public static void main(String[] args) {
	    // The defaults are the language-model method, whole-line segments and a 0.0 threshold, so
	    // without -t every scored line whose perplexity is at least 0 is printed.
	    String method = "l";
	    String segment = "s";
	    String resource_file = "";
	    String sentence_file  = "";
	    
	    double thresh_hold = 0.0;
	    boolean print_perplexity = false;
	    
	    for( int a = 0; a < args.length; a++ ) {
	    	String arg = args[a];
	      
		    if( arg.equals("-m") ) {
		        // Options that take a value read it with ++a, so the loop then skips past that
		        // value and does not treat it as a positional argument.
		        method = args[++a];
		        if( !( method.equals("l") || method.equals("n") ) ) {
		        	System.out.println("m");
		        	print_usage(args, true);
		        }
		    } else if( arg.equals("-t") ) {
		        try {
		        	// A value that is not a number prints a stack trace and exits through
		        	// print_usage.
		        	thresh_hold = Double.parseDouble(args[++a]);
		        } catch(Exception e) {
		          e.printStackTrace();
		          System.out.println("d");
		          print_usage(args, true);
		        }
		    } else if( arg.equals("-s") ) {
		        try {
		          segment = args[++a];
		          if( !( segment.equals("s") || segment.equals("w") ) )
		            print_usage(args, true);
		        } catch(Exception e) {
		          e.printStackTrace();
		          System.out.println("d");
		          print_usage(args, true);
		        }
		    } else if( arg.equals("-p") ) {
		    	print_perplexity = true;
		    } else {
		    	// Positional arguments are placed by their distance from the end. For "-p res
		    	// sents" (length 3), "res" at a=1 equals 3-2 and becomes resource_file, and
		    	// "sents" at a=2 becomes sentence_file. A positional argument anywhere else
		    	// aborts.
		    	if( a == args.length - 2 )
		          resource_file = arg;
		        else if( a == args.length - 1 )
		          sentence_file = arg;
		        else {
		          System.out.println("file " +  a + " /  " + args.length);
		          print_usage(args, true);
		        }
		    }
	    }
	    
	    if( method.equals("n") ) {
	      HashMap<String, Integer> ngram_dic = new HashMap<String, Integer>();
	      LoadNGramDictionary(resource_file, ngram_dic);
	      
	      FilterSentence(sentence_file, ngram_dic);
	    } else if( method.equals("l") ) {
	      // Under "l" the resource path must be a directory holding language_model.txt and
	      // stop_ngram.txt, whereas under "n" it is the dictionary file itself.
	      NGramLanguageModel lm = new NGramLanguageModel(3);
	      lm.LoadLanguageModel(resource_file + "/language_model.txt");
	      lm.LoadStopNGramList(resource_file + "/stop_ngram.txt");
	      
	      GetPerPlexityOfSentence(sentence_file, lm, segment, thresh_hold, print_perplexity);
	    } else {
	    	System.out.println("m");
	    	print_usage(args, true);
	    }
	}

	/**
	 * Each line's key is everything before its last tab and its count is the integer after that
	 * tab, so "a\tb\t12" stores key "a\tb" with count 12. Lines without a tab are skipped, and a
	 * later duplicate key overwrites the earlier one. An exception such as a missing file or a
	 * non-integer count is printed to stderr and ends loading, and the entries already put stay in
	 * the map.
	 */
	public static void LoadNGramDictionary(String ngram_file, HashMap<String, Integer> ngram_dic ) {
		try {
		      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(ngram_file), "UTF-8"));
		      String s = "";
		      while( ( s = in.readLine() ) != null ) {
		        s = s.trim();
		        if( s == "" )
		          continue;
		        
		        // the count follows the last tab of the line
		        int pos_tab = s.length() - 1;
		        // Scanning backward from the end lets keys themselves contain tabs.
		        for( ; 0 <= pos_tab; pos_tab-- ) {
		          if( s.charAt(pos_tab) == '\t' )
		            break;
		        }
		        
		        if( pos_tab < 0 )
		          continue;
		        
		        String key = s.substring(0, pos_tab);
		        Integer count = Integer.parseInt(s.substring(pos_tab + 1));
		        
		        ngram_dic.put(key, count);
		      }
		      in.close();
		  } catch ( Exception ex ) {
			  System.err.print(ex);
		  }
	}
	
	/**
	 * Prints a line, followed by "    > " and a comma-separated list of its trigrams that are not
	 * dictionary keys. Lines whose trigrams are all present print nothing. Only the presence of a
	 * key matters here; the stored counts are never read.
	 */
	public static void FilterSentence(String sentence_file, HashMap<String, Integer> ngram_dic) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(sentence_file), "UTF-8"));
			String s = "";
			while( ( s = in.readLine() ) != null ) {
				s = s.trim();
				if( s == "" )
			          continue;
				
				EumjulNGram ngram_extractor = new EumjulNGram(3, true, false);
				String[] ngram_list = ngram_extractor.ExtractNGrams(s);
				// A null trigram list means there is nothing to check, so the line is skipped.
				if( ngram_list == null )
					continue;
				
				String absence = "";
				
				for(String ngram : ngram_list ) {
					if( !ngram_dic.containsKey(ngram) )
						absence += ngram + ", ";
				}
				
				if( absence != "" ) {
					System.out.println(s);
					System.out.format("    > %s\n", absence);
				}
			}
			
			in.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Skips empty lines and lines longer than 255 characters. An item is reported when its
	 * perplexity is at least thresh_hold: with -p it prints the text and then "    > perplexity",
	 * and otherwise it prints the text twice separated by four tabs.
	 */
	public static void GetPerPlexityOfSentence(String sentence_file, NGramLanguageModel lm, String segment, double thresh_hold, boolean print_perplexity) {
	    try {
	      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(sentence_file), "UTF-8"));
	      String s = "";   
	      while( ( s = in.readLine() ) != null ) {
	    	s = s.trim();
	        if( s.equals("") || 255 < s.length() )
	            continue;
	        if( segment.equalsIgnoreCase("w") ) {
	        	// In word mode the line is split on whitespace and the listed ASCII punctuation,
	        	// and each token is scored on its own.
	        	StringTokenizer st = new StringTokenizer(s, " \t\n\r\f`!@#$%^&*()-_=+\\|[{]};:'\",<.>/?");
	        	while( st.hasMoreTokens() ) {
	        		String token = st.nextToken().trim();
	        		if( token.equals("") )
	        			continue;
	        		
	          	    double perplexity = lm.CalculatePerplexity(token);
	          	    if( thresh_hold <= perplexity ) {
	          	    	if( print_perplexity ) {
		          	    	System.out.println(token);
		                    System.out.format("    > %f\n", perplexity);
	          	    	}else {
	          	    		System.out.format("%s\t\t\t\t%s\n", token, token);
	          	    	}
	          	    }
	          	}
	          	// Skips the whole-line scoring below, so in word mode the line itself is never
	          	// scored.
	          	continue;
	        }
	        	
	        double perplexity = lm.CalculatePerplexity(s);
	        if( thresh_hold <= perplexity ) {
	        	if( print_perplexity ) {
		        	System.out.println(s);
		            System.out.format("    > %f\n", perplexity);
	        	} else {
	        		System.out.format("%s\t\t\t\t%s\n", s, s);
	        	}
	        }
	      }
	      in.close();
	    } catch( Exception ex ) {
	      ex.printStackTrace();
	    }
	}
}
