/*
 * Runs dictionary utilities that read and write at fixed relative paths, each in its own JVM whose
 * working directory is a temporary folder, after the input is copied or written to the path the
 * utility expects. HashMaker must rebuild the shipped KorPos.ser byte for byte, and Hash then
 * reads that file back. UtilSysDicRecover turns numeric system-dictionary entries into tag names.
 * The trie tests load the named-entity dictionary and search words through three trie kinds.
 */
package com.skplanet.nlp.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.Console;

/** Each utility reads its input at the fixed path it names, relative to a temporary working directory. */
public class DictionaryUtilitiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Copies a file into the temporary folder under a relative name, creating parent folders and
	 * overwriting any earlier copy.
	 */
	private File copy(String from, String to) throws Exception {
		File f = new File(tmp.getRoot(), to);
		f.getParentFile().mkdirs();
		Files.copy(new File(from).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	@Test
	public void hashMakerBuildsTheShippedCostTableThatHashReads() throws Exception {
		// HashMaker reads from this path relative to its working directory.
		copy("resource/NLPDIC/KorPos.txt", "D:/OMS_DICTS/dict_refine/KorPos.txt");
		Console.java(tmp.getRoot(), "com.skplanet.nlp.sys.hash.HashMaker");
		File built = new File(tmp.getRoot(), "D:/OMS_DICTS/dict_refine/KorPos.ser");
		assertArrayEquals(Files.readAllBytes(new File("resource/NLPDIC/KorPos.ser").toPath()), Files.readAllBytes(built.toPath()));
		// Hash reads resource/NLPDIC/KorPos.ser relative to its working directory, so the built
		// file is copied there before Hash runs.
		copy(built.getPath(), "resource/NLPDIC/KorPos.ser");
		assertTrue(Console.java(tmp.getRoot(), "com.skplanet.nlp.sys.hash.Hash").endsWith("\n300\n"));
	}

	@Test
	public void sysDicRecoverTurnsTheSystemDictionaryIntoTagNames() throws Exception {
		// Two tab-separated entries, each four numbers followed by the word, become one output
		// line each: tag names, with the third number, 100, kept at the end.
		Console.write(tmp.getRoot(), "D:/OMS_DICTS/SYSDIC_RECOVER/KorSys.txt", "가\t17 38 100 9 가\t39 83 100 18 가\n");
		Console.java(tmp.getRoot(), "com.skplanet.nlp.utils.UtilSysDicRecover");
		assertEquals("가\tncn ncn_n nng 100\n가\tj_n j jk 100\n", new String(Files.readAllBytes(
				new File(tmp.getRoot(), "D:/OMS_DICTS/SYSDIC_RECOVER/KorSys.recovered").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void triesLoadTheNamedEntityDictionaryAndFindItsKeys() throws Exception {
		copy("resource/NLPDIC/KorNE.txt", "D:/OMS_DICTS/dict_refine/KorNE.txt");
		copy("resource/NLPDIC/KorNE.skm", "D:/OMS_DICTS/dict_refine/KorNE.skm");
		Console.write(tmp.getRoot(), "D:/OMS_DICTS/dict_refine/search_words.txt", "서울\n대구\n홍길동\n");
		// HashTrie reads this test dictionary, and the last line it prints is the analysis of
		// 공연연습.
		Console.write(tmp.getRoot(), "D:/KOR_DICT_BACKUP/test/TEST_DICT.txt", "공연연습 공연/nng+연습/nng\n");
		assertTrue(Console.java(tmp.getRoot(), "com.skplanet.nlp.sys.trie.htrie.HashTrie").endsWith("공연/nng+연습/nng\n"));
		assertTrue(Console.java(tmp.getRoot(), "com.skplanet.nlp.sys.trie.mtrie.MTrie16").contains("Loading done...\n4\n"));
		String[] names = { "FILE_TRIE", "MEMORY_TRIE", "HASH_TRIE" };
		// Types 1 to 3 must print FILE_TRIE, MEMORY_TRIE and HASH_TRIE in that order, matched
		// through names[type - 1].
		for (int type = 1; type <= 3; type++) {
			String out = Console.java(tmp.getRoot(), "com.skplanet.nlp.sys.trie.TriePerformanceTester", String.valueOf(type));
			assertTrue(out, out.contains("2 ) " + names[type - 1] + " : "));
		}
	}
}
