/*
 * Tests the Korean word spacer with the train1106 dictionary under resource/SPACING_DIC. Training
 * writes .wom, .spp and .out next to the corpus; Hspacer and HspacerExample insert spaces into
 * unspaced lines; EvalSpacer compares a test file with a gold file by line, character and word.
 */
package com.skplanet.hnlp.spacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;
import com.skplanet.hnlp.spacing.evaluation.EvalSpacer;
import com.skplanet.hnlp.spacing.hspacer.Hspacer;
import com.skplanet.hnlp.spacing.hspacerAPI.HspacerAPI;
import com.skplanet.hnlp.spacing.hspacerAPI.HspacerExample;
import com.skplanet.hnlp.spacing.trainer.Train;

public class SpacingTest {

	/**
	 * A path prefix; Hspacer and HspacerAPI append their own extensions to it.
	 */
	static final String DIC = "resource/SPACING_DIC/train1106";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void trainWritesModelsThatRespaceTheCorpus() throws Throwable {
		File corpus = new File(tmp.getRoot(), "corpus.txt");
		Files.copy(new File(DIC + ".txt").toPath(), corpus.toPath());
		// Train names its outputs after the input without .txt, so base is "corpus" in the
		// temporary folder.
		Console.run("", () -> Train.main(new String[] { "-i", corpus.getPath() }));
		String base = new File(tmp.getRoot(), "corpus").getPath();
		assertTrue(new File(base + ".wom").length() > 0);
		assertTrue(new File(base + ".spp").length() > 0);
		// Respacing the training corpus with its own models must give it back unchanged.
		assertEquals(Console.read(corpus), Console.read(new File(base + ".out")));
	}

	@Test
	public void hspacerSpacesAnUnseenSentence() throws Throwable {
		File in = Console.write(tmp.getRoot(), "in.txt", "누나는도서관에서편지를썼습니다.\n");
		File out = new File(tmp.getRoot(), "out.txt");
		Console.run("", () -> Hspacer.main(new String[] { "-d", DIC, "-i", in.getPath(), "-o", out.getPath() }));
		assertEquals("누나는 도서관에서 편지를 썼습니다.", Console.read(out).trim());
	}

	@Test
	public void apiSpacesLinesAndExampleKeepsWordOffsets() throws Throwable {
		HspacerAPI api = new HspacerAPI();
		assertTrue(api.initialize(DIC, 4));
		assertEquals("형은 공원에서 친구를 만났습니다.", api.getSpacedLine("형은공원에서친구를만났습니다.", false).toString().trim());
		// HspacerExample reads lines from standard input until /quit.
		String out = Console.run("나는학교에 갑니다.\n/quit\n",
				() -> HspacerExample.main(new String[] { "-d", DIC }));
		// The number in parentheses is the index of the input word each output word came from:
		// 나는학교에 is input word 0 and is split in two, and 갑니다. is word 1.
		assertTrue(out, out.contains("(0)나는 (0)학교에 (1)갑니다."));
	}

	@Test
	public void evalSpacerCountsMatchedSyllablesAndWords() throws Throwable {
		File gold = Console.write(tmp.getRoot(), "gold.txt", "나는 학교에 갑니다.\n친구는 집에 갑니다.\n");
		// The test file drops one space in its second line, so only one of the two lines matches.
		File test = Console.write(tmp.getRoot(), "test.txt", "나는 학교에 갑니다.\n친구는집에 갑니다.\n");
		String out = Console.run("", () -> EvalSpacer.main(new String[] { gold.getPath(), test.getPath() }));
		// Characters: 9 per line, 18 in all, and only 는 in 친구는 differs in the space after it.
		// Words: 3 plus 3 in gold, and 친구는 and 집에 are lost, which leaves 4.
		assertTrue(out, out.contains("(1/2)"));
		assertTrue(out, out.contains("(17/18)"));
		assertTrue(out, out.contains("(4/6)"));
	}
}
