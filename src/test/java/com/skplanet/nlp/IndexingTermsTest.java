/*
 * Tests index-term extraction configured by indexterm.properties. It runs IndexingTermsTester in
 * console (-s) and file (-f) modes, checks IndexingTermApi with client user dictionaries loaded
 * while it runs, and checks the Hanja reading table.
 */
package com.skplanet.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;
import com.skplanet.nlp.hanja.Hanja;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.Resources;

public class IndexingTermsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testerPrintsAndWritesCompoundStemmedHanjaTermsWithoutStopwords() throws Throwable {
		String line = "學校食堂에서 apples 등을 먹었습니다";
		// Each term prints as [start:end=word tag], with character offsets and an exclusive end:
		// apples starts at 7 because 學校食堂에서 and a space take 7 characters, and 먹 is at 17 in word
		// 3. Hanja words appear both as read in Hangul and as Hanja, the compound also yields its
		// two parts, and 등을 (word 2) gives no term.
		String expected = "[0:2=0 학교 nng] [0:2=0 學校 nng] [0:4=0 학교식당 nnc] [0:4=0 學校食堂 nnc] [2:4=0 식당 nng] [2:4=0 食堂 nng] "
				+ "[7:13=1 appl eng] [17:18=3 먹 vv] ";
		// quit ends the console loop.
		String out = Console.run(line + "\nquit\n", () -> IndexingTermsTester.main(new String[] { "indexterm.properties", "-s" }));
		assertTrue(out, out.contains("INPUT : " + expected + "\n"));

		File in = Console.write(tmp.getRoot(), "in.txt", line + "\n나는 학교에 갔다\n");
		// File mode writes the terms of each input line, one line each, to the input path with
		// .out appended.
		IndexingTermsTester.main(new String[] { "indexterm.properties", "-f", in.getPath() });
		String written = new String(Files.readAllBytes(new File(in.getPath() + ".out").toPath()), StandardCharsets.UTF_8);
		// For the second input line, 학교 is at 3:5 in word 1, and 가 comes from 갔다 at 7:8 in word 2.
		assertEquals(expected + "\n[3:5=1 학교 nng] [7:8=2 가 vv] \n", written);
	}

	@Test
	public void libraryFindsTheEntriesOfClientUserDictionaries() throws Throwable {
		IndexingTermApi api = new IndexingTermApi(new Properties("indexterm.properties"));
		String text = "나는 갤럭시를 샀다 톡방에 올렸다";
		// Before any client dictionary is set, 갤럭시 gives no term.
		assertFalse(api.doAnalyze(text).getResult().toString().contains("갤럭시"));

		// The api picks up the entry only after the Resources path is set and then
		// setUsrNeClientDic is called.
		Resources.setUsrNeDicClient(Console.write(tmp.getRoot(), "ne.txt", "갤럭시\tner\t갤럭시/nnp=1000\n").getPath());
		api.setUsrNeClientDic();
		assertTrue(api.doAnalyze(text).getResult().toString().startsWith("[3:6=1 갤럭시 ner] [3:6=1 갤럭시 nnp] "));

		Resources.setUsrPreDicClient(Console.write(tmp.getRoot(), "pre.txt", "톡방에\t1000\t톡방/nng+에/jkb=1000\n").getPath());
		api.setUsrPreDicClient();
		assertTrue(api.doAnalyze(text).getResult().toString().contains("[11:13=3 톡방 nng]"));
	}

	@Test
	public void hanjaReadingsComeFromTheShippedTable() throws Throwable {
		String out = Console.run("", () -> Hanja.main(new String[0]));
		assertTrue(out, out.endsWith("天字一號:천자일호\n"));
		// Text that is not Hanja passes through unchanged.
		assertEquals("대한민국 ABC 가", new Hanja("NLPDIC").toHangul("大韓民國 ABC 가"));
	}
}
