package com.skplanet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Runs a program's main with the given standard input and returns what it printed. */
public class Console {

	public interface Main {
		void run() throws Exception;
	}

	public static String run(String stdin, Main main) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			main.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}
}
