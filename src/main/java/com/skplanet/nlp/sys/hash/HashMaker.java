/*
 * Builds the serialized String-to-Integer map that Hash loads: each non-blank line of a text file
 * gives a key and an integer value, each key is printed as it is read, and the whole HashMap is
 * then written with ObjectOutputStream.
 */
package com.skplanet.nlp.sys.hash;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class HashMaker {
	public static void main(String args[]) throws Exception {
		HashMap<String,Integer> hash = new HashMap<String,Integer>();
		BufferedReader in = new BufferedReader(
				new FileReader("D:/OMS_DICTS/dict_refine/KorPos.txt"));

		String line = null;
		while((line=in.readLine()) != null){
			line = line.trim();
			if("".equals(line)) continue;

			// Fields are split on single whitespace characters, so doubled spaces leave an empty
			// second field and parseInt throws.
			String[] values = line.split("\\s");
			String key = values[0];
			System.out.println(key);
			int data = Integer.parseInt(values[1]);
			hash.put(key, data);
		}

		ObjectOutput out = new ObjectOutputStream(new BufferedOutputStream(
				new FileOutputStream("D:/OMS_DICTS/dict_refine/KorPos.ser")));

		out.writeObject(hash);

		out.flush();
		out.close();
	}
}
