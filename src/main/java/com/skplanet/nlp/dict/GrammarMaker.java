package com.skplanet.nlp.dict;

import com.skplanet.nlp.sys.pos.PosConverter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * Builds the grammar read by Dicts.openGrammar from "rtag ltag cost" lines: the connection cost
 * of a left morpheme with right tag rtag followed by one with left tag ltag. "*" stands for every
 * tag and a later line overrides an earlier one; the matrix of 178 right tags by 87 left tags is
 * written row by row as unsigned 16-bit values.
 */
public class GrammarMaker {
	public static void main(String args[]) throws Exception {
		if (args.length < 2) {
			System.out.println("usage: GrammarMaker <grammar.txt> <out.skm>");
			return;
		}
		// Pairs no line covers keep cost 0.
		short[][] grammar = new short[178][87];
		BufferedReader in = new BufferedReader(new FileReader(args[0]));
		String line = null;
		while ((line = in.readLine()) != null) {
			String[] values = line.trim().split("\\s+");
			// Short lines and # comments are skipped; fields after the third are ignored.
			if (values.length < 3 || values[0].startsWith("#"))
				continue;
			// -1 marks a wildcard; an unknown tag also comes back negative, so the check below
			// tells the two apart.
			int r = values[0].equals("*") ? -1 : PosConverter.pos_find_rnum(values[0].getBytes());
			int l = values[1].equals("*") ? -1 : PosConverter.pos_find_lnum(values[1].getBytes());
			if ((r < 0 && !values[0].equals("*")) || (l < 0 && !values[1].equals("*")))
				throw new IllegalArgumentException("unknown tag: " + line);
			// Only the low 16 bits are kept, so 70000 is stored as 4464.
			short cost = (short) Integer.parseInt(values[2]);
			for (int i = 0; i < 178; i++)
				for (int j = 0; j < 87; j++)
					if ((r < 0 || r == i) && (l < 0 || l == j))
						grammar[i][j] = cost;
		}
		in.close();

		DataOutputStream out = new DataOutputStream(new FileOutputStream(args[1]));
		// Big-endian, row by row: cell (i, j) starts at byte (i * 87 + j) * 2, and the file is
		// 30972 bytes.
		for (short[] row : grammar)
			for (short cost : row)
				out.writeShort(cost);
		out.close();
	}
}
