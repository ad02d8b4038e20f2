package com.skplanet.hnlp.jaso;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class JasoTest {

	@Test
	public void mainDecomposesAndRebuildsEachLineUntilQuit() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("한글\n/quit\n나\n".getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			Jaso.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String[] lines = buf.toString("UTF-8").split("\\r?\\n");
		assertEquals("ᄒ(\\u1112) ᅡ(\\u1161) ᆫ(\\u11ab) ᄀ(\\u1100) ᅳ(\\u1173) ᆯ(\\u11af) ", lines[0]);
		assertEquals("한글", lines[1]);
		assertEquals(2, lines.length);
	}
}
