/*
 * Tests the stemmer main in stdin (-s) and file (-f) modes, then the sample mains of PronConverter
 * and UtilNLP, then UCSConverter's character mapping and Unicode block numbers.
 */
package com.skplanet.nlp.stemmer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;
import com.skplanet.nlp.sys.pron.PronConverter;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.utils.UtilNLP;

public class StemmerTestTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stemsEachWordOfStdinAndOfAFile() throws Throwable {
		// Words are lowercased before stemming, and -s prints a single "Input:" prompt before the
		// results.
		String out = Console.run("Caresses ponies running\n", () -> StemmerTest.main(new String[] { "-s" }));
		assertEquals("Input:caresses --> caress\nponies --> poni\nrunning --> run\n", out);

		File in = new File(tmp.getRoot(), "words.txt");
		Files.write(in.toPath(), "generalization is cats\n".getBytes(StandardCharsets.UTF_8));
		// File mode writes one stem per line to the input path with .out.txt appended.
		StemmerTest.main(new String[] { "-f", in.getPath() });
		assertEquals("gener\nis\ncat\n", new String(Files.readAllBytes(new File(in.getPath() + ".out.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void sampleConversionsOfPronunciationJongsungAndNormativeCode() throws Throwable {
		assertEquals("Du*Badi", Console.run("", () -> PronConverter.main(new String[0])).trim());
		assertEquals("true", Console.run("", () -> UtilNLP.main(new String[0])).trim());
		// A Hanja code point maps to its Hangul reading, and the full-width Ａ maps to ASCII A.
		assertEquals('섭', UCSConverter.ucs2CharCode((char) 0x71EE));
		assertEquals('A', UCSConverter.ucs2CharCode('Ａ'));
		// block number = index + 100 in the Unicode 5.1 block table
		assertEquals(100, UCSConverter.ucs2CharBlock('a'));
		assertEquals(0xC2, UCSConverter.ucs2CharBlock('」'));
		// The full-width ａ gets block 100, the same block as ASCII a.
		assertEquals(100, UCSConverter.ucs2CharBlock('ａ'));
	}
}
