/*
 * Tests the NLP API three ways: the console main fed two unspaced sentences, the library's
 * doAnalyze with its morphs rendered as text/pos strings, and API_Thread driven by a stub
 * analyzer. Each test builds its own NLPAPI from nlp.properties. The text output is checked
 * through what Console.run returns for the given input.
 */
package com.skplanet.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.skplanet.Console;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;

public class NLPAPITest {

	static final String TWO_SENTENCES = "나는학교식당에서점심을먹었습니다.친구는몇일전에도서관에갔다.";

	/**
	 * Joins every morph of the document as "text/pos", separated by spaces, so a whole analysis is
	 * compared as one string; a document with no morphs gives "".
	 */
	private static String morphs(NLPDoc doc) {
		Morphs morphs = doc.getMorphs();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < morphs.getCount(); i++)
			list.add(morphs.getMorph(i).getTextStr() + "/" + morphs.getMorph(i).getPosStr());
		return String.join(" ", list);
	}

	@Test
	public void mainSegmentsSpacesFixesAndAnalysesOneInputLine() throws Throwable {
		// The input holds the single unspaced line and then a quit line; the output must show two
		// numbered sentences split from that one line.
		String out = Console.run(TWO_SENTENCES + "\nquit\n", () -> NLPAPI.main(new String[] { "nlp.properties" }));
		assertTrue(out, out.contains("1 번째 문장"));
		assertTrue(out, out.contains("2 번째 문장"));
		// The bracket indexes match the morph positions asserted in the next test, e.g. 학교 is
		// morph 2 after 나 and 는.
		assertTrue(out, out.contains("2[2,학교,nng][3,식당,nng][4,에서,jkb]"));
		assertTrue(out, out.contains("8[7,가,vv][8,았,ep][9,다,ef] <end of sentence>"));
	}

	@Test
	public void libraryAnalysesInflectionsContractionsAndUnknownWords() throws Throwable {
		NLPAPI api = new NLPAPI("nlp.properties");
		List<NLPDoc> docs = api.doAnalyze(TWO_SENTENCES);
		assertEquals(2, docs.size());
		assertEquals("나/np 는/jks 학교/nng 식당/nng 에서/jkb 점심/nng 을/jko 먹/vv 었/ep 습니다/ef ./sf", morphs(docs.get(0)));
		// The input's 몇일 comes back as 며칠, and 갔다 is split into 가, 았 and 다.
		assertEquals("친구/nng 는/jks 며칠/nng 전/nng 에/jkb 도서관/nng 에/jkb 가/vv 았/ep 다/ef ./sf", morphs(docs.get(1)));
		// the two 에/jkb are equal morphs, so a hash set keeps one of them
		Set<Morph> set = new HashSet<Morph>();
		for (int i = 0; i < docs.get(1).getMorphs().getCount(); i++)
			set.add(docs.get(1).getMorphs().getMorph(i));
		// The second sentence has 11 morphs, and 에/jkb appears twice, so 10 remain in the set.
		assertEquals(10, set.size());

		// pre-analysed eojeol, number + bound noun, user dictionary, user named entity, emoticon,
		// a word in no dictionary
		List<NLPDoc> more = api.doAnalyze("어제는 비가 왔습니다 3개 카톡으로 아이폰을 스마트폰 ^^");
		assertEquals("어제/nng 는/jks 비/nng 가/jks 오/vv 았/ep 습니다/ef 3/sn 개/nnb 카톡/nng 으로/jkb 아이폰/nnp 을/jko 스마트폰/unk ^^/emo",
				morphs(more.get(0)));
		// an unknown word is split before a noun, but not before the particle its last syllable takes
		assertEquals("스마트폰은/unk 국민/unk 은행/nng", morphs(api.doAnalyze("스마트폰은 국민은행").get(0)));

		// Indexes 4 to 6 follow 어제, 는, 비 and 가 at 0 to 3, so the contraction 왔 prints as 오 and 았,
		// followed by 습니다.
		String printed = Console.run("", () -> more.get(0).printDoc());
		assertTrue(printed, printed.contains("[4,오,vv][5,았,ep][6,습니다,ef]"));
	}

	@Test
	public void apiThreadComparesEveryResultWithTheFirst() throws Throwable {
		// Three scripted results: the first gives one document, the second one, the third two; the
		// fourth call throws.
		List<Integer> sizes = new ArrayList<Integer>(List.of(1, 1, 2));
		NLPAPI api = new NLPAPI("nlp.properties") {
			@Override
			public synchronized List<NLPDoc> doAnalyze(String content) {
				if (sizes.isEmpty())
					throw new Error("done");
				return new ArrayList<NLPDoc>(Collections.nCopies(sizes.remove(0), new NLPDoc()));
			}
		};
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			// System.err is swapped so the thread's message can be read back as UTF-8 and is
			// restored in finally even when the Error escapes.
			System.setErr(new PrintStream(buf, true, "UTF-8"));
			new API_Thread(api, "x").run();
		} catch (Error e) {
			assertEquals("done", e.getMessage());
		} finally {
			System.setErr(err);
		}
		// Only the third result (2 documents against the first's 1) differs, so exactly one
		// message is expected.
		assertEquals("Something is wrong...\n", buf.toString("UTF-8"));
	}
}
