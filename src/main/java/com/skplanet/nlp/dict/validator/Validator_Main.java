/*
 * Checks each non-blank line of a dictionary text file against the validator registered for a
 * dictionary name. The first invalid line ends the run with the runtime exception that validator
 * throws. init fills a name-to-validator map once per instance, and valid looks up the name and
 * feeds trimmed lines to it in file order.
 */
package com.skplanet.nlp.dict.validator;

import com.skplanet.nlp.dict.validator.exception.NotRegisteredValidatorException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class Validator_Main {
	private final Map<String, Validator> validator_map = new HashMap<String, Validator>();

	public Validator_Main() { init(); }
	private void init() {
		// 1. PRECOMPILED 사전에 사용하는 Validator
		Validator validator = new Pos_KorPre_Validator(new Format_KorPre_Validator());
		// Both names share one validator instance, so the same chain checks base and user
		// dictionaries.
		validator_map.put("korpre", validator);
		validator_map.put("korpreusr", validator);
		// 2. SYSTEM Validator
		validator = new Pos_KorSys_Validator(new Format_Common_Validator(5));
		validator_map.put("korsys", validator);
		validator_map.put("korsysusr", validator);
		// 3. NAMEENTITY 사전에 사용하는 Validator
		validator_map.put("korne", new Format_Common_Validator(2));
		// 4. CHUNK 사전에 사용하는 Validator
		validator_map.put("korchunk", new Pos_KorChunk_Validator(new Format_Common_Validator(4)));
		// 5. 이모티콘 사전에 사용하는 Validator
		validator_map.put("emoticon", new Format_Common_Validator(2));
		// 6. CASEFRAME 사전에 사용하는 Validator
		validator_map.put("korcaseframe", new Format_Common_Validator(3));
		// 7. 품사체계 사전에 사용하는 Validator
		validator_map.put("korpos", new Format_Common_Validator(1));
	}

	public void valid(String dict_name, String dict_txt_file_name) throws Exception {
		Validator validator = validator_map.get(dict_name);
		// The lookup is case-sensitive, which is why main lowercases the name before calling.
		if(validator == null) {
			throw new NotRegisteredValidatorException("The validator is not registered ... ( " + dict_name + " )");
		}

		BufferedReader in = new BufferedReader(new FileReader(dict_txt_file_name));
		String line = null;
		
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Lines that are empty after trimming are skipped, so validators never receive an
			// empty string.
			if("".equals(line)) continue;

			validator.valid(line);
		}

		in.close();
	}

	public static void main(String[] args) throws Exception {
		// Extra arguments beyond the first two are ignored.
		if(args.length < 2) {
			System.out.println("ERROR : The number of arguments should be 2!!");
			System.out.println("USAGE : java Validator_Main [dict_name] [dict_txt_file_name]");
			System.out.println("      - [dict_name] = korpre or korsys or korchunk or korne");
			return;
		}

		// Lowercasing lets "KorSys" resolve to the "korsys" key.
		String dict_name = args[0].trim().toLowerCase();
		String dict_txt_file_name = args[1].trim();

		if("".equals(dict_name)) { System.out.println("ERROR : dict_name is empty ..."); return; }
		if("".equals(dict_txt_file_name)) { System.out.println("ERROR : dict_txt_file_name is empty ..."); return; }
		
		Validator_Main main = new Validator_Main();
		main.valid(dict_name, dict_txt_file_name);
	}

}
