/*
 * Tests named-entity and compound-noun finding over text analysed with nlp.properties. NERTester
 * and CNounTester each run in console (-s) and file (-f) mode; EvalNEMain runs on a tagged file;
 * CNounAnalyzer runs on analysed documents; and the mains that load the shipped pattern trie and
 * dictionaries are checked. The file modes write to the input path with .out appended, numbering
 * sentences from 1 within each input line.
 */
package com.skplanet.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;
import com.skplanet.nlp.cnoun.CNounAnalyzer;
import com.skplanet.nlp.cnoun.CNounDicts;
import com.skplanet.nlp.ner.NEDicts;
import com.skplanet.nlp.ner.NEPatternTrie;

public class NamedEntityAndCompoundNounTest {

	/**
	 * Two input lines, the first holding two sentences, so the 번째 count in file output starts
	 * again at the second line.
	 */
	static final String LINES = "홍길동 씨가 왔다. 삼성 주식회사에 갔다.\n지방자치단체의 식기세척기를 샀다.\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void nerTesterFindsPatternEntitiesFromConsoleAndFile() throws Throwable {
		String out = Console.run("삼성 주식회사에 갔다.\nquit\n", () -> NERTester.main(new String[] { "nlp.properties", "ne.properties", "-s" }));
		// Each entry prints as a token span (start~end), the entity text, a slash and a number.
		assertTrue(out, out.contains("\nPhrase:\n0~0 삼성/2\n"));

		File in = Console.write(tmp.getRoot(), "in.txt", LINES);
		NERTester.main(new String[] { "nlp.properties", "ne.properties", "-f", in.getPath() });
		// The second input line has no entity, so its only sentence entry is empty.
		assertEquals("1번째 문장 : 0~0 홍길동/0\n\n2번째 문장 : 0~0 삼성/2\n\n1번째 문장 : \n", Console.read(new File(in.getPath() + ".out")));
	}

	@Test
	public void evalNEMainWritesEachLinesEntitiesOfEverySentence() throws Throwable {
		// The expected output has one line per input line, entities as text_number before "=>" and
		// the sentence after it. The first output line is empty, and the "1" and tab prefix does
		// not appear in the echoed sentence.
		File in = Console.write(tmp.getRoot(), "in.txt", "# people\n1\t어제 홍길동 씨가 왔다.\n나는 학교에 갔다.\n김철수 씨가 왔다. 삼성 주식회사에 갔다.\n");
		File out = new File(tmp.getRoot(), "out.txt");
		EvalNEMain.main(new String[] { "nlp.properties", "ne.properties", in.getPath(), out.getPath() });
		assertEquals("\n홍길동_1 =>어제 홍길동 씨가 왔다.\n=>나는 학교에 갔다.\n김철수_0 삼성_2 =>김철수 씨가 왔다. 삼성 주식회사에 갔다.\n", Console.read(out));
	}

	@Test
	public void cnounTesterFindsDictionaryAndPatternCompounds() throws Throwable {
		String out = Console.run("나는 신용카드를 만들었다.\nquit\n", () -> CNounTester.main(new String[] { "nlp.properties", "cnoun.properties", "-s" }));
		assertTrue(out, out.contains("\nPhrase:\n2~3 신용카드/1\n"));

		File in = Console.write(tmp.getRoot(), "in.txt", LINES);
		CNounTester.main(new String[] { "nlp.properties", "cnoun.properties", "-f", in.getPath() });
		// For the second input line, both the compound 지방자치단체 and its part 지방자치 are listed over
		// the same start.
		assertEquals("1번째 문장 : \n2번째 문장 : 0~1 삼성주식회사/4\n\n1번째 문장 : 0~2 지방자치단체/1\n0~1 지방자치/4\n4~5 식기세척기/4\n\n",
				Console.read(new File(in.getPath() + ".out")));
	}

	@Test
	public void cnounAnalyzerFindsEachSentenceOfAListOnItsOwnMorphs() throws Throwable {
		// find works on the NLPDoc list that NLPAPI returns, so the two property files are loaded
		// by separate objects.
		CNounAnalyzer cnoun = new CNounAnalyzer("cnoun.properties");
		List<NLPDoc> docs = new NLPAPI("nlp.properties").doAnalyze("지방자치단체의 식기세척기를 샀다. 삼성 주식회사에 갔다.");
		// The compounds of both sentences come out in one list. Spans count within each sentence,
		// so 삼성주식회사 starts at 0 again.
		assertEquals("0~2 지방자치단체/1\n0~1 지방자치/4\n4~5 식기세척기/4\n0~1 삼성주식회사/4\n", cnoun.printResult(cnoun.find(docs)));
	}

	@Test
	public void patternTrieAndDictionaryMainsLoadTheShippedFiles() throws Throwable {
		File ser = new File(tmp.getRoot(), "ne_pattern.ser");
		// Builds the serialized pattern trie in the temporary folder; the output reports four
		// patterns.
		String out = Console.run("", () -> NEPatternTrie.main(new String[] { "resource/NE_DIC/NE_PATTERN.txt", ser.getPath() }));
		assertTrue(out, out.contains("p_count :4\n") && out.endsWith("not Stop\n"));
		// The regex requires the output to end with the load message carrying an entry count, then
		// the elapsed seconds.
		assertTrue(Console.run("", () -> NEDicts.main(new String[] { "x", "resource/NE_DIC" })).matches("(?s).*NE.skm\\(\\d+\\) Loading done...\n[0-9.]+ sec\n"));
		assertTrue(Console.run("", () -> CNounDicts.main(new String[] { "x", "resource/CNOUN_DIC" })).matches("(?s).*CNOUN.skm\\(\\d+\\) Loading done...\n[0-9.]+ sec\n"));
	}
}
