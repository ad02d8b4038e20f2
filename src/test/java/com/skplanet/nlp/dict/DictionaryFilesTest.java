package com.skplanet.nlp.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;
import com.skplanet.nlp.sys.trie.ftrie.FTrie;
import com.skplanet.nlp.sys.trie.ftrie.FTrieMaker;

public class DictionaryFilesTest {

	static final String D = "resource/NLPDIC/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void assertSameFile(String shipped, File built) throws Exception {
		assertArrayEquals(shipped, Files.readAllBytes(new File(D + shipped).toPath()), Files.readAllBytes(built.toPath()));
	}

	@Test
	public void shippedBinaryDictionariesAreBuiltFromTheirSources() throws Throwable {
		File sys = tmp.newFile("KorSys.skm"), pre = tmp.newFile("KorPre.skm"), emo = tmp.newFile("Emoticon.skm"), gram = tmp.newFile("KorGrammar.skm");
		FTrieMaker.main(new String[] { "8", D + "KorSys.txt", sys.getPath(), "-s" });
		FTrieMaker.main(new String[] { "8", D + "KorPre.txt", pre.getPath() });
		FTrieMaker.main(new String[] { "16", D + "Emoticon.txt", emo.getPath() });
		GrammarMaker.main(new String[] { D + "KorGrammar.txt", gram.getPath() });
		assertSameFile("KorSys.skm", sys);
		assertSameFile("KorPre.skm", pre);
		assertSameFile("Emoticon.skm", emo);
		assertSameFile("KorGrammar.skm", gram);
	}

	@Test
	public void ftrieAndDictsMainsLookUpTheShippedPreAnalysedDictionary() throws Throwable {
		String out = Console.run("", () -> FTrie.main(new String[0]));
		assertTrue(out, out.contains("1000\t해치우\u0001/vv\u0001+다\u0001/ef\u0001=1000\n"));
		out = Console.run("", () -> Dicts.main(new String[0]));
		assertTrue(out, out.matches("(?s).*KorPre.skm\\(\\d+\\) Loading done...\n[0-9.]+ sec\n"));
	}
}
