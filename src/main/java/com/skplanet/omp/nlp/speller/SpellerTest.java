/*
 * Command-line driver that reads sentences, runs each through a Speller and prints the input
 * beside the corrected output. main parses the arguments, then picks one of two paths: without -f
 * it builds a SpellerRuleDictionary from the resource directory and reads stdin interactively;
 * with -f it hands the directory to Speller.Initialize and processes the file line by line. In
 * both paths the rule sequence and trace flag are set before the first DoCorrect call.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SpellerTest
{
	public SpellerTest() {}
	
	/**
	 * When needs_exit is true the JVM stops with status -1, so main never continues past a usage
	 * error.
	 */
	private static void print_usage(boolean needs_exit)
	{
		System.out.println("Usage : <resource_dir> [-f < file>] [-r <rule_sequence> ][-p]");
		
		System.out.println("        <resource_dir> : must suppled, directory contains resource files (reviser_key.txt reviser_rule.txt) ");
		System.out.println("   -f   < file> : sentences that spacer (by line) file path");	
		System.out.println("   -r   <rule_sequence> : string composed of 'u' or 'e' or 'j' , 'u' means \"Eojul rule\", 'e' means \"Eumjul rule\", 'j' means \"Jaso rule\" ");		
		System.out.println("   -p          : print tracing info of revision rule application");


		System.out.println("               : ex) resource/ -f resource/target_sent.txt -r ue -p");
				
		if( needs_exit ){		
			System.exit(-1);
		}
	}
	
	/**
	 * 요소대치 순서 변경 테스트용 Main 함수
	*/
	public static void main(String[] args)
	{
		int rc = 0;
		
		String resource_dir	   = "";
		String test_file 	   = "";
		String rule_sequence   = "";
		boolean print_info 	   = false;
	
		// 요소대치규칙(METATAG정보)정보.
		SpellerRuleDictionary revision_rule_dictionary = null;
		
		// The first argument is always the resource directory, and options may follow in any
		// order; unrecognized options are silently skipped. For example, "resource/ -r UE -p"
		// yields rule_sequence "ue" and print_info true.
		if( args == null || args.length == 0 ){
			print_usage(true);
		}
		else if( args.length == 1 ){
			resource_dir = args[0];
		}
		else if( 1 < args.length ){
			int 	i   = 0;
			String  arg = "";
			
			resource_dir = args[0];
			
			for(i=1; i<args.length; i++){
				arg = args[i];
				
				if( arg.equals("-p") ){
					print_info = true;
				}
				else if( arg.equals("-f") ){
					// The pre-increment consumes the option's value. If -f is the last argument, i
					// reaches args.length and usage exits before args[i] is read.
					if( ++i == args.length ){
						print_usage(true);
						
					}
					test_file = args[i];
				}
				else if( arg.equals("-r") ){
					if( ++i == args.length ){
						print_usage(true);						
					}
					// The value is lowercased before the check, so "UE" passes; the regex needs
					// one or more characters drawn only from u, e and j, so "ux" is rejected.
					rule_sequence = args[i].toLowerCase();					
					
					if( !rule_sequence.matches("[uej]+") ){
						print_usage(true);						
					}					
				}
			}
		}
		// An empty first argument falls back to the current directory. The directory is joined to
		// the rule file name by plain concatenation, so it needs a trailing separator, as in
		// "resource/".
		if( resource_dir.equals("") ) {
			resource_dir = "./";
		}
		try				
		{			 					
			// Without -f, input is read interactively from stdin with the rules of resource_dir.
			if(test_file.equals("")) {									
				revision_rule_dictionary = SpellerRuleDictionary.createInstance(resource_dir + SpellerRuleDictionary.RULE_FILE_NAME);
		        SpellerTest.ReviseTestStdin(revision_rule_dictionary, rule_sequence, print_info);
			}	 
			else {
				SpellerTest.ReviseTestFile(resource_dir, rule_sequence, test_file, print_info);
			}
		
		}catch ( Exception ex){
			// Failures from either path are printed, and main then returns normally.
			ex.printStackTrace();
		}

	} 
	
	/**
	 * rule_sequence is the empty string when -r was not given.
	 */
	private static void ReviseTestStdin(SpellerRuleDictionary revision_rule_dictionary, String rule_sequence, boolean print_info)
	{
		Speller reviser  = null;
		
		String sentence  = "";
		
		try
		{
            BufferedReader in = new BufferedReader( new InputStreamReader(System.in, "UTF-8") );          
			reviser = new Speller(revision_rule_dictionary);
			reviser.set_trace_mode(print_info);				
			reviser.set_rule_sequence(rule_sequence);
			
			for(;;)
			{				
				// Input stops at end of stream or at the first empty line, unlike file mode, which
				// skips blank lines.
				if ((sentence = in.readLine()) == null) break;
				if (sentence.equals("")) break;
				System.out.println("*********************************************************");
				System.out.println("in  >"+ sentence);
				String revises = reviser.DoCorrect(sentence);					
				System.out.println("out <"+ revises);
				// The prompt appears only after a result, not before the first sentence.
				System.out.println("Input Your Sentence To Revise (Just Enter To Quit)");
			}
		}
		catch (Exception e)
		{
			System.err.print(e);
			System.exit(-1);
		}
	}

    /**
     * Here the directory path itself goes to Initialize, which does the loading; the trace flag is
     * passed as "on" or "off".
     */
    private static void ReviseTestFile(String revision_rule_dict_path, String rule_sequence, String test_file, boolean print_info) throws Exception 
    {
		
		Speller reviser  = null;		
		String sentence  = "";
		
		// Try the suffixed path first; fall back to the plain path on failure.
		try
		{
			reviser = new Speller();
			reviser.Initialize(revision_rule_dict_path+"abc",rule_sequence, print_info ? "on" : "off");
		} catch ( Exception ex ){
			reviser.Initialize(revision_rule_dict_path,rule_sequence, print_info ? "on" : "off");
		}

		try
		{
            BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream(test_file), "UTF-8" ) );

			for(;;){
				if ((sentence = in.readLine()) == null) break;
				// Blank lines are skipped rather than ending the run.
				if (sentence.equals("")) continue;
				System.out.println("*********************************************************");
				System.out.println("in  >"+ sentence);
				String revises = reviser.DoCorrect(sentence);

				System.out.println("out >"+ revises);

			}
		}
		catch (Exception e)
		{
			System.err.print(e);
			// A read or correction error exits with status -1, so "Done!!" is printed only after
			// the whole file succeeds.
			System.exit(-1);
		}
		
		System.out.print("Done!!");
    }
}
