/*
 * Tests the sentence breaker with the Korean and English n-gram probability files shipped under
 * resource. Training must reproduce those files, the example main and HbreakerAPI must put one
 * sentence per line, and EvalBreaker must score a test split against a gold split. The mains read
 * input files written to a per-test temporary folder, and Console.run captures what they print.
 * The trainer is the exception: it runs in its own JVM because it writes its model into its
 * working directory.
 */
package com.skplanet.hnlp.sntBreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;
import com.skplanet.hnlp.sntBreaker.evaluation.EvalBreaker;
import com.skplanet.hnlp.sntBreaker.hbreaker.HbreakerExample;
import com.skplanet.hnlp.sntBreaker.hbreakerAPI.HbreakerAPI;
import com.skplanet.hnlp.sntBreaker.trainer.SBprob;

public class SentenceBreakerTest {

	static final String KO = "resource/SEGMENT_DIC/ngramProb";
	/**
	 * Both constants are path prefixes; the .eos and .nbs extensions are appended where the files
	 * are read.
	 */
	static final String EN = "resource/SEGMENT_DIC_EN/ngramProb";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void trainWritesTheShippedModelIntoTheWorkingDirectory() throws Throwable {
		Files.copy(new File("resource/SEGMENT_DIC/corpus.txt").toPath(), new File(tmp.getRoot(), "corpus.txt").toPath());
		// A new process is the only way to give the trainer the temporary folder as its working
		// directory; it writes ngramProb.eos and ngramProb.nbs there.
		Console.java(tmp.getRoot(), "com.skplanet.hnlp.sntBreaker.trainer.Train", "-i", "corpus.txt", "-s", "3", "-l", "K");
		// Each freshly trained file must match the shipped one character for character.
		for (String ext : new String[] { ".eos", ".nbs" })
			assertEquals(new String(Files.readAllBytes(new File(KO + ext).toPath()), StandardCharsets.UTF_8),
					new String(Files.readAllBytes(new File(tmp.getRoot(), "ngramProb" + ext).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void exampleBreaksKoreanAndEnglishParagraphs() throws Throwable {
		// The first sentence has no space after its period, yet a break is still expected there.
		File ko = Console.write(tmp.getRoot(), "ko.txt", "형은 기차를 탔습니다.그래서 우리는 시장에서 만났습니다. 나는 집에서 공부합니다.\n");
		String out = Console.run("", () -> HbreakerExample.main(new String[] { "-d", KO, "-i", ko.getPath() }));
		// startsWith leaves room for anything printed after the last sentence.
		assertTrue(out, out.startsWith("형은 기차를 탔습니다.\n그래서 우리는 시장에서 만났습니다.\n나는 집에서 공부합니다."));

		File en = Console.write(tmp.getRoot(), "en.txt", "My brother met Mr. Kim at the bank.We ate lunch at the park.\n");
		// -l E selects English; the period of Mr. must not end a sentence.
		out = Console.run("", () -> HbreakerExample.main(new String[] { "-d", EN, "-i", en.getPath(), "-l", "E" }));
		assertTrue(out, out.startsWith("My brother met Mr. Kim at the bank.\nWe ate lunch at the park."));
	}

	@Test
	public void englishKeepsAnAbbreviationThatOpensALineOrFollowsABreak() throws Throwable {
		File en = Console.write(tmp.getRoot(), "en.txt", "Dr. Park baked a cake. He ate it.\nI came home today. Mr. Kim came later.\n");
		String out = Console.run("", () -> HbreakerExample.main(new String[] { "-d", EN, "-i", en.getPath(), "-l", "E" }));
		// Dr. opens the text and Mr. follows a break, and both stay attached to their sentences;
		// the space after "today." is kept at the end of its line.
		assertTrue(out, out.startsWith("Dr. Park baked a cake.\nHe ate it.\nI came home today. \nMr. Kim came later."));
	}

	@Test
	public void apiKeepsAHeadingAndItsSentenceApartOnlyAtTheSentenceEnd() throws Throwable {
		// HbreakerAPI is built on this SBprob, so both tables are loaded before processOneLine is
		// called.
		SBprob sbProb = new SBprob(false, 3);
		sbProb.load(KO + ".eos", true, 3, 0.91f);
		sbProb.load(KO + ".nbs", false, 2, 0.36f);
		HbreakerAPI api = new HbreakerAPI(sbProb);
		assertEquals("우리는 공원에서 만났습니다.\n그리고 나는 집에 갔습니다.",
				api.processOneLine("우리는 공원에서 만났습니다. 그리고 나는 집에 갔습니다.").toString());
		// No break is wanted between the heading words 동네 공원 and the sentence after them; only the
		// final period ends the line.
		assertEquals("동네 공원 우리는 공원에서 만났습니다.",
				api.processOneLine("동네 공원 우리는 공원에서 만났습니다.").toString());
	}

	@Test
	public void evalBreakerScoresAMissedBreak() throws Throwable {
		// The gold file ends a sentence on each of its three lines, while the test file joins the
		// first two sentences and so lacks one break.
		File gold = Console.write(tmp.getRoot(), "gold.txt", "형은 기차를 탔습니다.\n그래서 우리는 만났습니다.\n나는 공부합니다.\n");
		File test = Console.write(tmp.getRoot(), "test.txt", "형은 기차를 탔습니다.그래서 우리는 만났습니다.\n나는 공부합니다.\n");
		String out = Console.run("", () -> EvalBreaker.main(new String[] { gold.getPath(), test.getPath() }));
		// EvalBreaker is expected to report 1 of 2 for precision and 1 of 3 for recall on this
		// pair.
		assertTrue(out, out.contains("prec: 0.500000 (1/2)"));
		assertTrue(out, out.contains("recl: 0.333333 (1/3)"));
	}
}
