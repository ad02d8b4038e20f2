/*
 * Reduced sentence parser that records only spans enclosed by brackets or quotes. For each opening
 * token of type 3, 5 or 8, it looks ahead for a closer of type 4, 5 or 8 that sentence_qoute_check
 * accepts. It maps the token range to morph indexes and adds the span flagged SENTENCE_IN_BRACK or
 * SENTENCE_IN_QUOTE. The result is then sorted with the inherited s_comp.
 */
package com.skplanet.nlp.sentence;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.token.Token;
import com.skplanet.nlp.token.Tokens;

import java.util.Arrays;

public class SentenceDSAnalyzer extends SentenceAnalyzer 
{
	public SentenceDSAnalyzer(Dicts _dicts) {
		super(_dicts);
	}

	@Override
	public Sentences sentenceParser(Tokens _tokens, Morphs _morphs) 
	{
	
		int token_count = _tokens.getCount();
		int morph_count = _morphs.getCount();
		Sentences sentences = new Sentences(morph_count);
		
		// With no tokens, the Sentences is returned empty, as constructed.
		if (token_count < 1) {
			return sentences;
		}
		
		sentences.init(morph_count);

		int bot, eot, bom, eom, type;
		Morph e_morph;

		int token_type = 0;
		
		int start_token = 0;
		int i=0;
		for (i = 0; i < token_count; i++) 
		{
			Token token = _tokens.getToken(i);			
			token_type = token.getType();

			// 여는 괄호(3) 또는 따옴표(5, 8)에서 짝을 찾는다.
			if ( (i == token_count - 1 || token_type != 1)
					&& (token_type == 3 
					|| token_type == 5
					|| token_type == 8)
				) 
			{
				boolean matched = false;
				int j = 0;
				// obraket counts brackets opened after the opener, so their closing brackets are
				// consumed instead of ending the span.
				int obraket = 0;

				for (j = i + 1; j < token_count; j++) {

					int r_type = _tokens.getToken(j).getType();

					if (r_type == 3) {
						obraket++;
					}

					if (r_type == 4
							|| r_type == 5
							|| r_type == 8)
					{
						// 실제 짝이 맞는지 검사한다.
						if (r_type == 4
								&& obraket > 0) {
							obraket--;
						} else {
							if (sentence_qoute_check(_tokens, i, j)) {
								matched = true;
								break;
							}
						}
					}
				}

				if (matched && (j - i) >= 1) {
					bot = sentence_get_text_bot(_tokens, i);
					eot = sentence_get_text_eot(_tokens, j);

					bom = _tokens.getToken(bot).getMorphNumber();
					eom = _tokens.getToken(eot).getMorphNumber();

					// eom starts at the end token's first morph; this walk moves it to that
					// token's last morph.
					for (int k = eom; k < morph_count; k++) {
						int k_token_number = _morphs.getMorph(k).getTokenNumber();
						if (k_token_number == eot) {
							eom = k;
						} else if (k_token_number > eot) {
							break;
						}
					}

					// Invalid or reversed morph ranges are skipped without moving i past the
					// closer.
					if ( !(0 <= bom && bom <= eom && eom < morph_count) ) {
						continue;
					}

					type = sentence_get_type(_tokens, _morphs, bom, eom);

					// A closer directly after the opener adds no sentence, but i still moves past
					// it.
					if ((j - i) > 1) {
						if (token_type == 3) {
							sentences.addSentence(bom, eom, (type | SentenceCodes.SENTENCE_IN_BRACK));
						} else if (token_type == 5
									|| token_type == 8) {
							sentences.addSentence(bom, eom, (type | SentenceCodes.SENTENCE_IN_QUOTE));
						}
					}

					//Other Sentence..
					if (start_token == bot) {
						e_morph = _morphs.getMorph(_tokens.getToken(eot).getMorphNumber() + 1);
						if (e_morph != null
								&& e_morph.getPos()[0] != 106) {
							start_token = sentence_get_text_bot(_tokens, eot + 1);
						}
					}

					// Scanning resumes after eot, so openers nested inside this span are not
					// examined.
					i = eot;
				}

			}
		}

		// Only the first getCount slots are sorted.
		Arrays.sort(sentences.getSentences(), 0, sentences.getCount(), s_comp);

		return sentences;
	}
}
