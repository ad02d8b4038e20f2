/*
 * Divides a tokenized, morph-tagged text into sentences held as morph ranges (bom..eom) in a
 * shared Sentences collection, each with an int type made of flag bits. sentenceParser first scans
 * tokens and records spans that end at type-2 or type-0 tokens or at the last token, and spans
 * enclosed by matching pair tokens. Later passes then edit the same collection in place, in this
 * order: sentence_in_quote, sentence_split_paragraph, sentence_merge_phrase,
 * sentence_split_paragraph again, and sentence_examine, with a sort by SentenceComparator after
 * each of the first four. Split and merge steps do not delete a sentence at once; they set bit
 * 0x10000000 or 0x20000000 on it and remove flagged entries later by compacting the list.
 * sentence_get_type turns any morph range into type bits and is called again each time a range is
 * created or extended.
 */
package com.skplanet.nlp.sentence;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.token.Token;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Arrays;

/**
 * The comparator in s_comp is the only field; each method works on the Tokens, Morphs and
 * Sentences passed to it.
 */
public class SentenceAnalyzer {
	public SentenceAnalyzer(Dicts dicts) {
	}

	/**
	 * Returns true when token l can open a pair that token r closes, judged by token types and the
	 * first char of each token's text. Rules: a type-5 or type-8 opener pairs with a token that
	 * has the same first char; a type-5/type-5 or type-3/type-4 pair matches when the chars differ
	 * by 1 or 2, e.g. 0x28 and 0x29 differ by 1, and 0x5B and 0x5D differ by 2.
	 */
	protected boolean sentence_qoute_check(Tokens tokens, int l, int r) {
		int token_count = tokens.getCount();
		// Only the upper bound is tested, so callers must pass non-negative indices.
		if (l >= token_count || r >= token_count) {
			return false;
		}

		Token l_token = tokens.getToken(l);
		Token r_token = tokens.getToken(r);
		char l_char = l_token.getText()[0];
		char r_char = r_token.getText()[0];
		int l_type = l_token.getType();
		int r_type = r_token.getType();

		// A type-8 opener cannot pair across any type-2 token in l..r, and both endpoints count in
		// that test.
		if (l_type == 8) {
			for (int i = l; i <= r; i++) {
				if (tokens.getToken(i).getType() == 2) {
					return false;
				}
			}
		}

		// Only l's type is tested here, so a type-8 opener also matches a closer of any type that
		// starts with the same char.
		if (l_type == 5 || l_type == 8) {
			if (l_char == r_char) {
				return true;
			}
		}

		// paired brackets differ by one or two code points
		int diff_abs = Math.abs(l_char - r_char);

		if (l_type == 5 && r_type == 5) {
			if (diff_abs <= 2 && diff_abs > 0) {
				return true;
			}
		}

		if (l_type == 3 && r_type == 4) {
			if (diff_abs <= 2 && diff_abs > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Skips forward from bot past tokens of type 1 or 2 and returns the first other index, or
	 * token_count if none remain. A start of 0 is returned unchanged because the loop needs i > 0.
	 * Example: types 1,2,3 at 4,5,6 give 6 from a start of 4.
	 */
	protected int sentence_get_text_bot(Tokens tokens, int bot) {
		int i = 0;
		int token_count = tokens.getCount();
		for (i = bot; i > 0 && i < token_count; i++) {
			int token_type = tokens.getToken(i).getType();
			if (token_type == 2 || token_type == 1) {
				continue;
			} else {
				break;
			}
		}
		return i;
	}

	/**
	 * Mirror of sentence_get_text_bot that walks backward from eot past type-1 and type-2 tokens.
	 * The loop ends at index 1, so index 0 is returned without its type being checked.
	 */
	protected int sentence_get_text_eot(Tokens tokens, int eot) {
		int i = 0;
		int token_count = tokens.getCount();
		for (i = eot; i > 0 && i < token_count; i--) {
			int token_type = tokens.getToken(i).getType();
			if (token_type == 2 || token_type == 1) {
				continue;
			} else {
				break;
			}
		}
		return i;
	}

	/**
	 * Finds pairs nested inside quote-flagged sentences (0x10000 or 0x20000) and adds each
	 * enclosed span as a new quote-flagged sentence. sentence_count is reread after each add, so
	 * the new sentences are scanned later in the same loop, which brings out pairs nested at any
	 * depth.
	 */
	protected void sentence_in_quote(Tokens tokens, Morphs morphs, Sentences sentences) {
		int morph_count = morphs.getCount();
		int sentence_count = sentences.getCount();

		int token_type = 0;
		int type = 0;

		int sbom = 0;
		int seom = 0;
		int sbot = 0;
		int seot = 0;

		int bom = 0;
		int eom = 0;
		int bot = 0;
		int eot = 0;

		for (int snum = 0; snum < sentence_count; snum++) {
			Sentence sentence = sentences.getSentence(snum);
			type = sentence.getType();

			if ((type & 0x10000) != 0
					|| (type & 0x20000) != 0) {
				sbom = sentence.getBom();
				seom = sentence.getEom();
				sbot = morphs.getMorph(sbom).getTokenNumber();
				seot = morphs.getMorph(seom).getTokenNumber();

				// The range sbot+1 .. seot-1 leaves out the enclosing sentence's own outer tokens.
				for (int i = sbot + 1; i < seot; i++) {
					token_type = tokens.getToken(i).getType();
					if (token_type == 1) {
						continue;
					}

					if (token_type != 3 && token_type != 5
							&& token_type != 8) {
						continue;
					}
					boolean matched = false;
					int j;
					// Takes the nearest closer after i, skipping type-1 tokens, and it must lie
					// before seot.
					for (j = i + 1; j < seot; j++) {
						if (tokens.getToken(j).getType() == 1) {
							continue;
						}
						if (sentence_qoute_check(tokens, i, j)) {
							matched = true;
							break;
						}
					}

					if (matched) {
						if (j - i < 1) {
							continue;
						}
						bot = sentence_get_text_bot(tokens, i);
						eot = sentence_get_text_eot(tokens, j);

						bom = tokens.getToken(bot).getMorphNumber();
						eom = tokens.getToken(eot).getMorphNumber();

						// This loop has no break, so eom becomes the last morph in the whole list
						// whose token is eot. Example: if token eot owns morphs 17 and 18, eom
						// ends as 18.
						for (int k = eom; k < morph_count; k++) {
							if (morphs.getMorph(k).getTokenNumber() == eot) {
								eom = k;
							}
						}

						if (bom <= eom && eom < morph_count && bom >= 0) {
							// Type is computed for bom+1..eom-1, one morph in from each end of the
							// new span.
							type = sentence_get_type(tokens, morphs, bom + 1,
									eom - 1);
							// token_type still holds the opener's type here, because the search
							// loop above did not overwrite it.
							if (token_type == 3) {
								sentences.addSentence(bom, eom,
										type | 0x20000);
								sentence_count = sentences.getCount();
							} else if (token_type == 5
									|| token_type == 8) {
								sentences.addSentence(bom, eom, type
										| 0x10000);
								sentence_count = sentences.getCount();
							}

							// The scan resumes after the closer, so tokens inside this pair are
							// examined only when the new sentence itself comes up in the outer
							// loop.
							i = eot;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true if morph_number falls inside the inclusive bom..eom range of any sentence other
	 * than sentence_number. This is a linear scan over the whole collection on every call.
	 */
	protected boolean sentence_participate_check(Sentences sentences, int sentence_number, int morph_number) {
		int sentence_count = sentences.getCount();
		for(int i = 0;i<sentence_count;i++){
			if(i == sentence_number)
				continue;
			Sentence sentence = sentences.getSentence(i);
			if(morph_number >=sentence.getBom() && morph_number <= sentence.getEom()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts morphs in bom..eom, clipped to morph_count, whose POS matches pos under
	 * UtilArrays.equals_n_array over pos.length bytes.
	 */
	protected int sentence_morph_pos_counter(Morphs morphs, byte[] pos, int bom, int eom) {
		int morph_count = morphs.getCount();
		int cnt = 0;
		int ef = 0;
		for (int i = bom;i <= eom && i < morph_count; i++) {
			if (UtilArrays.equals_n_array(morphs.getMorph(i).getPos(), 0, pos, pos.length)) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Cuts sentences into smaller ones in two phases and then compacts the list. Phase one cuts
	 * after ef or etn morphs; phase two cuts at sf morphs. Each piece is added as a new sentence
	 * and the original is flagged 0x10000000. The compaction at the end drops every flagged
	 * sentence.
	 */
	protected void sentence_split_paragraph(Tokens tokens, Morphs morphs,Sentences sentences) {
		// This count is taken once, so pieces added in phase one are not split again in phase one.
		// Phase two rereads the count and does see them.
		int const_count = sentences.getCount();
		int type = 0;

		int bom = 0;
		int eom = 0;
		int bot = 0;
		int eot = 0;

		int ef = 0;

		int token_count = tokens.getCount();

		for (int i = 0; i < const_count; i++) {
			Sentence sentence = sentences.getSentence(i);
			type = sentence.getType();

			// skip sentences already split (0x10000000) or merged (0x20000000)
			if ((type & 0x30000000) != 0) {
				continue;
			}

			bom = sentence.getBom();
			eom = sentence.getEom();

			ef = sentence_morph_pos_counter(morphs, MorphCodes.ef, bom, eom);
			// Goes on when there are two or more ef morphs, or exactly one ef and the type lacks
			// 0x1000000. sentence_get_type sets that bit when the last content morph is ef.
			// Example: ef=1 with 0x1000000 set means the one ef already ends the sentence, so it
			// is skipped.
			if (ef != 0 && (ef != 1 || ((type & 0x1000000) == 0))) {
			} else {
				continue;
			}

			bot = morphs.getMorph(bom).getTokenNumber();
			eot = morphs.getMorph(eom).getTokenNumber();

			if (((type & 0x10000) != 0)
					|| ((type & 0x20000) != 0)) {
				// If the outer tokens of a quote-flagged sentence form a pair, the range shrinks
				// by one morph and one token at each end, so the pair marks fall outside the
				// pieces.
				if (sentence_qoute_check(tokens,bot, eot)) {
					bom++;
					eom--;
					bot++;
					eot--;
				}
			}

			boolean stop_pending = false;
			// new_bom marks where the next piece starts; it moves past each piece once that piece
			// is added.
			int new_bom = bom;
			int new_eom = 0;
			int new_type = 0;
			for (int j = new_bom;j <= eom; j++) {
				Morph j_morph = morphs.getMorph(j);
				byte[] j_pos = j_morph.getPos();

				if (Arrays.equals(j_pos, MorphCodes.ef)
						|| Arrays.equals(j_pos, MorphCodes.etn) || j == eom) {

					if (j == eom) {
						stop_pending = true;
					}

					// For sentences without quote flags, a cut point inside another sentence (such
					// as a quote) is passed over, except at the final morph.
					if ((type & 0x10000) == 0 && (type & 0x20000) == 0) {
						if (!stop_pending && sentence_participate_check(sentences, i, j)) {
							continue;
						}
					}

					// No cut when the next morph, strictly before eom, has a POS starting with 'e'
					// or 'v'; the ending then continues.
					if (j + 1 < eom) {
						byte[] n_j_pos = morphs.getMorph(j + 1).getPos();
						if (n_j_pos[0] == 'e' || n_j_pos[0] == 'v') {
							continue;
						}
					}

					// No cut when the next morph has a POS starting with 'j' and belongs to the
					// same token.
					if (j + 1 <= eom) {
						Morph n_j_morph = morphs.getMorph(j + 1);
						byte[] n_j_pos = n_j_morph.getPos();
						if (n_j_pos[0] == 'j'
								&& j_morph.getTokenNumber() == n_j_morph
										.getTokenNumber()) {
							continue;
						}
					}

					new_eom = j;
					// Trailing sf, se, sp, sw, ic or emo morphs join the piece, so punctuation
					// stays with the text before it.
					for (int k = j+1; k <= eom; k++) {
						byte[] k_pos = morphs.getMorph(k).getPos();
						if (Arrays.equals(k_pos, MorphCodes.sf)
								|| Arrays.equals(k_pos, MorphCodes.se)
								|| Arrays.equals(k_pos, MorphCodes.sp)
								|| Arrays.equals(k_pos, MorphCodes.sw)
								|| Arrays.equals(k_pos, MorphCodes.ic)
								|| Arrays.equals(k_pos, MorphCodes.emo)) {
							new_eom = k;
						} else {
							break;
						}
					}

					// A piece that would cover the whole range means nothing was cut, so the
					// sentence is left as it is and not flagged.
					if(bom==new_bom&&eom==new_eom){
						break;
					}
					
					sentence.setType(sentence.getType()| 0x10000000);
					new_type = sentence_get_type(tokens, morphs, new_bom, new_eom);
					// Pieces inherit the parent's quote flags, so later passes treat them as
					// quoted too.
					new_type |= (type & 0x10000) != 0 ? 0x10000: 0;
					new_type |= (type & 0x20000) != 0 ? 0x20000: 0;
					sentences.addSentence(new_bom, new_eom, new_type);
					
					new_bom = new_eom + 1;
					if (stop_pending)
						break;
					// Setting j to new_eom lets the loop's increment resume the scan at new_bom.
					j = new_eom;
				}
			}
		}

		int sf = 0;
		const_count = sentences.getCount();
		for (int i = 0; i < const_count; i++) {
			Sentence sentence = sentences.getSentence(i);
			type = sentence.getType();

			if ((type & 0x30000000) != 0) {
				continue;
			}

			bom = sentence.getBom();
			eom = sentence.getEom();

			sf = sentence_morph_pos_counter(morphs, MorphCodes.sf, bom, eom);
			sf += sentence_morph_pos_counter(morphs, MorphCodes.se, bom, eom);

			// Same test as in phase one, but on sf+se counts against bit 0x2000000, which marks a
			// range ending in sf or se.
			if (sf != 0 && (sf != 1 || (type & 0x2000000) == 0)) {
			} else {
				continue;
			}

			bot = morphs.getMorph(bom).getTokenNumber();
			eot = morphs.getMorph(eom).getTokenNumber();

			if (((type & 0x10000) != 0)
					|| ((type & 0x20000) != 0)) {
				if (sentence_qoute_check(tokens, bot, eot)) {
					bom++;
					eom--;
					bot++;
					eot--;
				}
			}

			int new_bom = bom;
			int new_eom = 0;
			int new_type = 0;

			boolean stop_pending = false;
			for (int j = new_bom; j <= eom; j++) {
				Morph j_morph = morphs.getMorph(j);
				byte[] j_pos = j_morph.getPos();

				if (Arrays.equals(j_pos, MorphCodes.sf) || j == eom) {

					if (j == eom) {
						stop_pending = true;
					}

					// Unlike phase one, the final morph gets no exemption here, so a last morph
					// inside another sentence is also passed over.
					if ((type & 0x10000) == 0 && (type & 0x20000) == 0) {
						if (sentence_participate_check(sentences, i, j)) {
							continue;
						}
					}

					new_eom = j;
					for (int k = j + 1; k <= eom; k++) {
						byte[] k_pos = morphs.getMorph(k).getPos();
						if (Arrays.equals(k_pos, MorphCodes.sf)
								|| Arrays.equals(k_pos, MorphCodes.se)
								|| Arrays.equals(k_pos, MorphCodes.sp)
								|| Arrays.equals(k_pos, MorphCodes.sw)
								|| Arrays.equals(k_pos, MorphCodes.ic)
								|| Arrays.equals(k_pos, MorphCodes.emo)) {
							new_eom = k;
						} else {
							break;
						}
					}

					if(bom==new_bom&&eom==new_eom){
						break;
					}
					
					// A cut at sf happens only at the range end, when no token follows, when the
					// cut morph's first char is in UCS block 0xC2, or when the next token is type
					// 1. Otherwise new_bom stays put and the piece grows to the next sf that
					// qualifies.
					Token tmp_token = tokens.getToken(morphs.getMorph(new_eom).getTokenNumber() + 1);
					if(stop_pending||
							tmp_token==null||
							UCSConverter.ucs2CharBlock(j_morph.getText()[0]) == 0xC2||
							tmp_token.getType()==1)
					{
						sentence.setType(sentence.getType()| 0x10000000);
						new_type = sentence_get_type(tokens, morphs, new_bom, new_eom);

						new_type |= (type & 0x10000) != 0 ? 0x10000 : 0;
						new_type |= (type & 0x20000) != 0 ? 0x20000: 0;
						sentences.addSentence(new_bom, new_eom, new_type);

						new_bom = new_eom + 1;
						if (stop_pending)
							break;
						j = new_eom;
					}
				}
			}
		}

		// Compaction: each sentence without the split flag gets its new position as its number and
		// is passed to addSentenceAt at that position, in the original order. setCount then cuts
		// off the rest.
		int count = 0;
		const_count = sentences.getCount();

		for (int i = 0; i < const_count; i++) {
			Sentence sentence = sentences.getSentence(i);
			if ((sentence.getType() & 0x10000000) == 0) {
				sentence.setNumber(count);
				sentences.addSentenceAt(sentence, count);
				count++;
			}
		}

		sentences.setCount(count);
	}

	/**
	 * Joins neighbouring sentences in two passes and flags every consumed sentence 0x20000000. On
	 * the first join a new sentence spanning both is added; later joins extend that same sentence.
	 * Pass one starts from sentences with bit 8; pass two attaches following sentences that begin
	 * with a POS starting 'j'.
	 */
	protected void sentence_merge_phrase(Tokens tokens, Morphs morphs,
			Sentences sentences) {
		int const_count = sentences.getCount();
		int type = 0;
		int new_type = 0;

		int next_type = 0;

		int l = 0;
		int r = 0;

		int lt = 0;
		int rt = 0;

		int lt_type = 0;
		int rt_type = 0;

		int merged_idx = 0;

		Sentence l_sentence = null, r_sentence = null, m_sentence = null;

		boolean first = true;
		byte[] lpos = null;

		// Only the snapshot count is scanned, so merged sentences added in this pass are neither
		// starts nor right-hand parts here.
		for (int i = 0; i < const_count; i++) {
			Sentence sentence = sentences.getSentence(i);
			type = sentence.getType();

			if ((type & 0x20000000) != 0
					|| (type & 0x10000) != 0
					|| (type & 0x20000) != 0
					|| (type & 8) == 0) {
				continue;
			}

			first = true;
			new_type = 8;

			for (l = i, r = i + 1; r < const_count; r++) {
				l_sentence = sentences.getSentence(l);
				r_sentence = sentences.getSentence(r);
				next_type = r_sentence.getType();

				// Consumed and quote-flagged sentences are stepped over without moving l. A
				// sentence starting with an so morph (bit 0x100000) stops the run.
				if ((next_type & 0x20000000) != 0
						|| (next_type & 0x10000) != 0
						|| (next_type & 0x20000) != 0) {
					continue;
				} else if ((next_type & 0x100000) != 0) {
					break;
				}

				lt = morphs.getMorph(l_sentence.getEom()).getTokenNumber();
				rt = morphs.getMorph(r_sentence.getBom()).getTokenNumber();
				lt_type = tokens.getToken(lt).getType();
				rt_type = tokens.getToken(rt).getType();

				// Stops if the left side's last token is type 6. The type-mismatch test applies
				// only once new_type is no longer exactly 8, since new_type starts at 8. It then
				// stops unless the boundary types are equal or the left type is 7, 8 or 9.
				if ((lt_type == 6)
						|| (new_type != 8 && (lt_type != rt_type
								&& lt_type != 8
								&& lt_type != 7 && lt_type != 9))) {
					break;
				}

				if (first) {
					new_type = sentence_get_type(tokens, morphs, sentence.getBom(),r_sentence.getEom());
					sentences.addSentence(sentence.getBom(),r_sentence.getEom(), new_type);
					// getCount()-1 is taken as the slot of the sentence just added, and later
					// joins reuse that slot.
					merged_idx = sentences.getCount() - 1;
					sentence.setType(sentence.getType()|0x20000000);
					first = false;
				} else {
					m_sentence = sentences.getSentence(merged_idx);
					new_type = sentence_get_type(tokens, morphs, m_sentence.getBom(),r_sentence.getEom());
					m_sentence.setEom(r_sentence.getEom());
					m_sentence.setType(new_type);
				}

				l = r;
				r_sentence.setType(r_sentence.getType()|0x20000000);

				// Once the merged span is typed 0x10 or 0x20 the run ends, so one combined
				// sentence holds at most one such result.
				if ((new_type & 0x10) != 0
						|| (new_type & 0x20) != 0) {
					break;
				}
			}
		}

		const_count = sentences.getCount();

		// The count is reread, so merged sentences from pass one can take part in pass two, both
		// as starts and as right-hand parts.
		for (int i = 0; i < const_count; i++) {
			Sentence sentence = sentences.getSentence(i);
			type = sentence.getType();

			if ((type & 0x20000000) != 0
					|| (type & 0x10000) != 0
					|| (type & 0x20000) != 0 ||
					(type & 0x10) != 0 || (type & 0x20) != 0) {
				continue;
			}

			first = true;
			new_type = 8;

			for (l = i, r = i + 1; r < const_count; r++) {
				l_sentence = sentences.getSentence(l);
				r_sentence = sentences.getSentence(r);
				next_type = r_sentence.getType();

				if ((next_type & 0x20000000) != 0
						|| (next_type & 0x10000) != 0
						|| (next_type & 0x20000) != 0) {
					continue;
				}

				lpos = morphs.getMorph(l_sentence.getEom()).getPos();
				byte[] rpos = morphs.getMorph(r_sentence.getBom()).getPos();

				// Pass two joins only while the right sentence's first morph has a POS starting
				// 'j'; the first one that does not ends the run.
				if (rpos[0] == 'j') {
				} else {
					break;
				}

				if (first) {
					new_type = sentence_get_type(tokens, morphs,sentence.getBom(), r_sentence.getEom());
					sentences.addSentence(sentence.getBom(),r_sentence.getEom(), new_type);
					merged_idx = sentences.getCount() - 1;
					sentence.setType(sentence.getType()|0x20000000);
					first = false;
				} else {
					m_sentence = sentences.getSentence(merged_idx);
					new_type = sentence_get_type(tokens, morphs, m_sentence.getBom(),r_sentence.getEom());
					m_sentence.setEom(r_sentence.getEom());
					m_sentence.setType(new_type);

				}

				l = r;
				r_sentence.setType(r_sentence.getType()| 0x20000000);

				if ((new_type & 0x10) != 0
						|| (new_type & 0x20) != 0) {
					break;
				}
			}
		}

		int count = 0;
		const_count = sentences.getCount();
		for (int i = 0; i < const_count; i++) {
			Sentence sentence = sentences.getSentence(i);

			if ((sentence.getType() & 0x20000000) == 0) {
				sentence.setNumber(count);
				sentences.addSentenceAt(sentence, count);
				count++;
			}
		}

		sentences.setCount(count);
	}

	
	/**
	 * Drops sentences flagged split or merged, and drops any sentence that has a later duplicate
	 * with the same bom and eom, so the last copy is the one kept. It then renumbers the rest,
	 * sets each length, marks each morph with its sentence index, and links each sentence to a
	 * mother sentence.
	 */
	protected void sentence_examine(Tokens tokens, Morphs morphs,Sentences sentences) {
		int bot = 0;
		int eot = 0;
		int bom = 0;
		int eom = 0;
		int type = 0;
		int count = 0;
		boolean dup = false;
		int m_bom = 0;
		int m_eom = 0;
		int sentence_count = sentences.getCount();
		for (int i = 0; i < sentence_count; i++) {
			Sentence sentence = sentences.getSentence(i);
			if ((sentence.getType() & 0x20000000) == 0
					&& (sentence.getType() & 0x10000000) == 0) {
				dup = false;
				for (int j = i + 1; j < sentence_count; j++) {
					Sentence j_sentence = sentences.getSentence(j);
					if (sentence.getBom() == j_sentence.getBom()
							&& sentence.getEom() == j_sentence.getEom()) {
						dup = true;
						break;
					}
				}
				if (dup) {
				} else {
					// count never exceeds i, so moving the kept sentence to position count only
					// writes over entries already visited.
					sentences.addSentenceAt(sentence, count);
					sentence.setNumber(count);
					// -1 means no mother; the second loop overwrites it when an enclosing sentence
					// is found.
					sentence.setMotherNumber(-1);
					count++;
				}
			}
		}
		sentences.setCount(count);

		sentence_count = sentences.getCount();
		for (int i = 0; i < sentence_count; i++) {
			Sentence sentence = sentences.getSentence(i);
			bom = sentence.getBom();
			eom = sentence.getEom();
			type = sentence.getType();

			bot = morphs.getMorph(bom).getTokenNumber();
			eot = morphs.getMorph(eom).getTokenNumber();
			Token b_token = tokens.getToken(bot);
			Token e_token = tokens.getToken(eot);
			// Length is counted in characters, from the first token's start to the end of the last
			// token. Example: start position 10, end token at position 20 with length 3, giving
			// 13.
			sentence.setLength(e_token.getPosition() + e_token.getLength()- b_token.getPosition());

			for (int j = bom; j <= eom; j++) {
				// When ranges overlap, a morph keeps the index of the last sentence covering it,
				// because later i overwrite earlier ones.
				morphs.getMorph(j).setSentenceNumber(i);
			}

			// nearest preceding sentence that encloses this one
			for (int j = i - 1; j >= 0; j--) {
				Sentence j_sentence = sentences.getSentence(j);
				m_bom = j_sentence.getBom();
				m_eom = j_sentence.getEom();
				type = j_sentence.getType();

				// Requires strict enclosure on at least one side. Example: [3,9] encloses [5,9],
				// but [5,9] does not enclose [5,9].
				if ((m_bom <= bom && m_eom > eom)|| (m_bom < bom && m_eom >= eom)) {
					sentence.setMotherNumber(j_sentence.getNumber());
					break;
				} else {
				}
			}
		}
	}

	public void sentencePrinter(Morphs morphs,Sentences sentences) {
		sentences.printSentences(morphs);
	}

	/**
	 * Builds the type bits for morphs bom..eom: a quote bit when the trimmed span is one pair, end
	 * and start flag bits, and one class bit chosen from POS and token-type counts by the first
	 * rule that matches.
	 */
	protected int sentence_get_type(Tokens tokens, Morphs morphs, int bom,int eom) {
		int token_count = tokens.getCount();
		int morph_count = morphs.getCount();
		int bot = sentence_get_text_bot(tokens, morphs.getMorph(bom).getTokenNumber());
		int eot = sentence_get_text_eot(tokens, morphs.getMorph(eom).getTokenNumber());

		int token_type = 0;
		int quot_type = 0;

		// does the first non-space token open a pair that closes at eot?
		for (int i = bot; i <= eot && i < token_count; i++) {
			token_type = tokens.getToken(i).getType();
			if (token_type == 1) {
				continue;
			} else {
				if (token_type == 3) {
					boolean matched = false;
					int j;
					for (j = i + 1; j < token_count; j++) {
						if (tokens.getToken(j).getType() != 1) {
							if (sentence_qoute_check(tokens, i, j)) {
								matched = true;
								break;
							}
						}
					}

					// j is the nearest closer, so the quote bit is set only if that closer is
					// exactly the span's last text token.
					if (matched && j == eot) {
						quot_type = 0x20000;
					}
				}

				if (token_type == 5 || token_type == 8) {
					boolean matched = false;
					int j;
					for (j = i + 1; j < token_count; j++) {
						if (tokens.getToken(j).getType() != 1) {
							if (sentence_qoute_check(tokens, i, j)) {
								matched = true;
								break;
							}
						}
					}
					if (matched && j == eot) {
						quot_type = 0x10000;
					}
				}
				break;
			}
		}

		int ef = 0;
		int jk = 0;
		int ep = 0;
		int ec = 0;

		int nn = 0;
		int ma = 0;
		int sn = 0;
		int en = 0;

		int sp = 0;
		int sf = 0;
		int so = 0;
		int sw = 0;
		int etc = 0;

		byte[] last_pos = null;

		int bgn_type = 0;
		int end_type = 0;

		for (int i = bot; i <= eot && i < token_count; i++) {
			token_type = tokens.getToken(i).getType();
			if (token_type == 1) {
				continue;
			}

			if (token_type == 3 || token_type == 5|| token_type == 8) {
				boolean matched = false;
				int j;
				for (j = i + 1; j < token_count; j++) {
					if (tokens.getToken(j).getType() != 1) {
						if (sentence_qoute_check(tokens, i, j)) {
							matched = true;
							break;
						}
					}
				}
				// When the span itself is not quoted, an inner pair counts as one nn and is
				// skipped whole, because i jumps to the closer. A quoted span has its contents
				// counted.
				if (matched) {
					if (quot_type == 0) {
						i = j;
						nn++;
						continue;
					}
				}
			}

			// Walks the morphs of token i, starting at its first morph number, for as long as they
			// still belong to token i.
			for (int j = tokens.getToken(i).getMorphNumber(); j >= 0 && j < morph_count; j++) {
				if (morphs.getMorph(j).getTokenNumber() == i) {
				} else {
					break;
				}
				Morph j_morph = morphs.getMorph(j);
				byte[] pos = j_morph.getPos();

				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.ef, 2)) {
					// An ef followed, before eom, by a morph whose POS starts with 'e' or 'v'
					// counts as ec, not ef.
					if (j + 1 < eom&& (morphs.getMorph(j + 1).getPos()[0] == 'e' || morphs.getMorph(j + 1).getPos()[0] == 'v')) {
						ec++;
					} else {
						ef++;
					}
				}

				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.jk, 2)) {
					jk++;
				}
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.jx, 2)) {
					jk++;
				}

				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.ep, 2)) {
					ep++;
				}
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.ec, 2)) {
					ec++;
				}

				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.nr, 2)) {
					nn++;
				}
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2)) {
					nn++;
				}
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.np, 2)) {
					nn++;
				}
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.ch, 2)) {
					nn++;
				}
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.jp, 2)) {
					nn++;
				}

				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.ma, 2)) {
					ma++;
				}

				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.sn, 2)) {
					sn++;
				}
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.en, 2)) {
					en++;
				}

				// last_pos ends as the POS of the last morph that is not ss, sf, so or sp. The
				// rules after the counts read its first byte.
				if (UtilArrays.equals_n_array(pos, 0, MorphCodes.ss, 2)
						|| UtilArrays.equals_n_array(pos, 0, MorphCodes.sf, 2)
						|| UtilArrays.equals_n_array(pos, 0, MorphCodes.so, 2)
						|| UtilArrays.equals_n_array(pos, 0, MorphCodes.sp, 2)) {
				} else {
					last_pos = pos;
				}
			}

			switch (token_type) {
			case 1:
			case 2:
				break;
			case 3:
			case 4:
			case 5:
			case 14:
			case 15:
				sw++;
				break;
			case 6:
				sf++;
				break;
			case 7:
				sp++;
				break;
			case 8:
				so++;
				break;
			case 9:
				sf++;
				break;
			default:
				etc++;
				break;
			}
		}

		// Scans back from eom down to bom+1, past trailing so, sp, sw, ic and emo morphs, and also
		// ss when quoted. If the first other morph is sf or se, 0x2000000 is set.
		int i = eom;
		for (; i > bom; i--) {
			byte[] pos = morphs.getMorph(i).getPos();
			if (!Arrays.equals(pos, MorphCodes.so)&& !Arrays.equals(pos, MorphCodes.sp)
					&& !Arrays.equals(pos, MorphCodes.sw)&& !Arrays.equals(pos, MorphCodes.ic)
					&& !Arrays.equals(pos, MorphCodes.emo)&&
						(quot_type == 0 || !Arrays.equals(pos, MorphCodes.ss))) {
				if(Arrays.equals(pos, MorphCodes.sf)||Arrays.equals(pos, MorphCodes.se)){
					end_type |= 0x2000000;
				}
				break;
			}
		}
		
		// Same scan, but also skipping sf and se; an ef found first sets 0x1000000. Example: a
		// range ending ef, sf sets both bits.
		i = eom;
		for (; i > bom; i--) {
			byte[] pos = morphs.getMorph(i).getPos();
			if (!Arrays.equals(pos, MorphCodes.sf)&& !Arrays.equals(pos, MorphCodes.se)
					&& !Arrays.equals(pos, MorphCodes.sp)&& !Arrays.equals(pos, MorphCodes.so)
					&& !Arrays.equals(pos, MorphCodes.sw)&& !Arrays.equals(pos, MorphCodes.ic)
					&& !Arrays.equals(pos, MorphCodes.emo)&&
						(quot_type == 0 || !Arrays.equals(pos, MorphCodes.ss)))
			{
				if(Arrays.equals(pos, MorphCodes.ef)){
					end_type |= 0x1000000;
				}
				break;
			}
		}

		
		
		if (morphs.getMorph(eom).getText()[0] == ',')
			end_type |= 0x4000000;

		if (Arrays.equals(morphs.getMorph(bom).getPos(), MorphCodes.so)) {
			bgn_type |= 0x100000;
		}

		// A type-2 token right after the span sets 0x8000000.
		if (eot + 1 < token_count && tokens.getToken(eot + 1).getType()== 2) {
			end_type |= 0x8000000;
		}

		int s_type = end_type | bgn_type | quot_type;

		
		// With any ef present, one of the next three rules returns: 0x10 for one ef, 0x20 for two
		// or more, both only when an end bit is set, and 8 when neither end bit is set.
		if (ef == 1&& ( (end_type & 0x2000000) != 0 ||(end_type & 0x1000000) != 0)) {
			return s_type | 0x10;
		}

		if (ef >= 2&& ((end_type & 0x2000000) != 0 ||(end_type & 0x1000000) != 0)) {
			return s_type | 0x20;
		}

		if (ef >= 1 && 
			(end_type & 0x2000000) == 0 &&
			(end_type & 0x1000000) == 0)
			{
			return s_type | 8;
		}

		if (ef == 1) {
			return s_type | 0x10;
		}
		if (ef >= 2) {
			return s_type | 0x20;
		}

		// Endings (ec or ep) together with content morphs give 8, unless the last content morph is
		// nn, etn or sf by prefix and does not start with 'j'.
		if (ec + ep >= 1 && etc + ma + nn + jk >= 1) {
			if (last_pos[0] == 'j') {
				return s_type | 8;
			}
			if (UtilArrays.equals_n_array(last_pos, 0, MorphCodes.nn, 2)
					|| UtilArrays.equals_n_array(last_pos, 0,
							MorphCodes.etn, 3)
					|| UtilArrays.equals_n_array(last_pos, 0, MorphCodes.sf,
							2)) {
			} else {
				return s_type | 8;
			}
		}

		if (jk >= 1 && nn >= 1) {
			if (last_pos[0] == 'j') {
				return s_type | 8;
			}
			if (UtilArrays.equals_n_array(last_pos, 0, MorphCodes.nn, 2)
					|| UtilArrays.equals_n_array(last_pos, 0,
							MorphCodes.etn, 3)
					|| UtilArrays.equals_n_array(last_pos, 0, MorphCodes.sf,
							2)) {
			} else {
				return s_type | 8;
			}
		}

		// Rules for bit 4 need other token types plus at least two type-7 tokens, weighed against
		// jk or nn counts.
		if (etc >= 1 && sp >= 3 && jk == 0) {
			return s_type | 4;
		}

		if (etc >= 1 && sp >= 2 && sp > jk) {
			return s_type | 4;
		}

		if (etc >= 1 && sp >= 2 && nn >= 2) {
			return s_type | 4;
		}

		if (etc >= 1 && nn >= 1) {
			return s_type | 2;
		}

		// A span with no other-type tokens, only type 6, 7, 9, 3, 4, 5, 14 or 15 tokens, gets
		// 0x100.
		if (etc == 0 && sf + sp + sw >= 1) {
			return s_type | 0x100;
		}

		// Any sn or en morph, when no earlier rule matched, gives 512 on its own.
		if (sn < 1 && en < 1) {

		} else {
			return 512;
		}

		return s_type;
	}

	/**
	 * Used to sort the active prefix of the sentence array between passes.
	 */
	protected SentenceComparator s_comp = new SentenceComparator();

	/**
	 * Entry point. It scans tokens once, keeping start_token as the first token of the pending
	 * sentence, and closes that sentence at a type-2 or type-0 token or at the last token. It then
	 * runs the refinement passes in a fixed order.
	 */
	public Sentences sentenceParser(Tokens tokens, Morphs morphs) {
		
		int token_count = tokens.getCount();
		int morph_count = morphs.getCount();

		Sentences sentences = new Sentences(morph_count);

		if (token_count < 1) {
			return sentences;
		}

		int token_type = 0;
		
		int start_token = 0;
		for (int i = 0; i < token_count; i++) {
			Token token = tokens.getToken(i);
			token_type = token.getType();

			// Type-1 tokens are passed over unless they are the last token, which must always
			// reach the closing step below.
			if (i == token_count - 1 || (token_type != 1)) {

				if (token_type == 3 || token_type == 5|| token_type == 8) {
					boolean matched = false;
					int j = 0;
					for (j = i + 1; j < token_count; j++) {
						if (tokens.getToken(j).getType() != 1) {
							if (sentence_qoute_check(tokens, i, j)) {
								matched = true;
								break;
							}
						}
					}

					// A span with a pair is recorded as a quote sentence only when at least one
					// token lies between opener and closer, that is j-i>1. Its type is computed
					// over the full range, pair marks included.
					if (matched) {
						if (j - i < 1) {
							continue;
						}

						int bot = sentence_get_text_bot(tokens, i);
						int eot = sentence_get_text_eot(tokens, j);

						int bom = tokens.getToken(bot).getMorphNumber();
						int eom = tokens.getToken(eot).getMorphNumber();

						// Extends eom to the last morph of token eot, and stops at the first morph
						// belonging to a later token.
						for (int k = eom; k < morph_count; k++) {
							int k_token_number = morphs.getMorph(k).getTokenNumber();
							if (k_token_number == eot) {
								eom = k;
							} else if (k_token_number > eot) {
								break;
							}
						}

						if (bom <= eom && eom < morph_count && bom >= 0) {

							int type = sentence_get_type(tokens, morphs, bom, eom);
							if (j - i > 1) {

								if (token_type == 3) {
									sentences
											.addSentence(bom, eom, type | 0x20000);
								} else if (token_type == 5|| token_type == 8) {
									sentences.addSentence(bom, eom, type| 0x10000);
								}
							}
							// If the pending sentence begins at this opener and the morph after
							// the closer's first morph does not start with 'j', the start moves
							// past the pair, so the quote stands alone. A following 'j' morph, or
							// none at all, keeps the quote inside the surrounding sentence.
							if (start_token == bot) {
								Morph e_morph = morphs.getMorph(tokens.getToken(eot).getMorphNumber() + 1);
								if (e_morph == null || e_morph.getPos()[0] == 'j') {
								} else {
									start_token = sentence_get_text_bot(tokens, eot + 1);
								}
							}

							// The scan jumps to the closer. Only at the last token does it fall
							// through to close the pending sentence.
							i = eot;

							// at the last token, fall through to close the pending sentence
							if (i < token_count - 1) {
								continue;
							}
						} else {
							continue;
						}
					}
				}

				if ((token_type == 2 || token_type == 0 || i == token_count - 1) && i >= 0) {
					
					int bot = sentence_get_text_bot(tokens, start_token);
					
					int eot = sentence_get_text_eot(tokens, i);
					// Both bounds come from skipping helpers and can reach token_count when only
					// type-1 or type-2 tokens remain; such a span is not recorded.
					if (bot < token_count && eot < token_count) {
					} else
						continue;

					int bom = tokens.getToken(bot).getMorphNumber();
					int eom = tokens.getToken(eot).getMorphNumber();
					for (int k = eom; k < morph_count; k++) {
						if (morphs.getMorph(k).getTokenNumber() == eot) {
							eom = k;
						}
					}

					if (bom <= eom && eom < morph_count && bom >= 0) {
						int type = sentence_get_type(tokens, morphs, bom, eom);

						// A lone type-2 token of length 1 is not recorded, and start_token is not
						// moved in that case.
						if (bot == eot && token_type == 2	&& token.getLength() == 1) {
							continue;
						}

						sentences.addSentence(bom, eom, type);

						// The next sentence starts at the first token after eot that is not type 1
						// or type 2.
						start_token = sentence_get_text_bot(tokens, eot + 1);
					}
				}
			}
		}
		
		
		// Each pass scans and compacts by index, so the sort after it puts sentences back in
		// comparator order first. Split runs a second time so spans made by merging are cut again.
		sentence_in_quote(tokens, morphs, sentences);
		Arrays.sort(sentences.getSentences(), 0, sentences.getCount(), s_comp);
		
		sentence_split_paragraph(tokens, morphs, sentences);
		Arrays.sort(sentences.getSentences(), 0, sentences.getCount(), s_comp);

		sentence_merge_phrase(tokens, morphs, sentences);
		Arrays.sort(sentences.getSentences(), 0, sentences.getCount(), s_comp);
		
		sentence_split_paragraph(tokens, morphs, sentences);
		Arrays.sort(sentences.getSentences(), 0, sentences.getCount(), s_comp);
		
		// sentence_examine comes last; it assigns the final numbers, lengths and mother links that
		// callers read.
		sentence_examine(tokens, morphs, sentences);
		
		return sentences;
	}
}
