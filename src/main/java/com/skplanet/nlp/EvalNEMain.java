/*
 * Batch named-entity run. It reads a UTF-8 file line by line, analyzes each sentence, and runs the
 * NE finder on the result. Each found entity is written as "keyword_type", followed by "=>" and
 * the sentence. Output is buffered and appended to the output file every FILE_WRITE_INTERVAL lines
 * and at the end.
 */
package com.skplanet.nlp;

import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.Resources;
import com.skplanet.nlp.ner.NEAnalyzer;
import com.skplanet.nlp.ner.NEProperties;
import com.skplanet.nlp.ner.NEResources;
import com.skplanet.nlp.phrase.PhraseItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class EvalNEMain
{
	private static final int FILE_WRITE_INTERVAL = 1000;
	
	private static NEAnalyzer ne;

	public static void main(String[] args) throws Exception
	{
		// Needs four arguments: NLP config, NE config, input file, and output file.
		if (args.length < 4) {
			System.out.println("usage: java MAIN_CLASS <CONFIG_PATH>  <INPUT_FILE_PATH> <OUTPUT_FILE_PATH>");
			System.out.println("       <CONFIG_PATH> : nlp and ne config directory path");
			System.out.println("       <INPUT_FILE_PATH> \n");
			System.out.println("       <OUTPUT_FILE_PATH> \n");
			return;
		}
		
		String strNLPConfig = args[0];
		String strNEConfig = args[1];
		String in_file = args[2];
		String out_file = args[3];
		
		Properties nlp_properties = new Properties( strNLPConfig );
		NEProperties ne_properties = new NEProperties( strNEConfig );

		NLPAPI na = new NLPAPI( nlp_properties );
		na.setResources( Resources.getInstance( nlp_properties ) );
		
		ne = new NEAnalyzer( ne_properties );
		ne.setResources( NEResources.getInstance( ne_properties ) );

		run( na, in_file, out_file );
	}

	public static void run(NLPAPI na, String input, String output) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(input), "UTF-8"));
		// Opens in append mode, so repeated runs add to the end; FileWriter uses the platform
		// default charset while input is read as UTF-8.
		BufferedWriter out = new BufferedWriter(new FileWriter(output, true));

		StringBuffer sb = new StringBuffer();
		String line = null;
		String info = null;
		int line_count = 0;
		List<NLPDoc> nlpResults = null;

		while ((line = in.readLine()) != null) {
			line_count++;
			line = line.trim();
			// A "#" line adds only a blank line and skips the periodic write check.
			if (line.startsWith("#")) {
				sb.append("\n");
				continue;
			}
			
			// With tabs, the second field is the sentence, so "id\tsentence" gives "sentence";
			// with no tab, the whole trimmed line is used, and fields after the second are
			// ignored.
			String[] data = line.split("\t");
			if (data.length == 1) {
				info = data[0];
			}
			else {
				info = data[1];
			}
			
			// single sentence
			nlpResults = na.doAnalyze(info);
			
			List<PhraseItem> neResults = ne.find(nlpResults);
			// A null result adds " => info" without a newline and skips the periodic write check
			// for this line.
			if (neResults == null) {
				sb.append(" => " + info);
				continue;
			}

			Iterator<PhraseItem> iter = neResults.iterator();
			
			while (iter.hasNext()) {
				PhraseItem p = iter.next();
				
				int type = p.getType();
				// Entities of type -1 are left out of the output.
				if (type == -1) {
					continue;
				}
				
				sb.append( p.getKeyword() );
				sb.append( "_" );
				sb.append( type );
				sb.append( " " );
				
			}
			
			// A keyword K of type 3 gives the line "K_3 =>info".
			sb.append("=>");
			sb.append( info );
			sb.append( "\n" );
			
			// Counts every line read, including comments, so a flush happens only when the 1000th,
			// 2000th, and so on line reaches this point; the count is printed to stdout.
			if (line_count % FILE_WRITE_INTERVAL == 0) {System.out.println(line_count);
				out.write(sb.toString());
				sb.setLength(0);
			}
		}
		
		// Writes whatever remains since the last periodic flush.
		out.write(sb.toString());
		
		out.flush();
		out.close();
		in.close();
	}
}
