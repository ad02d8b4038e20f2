/*
 * Exercises the CRF taggers of this package end to end against the model folders under resource:
 * the object detector, the sentiment detector and the transliterator. Each test first drives an
 * API object directly, where initialize must succeed before detect, and detect must come before
 * getOutput or the feature and probability getters. It then runs the matching command-line main
 * through Console.run on a one-line file in a per-test temporary folder and searches the captured
 * standard output. Input to detect is space-separated word/TAG tokens, while the input files hold
 * word and tag as separate tokens.
 */
package com.skplanet.hnlp.crf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;
import com.skplanet.hnlp.crf.objAPI.ObjDetectorAPI;
import com.skplanet.hnlp.crf.objAPI.ObjDetectorAPIExample;
import com.skplanet.hnlp.crf.objDetector.ObjDetector;
import com.skplanet.hnlp.crf.sentiDetector.SentiDetector;
import com.skplanet.hnlp.crf.sentimentAPI.SentiDetectorAPI;
import com.skplanet.hnlp.crf.transliteration.transliterationAPI;
import com.skplanet.hnlp.crf.transliteration.transliterationAPIExample;

public class CrfTaggersTest {

	/**
	 * Relative to the working directory, so these tests expect to run from the project root, where
	 * resource lives.
	 */
	static final String OBJ = "resource/CRF_OBJ";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void objDetectorApiFindsAnUnseenRestaurantNameButNotThePlace() throws Throwable {
		// Runs once with the third constructor argument false and once with it true; the only
		// expected difference is the last feature column, NA for false and 10M for true.
		for (boolean lm : new boolean[] { false, true }) {
			ObjDetectorAPI api = new ObjDetectorAPI(OBJ, "RESTAURANT", lm);
			assertTrue(api.initialize());
			assertTrue(api.detect("we/PRP had/VBD noodles/NNS at/IN Mapo/NNP Kitchen/NNP near/IN Seoul/NNP Station/NNP", 0));
			// One label per input token: of the nine tokens, Mapo and Kitchen form a restaurant
			// span (B then I), while the Seoul Station tokens stay O.
			assertArrayEquals(new String[] { "O", "O", "O", "O", "B-REST", "I-REST", "O", "O", "O" }, api.getOutput());
			// Index 4 is the feature line of the fifth token, Mapo.
			assertEquals(lm ? "Mapo mapo NNP N Y N N 10M" : "Mapo mapo NNP N Y N N NA", api.getFeatureList().get(4));
		}
		File in = Console.write(tmp.getRoot(), "in.txt", "we PRP ate VBD at IN Tian NNP Tian NNP in IN Singapore NNP\n");
		// The -l flag is what gives the 10M and 12M last columns expected below, instead of NA.
		String out = Console.run("", () -> ObjDetectorAPIExample.main(new String[] { "-r", OBJ, "-t", "RESTAURANT", "-i", in.getPath(), "-l" }));
		// Output lines read feature line, tab, label, tab, so matching up to the trailing tab pins
		// the label without depending on what follows it.
		assertTrue(out, out.contains("Tian tian NNP N Y H N 10M\tB-REST\t"));
		assertTrue(out, out.contains("Singapore singapore NNP N Y N H 12M\tO\t"));
	}

	@Test
	public void objDetectorReadsTheDictionariesItIsGiven() throws Throwable {
		File in = Console.write(tmp.getRoot(), "in.txt", "we PRP ate VBD at IN Tian NNP Tian NNP in IN Singapore NNP\n");
		String out = Console.run("", () -> ObjDetector.main(new String[] { "-m", OBJ + "/model", "-i", in.getPath(),
				"-r", OBJ + "/RESTNAME.dic", "-p", OBJ + "/GENERAL_PLACE.dic" }));
		// Without -l the last feature column is NA, and the label follows the features after a
		// single space.
		assertTrue(out, out.contains("Tian tian NNP N Y H N NA B-REST\nTian tian NNP N Y H N NA I-REST\n"));
		assertTrue(out, out.contains("Singapore singapore NNP N Y N H NA O\n"));
	}

	@Test
	public void sentimentTagsPolarityAndMarksSpanStarts() throws Throwable {
		SentiDetectorAPI api = new SentiDetectorAPI("resource/CRF_SENTI", "RESTAURANT");
		assertTrue(api.initialize());
		assertTrue(api.detect("the/DT noodles/NNS were/VBD so/RB tasty/JJ", 0));
		// Five tokens give five labels, and the span "so tasty" opens with B-POS.
		assertArrayEquals(new String[] { "O", "O", "O", "B-POS", "I-POS" }, api.getOutput());

		File in = Console.write(tmp.getRoot(), "in.txt", "the DT service NN was VBD very RB slow JJ\n");
		String out = Console.run("", () -> SentiDetector.main(new String[] { "-m", "resource/CRF_SENTI/model", "-i", in.getPath() }));
		// The main echoes each word and tag followed by its label and ends the sentence with an
		// empty line; here the negative span very slow is labelled I-NEG on both tokens.
		assertEquals("the DT O\nservice NN O\nwas VBD O\nvery RB I-NEG\nslow JJ I-NEG\n\n", out);
	}

	@Test
	public void transliterationSpellsLatinNamesInHangul() throws Throwable {
		transliterationAPI api = new transliterationAPI("resource/CRF_TRANSLIT/");
		assertTrue(api.initialize());
		assertTrue(api.detect("Hasanuddin"));
		// postProcessOutput turns the per-character labels from getOutput into the Hangul string.
		assertEquals("하사누딘", api.postProcessOutput(api.getOutput()));
		// one weight of 4 on the best of 22 labels: e^4 / (e^4 + 21)
		assertEquals(Math.exp(4) / (Math.exp(4) + 21), api.getOutputProb()[0], 1e-9);

		File in = Console.write(tmp.getRoot(), "in.txt", "salman\nmadonna\n");
		// Each input line is one word, and the example prints word-hangul on its own line.
		String out = Console.run("", () -> transliterationAPIExample.main(new String[] { "-r", "resource/CRF_TRANSLIT", "-i", in.getPath() }));
		assertTrue(out, out.contains("salman-살만\n"));
		assertTrue(out, out.contains("madonna-마돈나\n"));
	}
}
