/*
 * Checks TokenAnalyzer.tokenParser on short mixed strings by comparing each rendered token list
 * with an expected string.
 */
package com.skplanet.nlp.token;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TokenAnalyzerTest {

	/**
	 * Renders each token as text/type@offset, with the type in hex, joined by spaces. A whitespace
	 * token therefore shows as an extra blank before its slash.
	 */
	private static String types(TokenAnalyzer analyzer, String text) {
		Tokens tokens = analyzer.tokenParser(text.toCharArray(), text.toCharArray());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tokens.getCount(); i++) {
			Token t = tokens.getToken(i);
			sb.append(t.getTextStr()).append('/').append(Integer.toHexString(t.getType())).append('@').append(t.getPosition()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void splitsIntoTheTypedTokensTheMorphAnalyzerSwitchesOn() {
		TokenAnalyzer analyzer = new TokenAnalyzer(1);
		assertEquals("나는/100@0  /1@2 3.14/1f@3 를/100@7", types(analyzer, "나는 3.14를"));
		assertEquals("mp3/30@0  /1@3 e-mail/2f@4 ,/7@10 ㅋㅋ/100100@11 .../6@13", types(analyzer, "mp3 e-mail,ㅋㅋ..."));
		assertEquals("\"/5@0 天/200@1 」/4@2 ※/f@3 →/20000@4", types(analyzer, "\"天」※→"));
	}

	@Test
	public void specialPatternsKeepUrlsAndMailAddressesWhole() {
		String text = "http://a.b/c x@y.kr";
		assertEquals("http/20@0 :/7@4 //7@5 //7@6 a.b/c/2f@7  /1@12 x@y.kr/2f@13",
				types(new TokenAnalyzer(1), text));
		// With the second argument true, the URL and the mail address each come out as one token
		// with its own type.
		assertEquals("http://a.b/c/1000@0  /1@12 x@y.kr/2000@13", types(new TokenAnalyzer(1, true), text));
	}
}
