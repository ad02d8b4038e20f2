/*
 * Runs the full configuration, nlp_full.properties, through phrase analysis with two pairs of
 * analyzer type numbers, then feeds one analysed quoted sentence to two sentence analyzers and to
 * the match layer. Phrase and sentence results are read from the printed output captured by
 * Console.run, while the skip handler is checked by its return value.
 */
package com.skplanet.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.junit.Test;

import com.skplanet.Console;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.Resources;
import com.skplanet.nlp.match.MatchAnalyzer;
import com.skplanet.nlp.match.handler.MatchSkipTypeHandler;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.sentence.SentenceAnalyzerFactory;

/** Full mode: PhraseUGAnalyzer over the full dictionaries, and the sentence and match layers. */
public class PhraseAnalysisTest {

	/**
	 * The two type fields are overwritten on prop before the NLPAPI is built from it. All
	 * sentences are analysed first and printed in one capture, so the output lists phrases in
	 * input order.
	 */
	private static String phrases(int phraseType, int neType, String... sentences) throws Throwable {
		Properties prop = new Properties("nlp_full.properties");
		prop.PHRASE_ANALYZER_TYPE = phraseType;
		prop.NE_ANALYZER_TYPE = neType;
		NLPAPI api = new NLPAPI(prop);
		List<NLPDoc> docs = new ArrayList<NLPDoc>();
		for (String sentence : sentences)
			docs.addAll(api.doAnalyze(sentence));
		return Console.run("", () -> {
			for (NLPDoc doc : docs)
				doc.getPhrases().printPhrases(doc.getMorphs());
		});
	}

	@Test
	public void bothChunkRecognizersAndBothNamedEntityAnalyzersGivePhrases() throws Throwable {
		String[] text = { "홍길동 씨가 서울시청에 갔다.", "나는 신용카드를 만들었다.", "나는 학교에 갈 수 있다.", "공부하기가 좋다." };
		// ChunkFERecognizer, NELegacyAnalzyer: the dictionary entity 서울시청
		String out = phrases(1, 1, text);
		// Under types 1 and 1, 홍길동 and 씨 form one phrase, 0 ~ 1, written without a space.
		assertTrue(out, out.contains("PHRASE 3 ~ 4 : 서울시청/ne\n"));
		assertTrue(out, out.contains("PHRASE 0 ~ 1 : 홍길동씨/nsp\n"));
		// ChunkRecognizer, ner.NEAnalyzer: pattern entities, chunk and case-frame phrases, compound nouns
		out = phrases(2, 2, text);
		// Under types 2 and 2, the same name is a phrase of its own, 0 ~ 0, tagged nnp rather than
		// nsp.
		assertTrue(out, out.contains("PHRASE 0 ~ 0 : 홍길동/nnp\n"));
		assertTrue(out, out.contains("PHRASE 2 ~ 3 : 신용카드/ncp\n"));
		assertTrue(out, out.contains("PHRASE 6 ~ 7 : 수있/vx\n"));
		assertTrue(out, out.contains("PHRASE 0 ~ 2 : 공부하기/vv\n"));
	}

	@Test
	public void sentenceAndMatchLayersWorkOnTheAnalysis() throws Throwable {
		// One document is shared by both sentence analyzers, the match analyzer and the skip
		// handler below; none of them re-analyses the text.
		NLPDoc doc = new NLPAPI("nlp_full.properties").doAnalyze("철수가 \"나는 신용카드를 만들었다\"라고 말했다.").get(0);
		String out = Console.run("", () -> SentenceAnalyzerFactory.create(0, Resources.morphAnalDicts)
				.sentenceParser(doc.getTokens(), doc.getMorphs()).printSentences(doc.getMorphs()));
		// The type-0 analyzer reports the quoted clause as its own sentence unit, printed between
		// the quote marks.
		assertTrue(out, out.contains("SENTENCE type:0x01010010 M(1-10) T(2-8) :\" 나는 신용카드를 만들었다 \"\n"));
		out = Console.run("", () -> SentenceAnalyzerFactory.create(1, Resources.morphAnalDicts)
				.sentenceParser(doc.getTokens(), doc.getMorphs()).printSentences(doc.getMorphs()));
		// The type-1 analyzer prints labelled lines instead, starting with index [0].
		assertTrue(out, out.startsWith("[0] 하나의_문장-인용구-EF_로_종료-\n"));

		MatchAnalyzer match = new MatchAnalyzer();
		out = Console.run("", () -> match.matchPrinter(doc.getMorphs(), match.matchParser(doc.getMorphs())));
		// Exactly one match is printed: the noun chain 신용 카드 at morphs 4 to 5 is linked to the
		// verb 만들 at morph 7.
		assertEquals("[4~5] 신용/nng 카드/nng  => [7] 만들/vv\n", out);
		// a skip handler built with the analyzer alone steps over the same noun chain 신용 카드
		assertEquals(4, new MatchSkipTypeHandler(match).find(doc.getMorphs(), 6, new Stack<Morph>()));
	}
}
