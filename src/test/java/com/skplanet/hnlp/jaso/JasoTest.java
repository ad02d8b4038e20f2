/*
 * Feeds Jaso.main three lines and checks that it prints the jamo of each syllable with its escape
 * code, then the rebuilt word, stopping at /quit.
 */
package com.skplanet.hnlp.jaso;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.skplanet.Console;

public class JasoTest {

	@Test
	public void mainDecomposesAndRebuildsEachLineUntilQuit() throws Throwable {
		String out = Console.run("한글\n/quit\n나\n", () -> Jaso.main(new String[0]));
		String[] lines = out.split("\\r?\\n");
		assertEquals("ᄒ(\\u1112) ᅡ(\\u1161) ᆫ(\\u11ab) ᄀ(\\u1100) ᅳ(\\u1173) ᆯ(\\u11af) ", lines[0]);
		assertEquals("한글", lines[1]);
		// Only two lines are printed, because 나 comes after /quit and is never processed.
		assertEquals(2, lines.length);
	}
}
