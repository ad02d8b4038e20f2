/*
 * Tests the speller tools: direct Speller correction, SpellerTest over a file and over stdin, rule
 * extraction from sentence pairs, syllable n-gram extraction, and the sentence filter's scoring
 * and n-gram modes. Files are written into a per-test temporary folder, and most tools run through
 * their main methods, with output captured by Console.run.
 */
package com.skplanet.omp.nlp.speller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;

public class SpellerJobsTest {

	/**
	 * The trailing slash is needed, because the n-gram test appends a file name directly to this
	 * path.
	 */
	static final String DIC = "resource/SPELLER_DIC/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void spellerRunsTheURuleThenEThenJPass() throws Throwable {
		Speller speller = new Speller();
		// The rule sequence "uej" applies the U, then E, then J rule passes in that order.
		speller.Initialize(DIC, "uej", "off");
		assertEquals("오늘 며칠이야? 일이 잘 됐다.", speller.DoCorrect("오늘 몇일이야? 일이 잘 됬다."));
		assertEquals("이걸 어떻게 금세 끝냈다. 내일 봬요", speller.DoCorrect("이걸 어떻해 금새 끝냈다. 내일 뵈요"));
		// Empty input returns an empty string.
		assertEquals("", speller.DoCorrect(""));
		// Speller.main reads resource/speller_rule.txt, the link to the same file, with "ue" only.
		File in = Console.write(tmp.getRoot(), "in.txt", "그렇게 됬어요 내일 뵈요\n");
		String out = Console.run("", () -> Speller.main(new String[] { in.getPath() }));
		// With "uej" above, 뵈요 becomes 봬요, but main with "ue" leaves it unchanged, so that
		// correction comes from the J pass.
		assertTrue(out, out.endsWith("그렇게 됐어요 내일 뵈요\n"));
	}

	@Test
	public void spellerTestCorrectsAFileWithTheGivenSequence() throws Throwable {
		File in = Console.write(tmp.getRoot(), "in.txt", "내일 뵈요\n\n몇일 됬어\n");
		// In file mode (-f), each corrected line is printed after "out >"; the blank middle line
		// is part of the input.
		String out = Console.run("", () -> SpellerTest.main(new String[] { DIC, "-f", in.getPath(), "-r", "uej" }));
		assertTrue(out, out.contains("out >내일 봬요\n"));
		assertTrue(out, out.contains("out >며칠 됐어\n"));
	}

	@Test
	public void spellerTestCorrectsStdinWithTheRulesOfTheResourceDir() throws Throwable {
		String out = Console.run("몇일 됬어\n\n", () -> SpellerTest.main(new String[] { DIC, "-r", "uej" }));
		// Without -f, lines come from stdin and corrected output is printed after "out <" instead
		// of "out >".
		assertTrue(out, out.contains("out <며칠 됐어\n"));
	}

	@Test
	public void extractedRulesOfEveryTypeLoadAndCorrectTheirSentence() throws Throwable {
		File pairs = Console.write(tmp.getRoot(), "pairs.txt", "주말에 설겆이를 했는데 희안하게 빨리 끝났다\t주말에 설거지를 했는데 희한하게 빨리 끝났다\n");
		String rules = Console.run("", () -> RuleExtractor.main(new String[] { "-i", pairs.getPath(), "-r", "a" }));
		// Each rule line is a type letter, the wrong form, a tab and the right form; 희안하게 yields
		// both a U and an E rule, and some J rules follow.
		assertTrue(rules, rules.startsWith("U설겆이를\t설거지를\nU희안하게\t희한하게\n"));
		assertTrue(rules, rules.contains("E희안하게\t희한하게\n"));
		assertTrue(rules, rules.contains("\nJ"));
		File ruleFile = new File(tmp.getRoot(), "rules.txt");
		// With -o, the rules go only to the file and nothing is printed; the file must match the
		// printed text exactly.
		assertEquals("", Console.run("", () -> RuleExtractor.main(new String[] { "-i", pairs.getPath(), "-o", ruleFile.getPath(), "-r", "a" })));
		assertEquals(rules, Console.read(ruleFile));

		// The extracted rules become speller_rule.txt in the temporary folder, which is then
		// passed as the dictionary directory. Each sequence runs SpellerTest in a separate JVM and
		// must correct both words on its own.
		Console.write(tmp.getRoot(), "speller_rule.txt", rules);
		File in = Console.write(tmp.getRoot(), "in.txt", "주말에 설겆이를 했는데 희안하게 빨리 끝났다\n");
		for (String seq : new String[] { "u", "e" }) {
			String out = Console.java(new File("."), "com.skplanet.omp.nlp.speller.SpellerTest",
					tmp.getRoot() + "/", "-f", in.getPath(), "-r", seq);
			assertTrue(seq + ": " + out, out.contains("out >주말에 설거지를 했는데 희한하게 빨리 끝났다\n"));
		}
	}

	@Test
	public void ngramExtractorPrintsSyllableNgramsPerWord() throws Throwable {
		File in = Console.write(tmp.getRoot(), "in.txt", "안녕하세요 나\n");
		String out = Console.run("", () -> NGramExtractor.main(new String[] { "-u", "e", "-t", "-i", "-n", "3", in.getPath() }));
		// With -n 3, each word gives its syllable trigrams: 안녕하세요 has five syllables and so three
		// trigrams, while 나, shorter than three, is printed alone.
		assertEquals("안 녕 하\n녕 하 세\n하 세 요\n나\n", out);
	}

	@Test
	public void sentenceFilterFlagsUnlikelyLinesAndMissingNgrams() throws Throwable {
		File in = Console.write(tmp.getRoot(), "in.txt", "우리는 학교에 갑니다\n\n뷁쉙 잘\nㅋㅋㅋ\n");
		String out = Console.run("", () -> SentenceFilter.main(new String[] { "-m", "l", "-p", DIC, in.getPath() }));
		// Mode l prints each line followed by its score; a line of unseen syllables scores
		// Infinity.
		assertTrue(out, out.contains("우리는 학교에 갑니다\n    > 1.553579\n"));
		assertTrue(out, out.contains("뷁쉙 잘\n    > Infinity\n"));

		out = Console.run("", () -> SentenceFilter.main(new String[] { "-m", "l", "-t", "2", DIC, in.getPath() }));
		// With -t 2, the line scored about 1.55 no longer appears, while the Infinity line is
		// printed twice, tab-separated.
		assertFalse(out, out.contains("우리는"));
		assertTrue(out, out.contains("뷁쉙 잘\t\t\t\t뷁쉙 잘\n"));

		out = Console.run("", () -> SentenceFilter.main(new String[] { "-m", "n", DIC + "ngram_dic.txt", in.getPath() }));
		// Mode n lists, per line, the words missing from ngram_dic.txt. The fully known line and
		// the blank line print nothing.
		assertEquals("뷁쉙 잘\n    > 뷁쉙, 잘, \nㅋㅋㅋ\n    > ㅋㅋㅋ, \n", out);
	}
}
