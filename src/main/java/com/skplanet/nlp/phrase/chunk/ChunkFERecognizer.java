/*
 * Scans a sentence's morphs and appends multi-morph spans to the given list. findNcp grows runs of
 * np, nr, mm, sn, eng and xsn morphs, one-character mag morphs, and the contents of ss-delimited
 * pairs, and emits them as ncp with type 5. findNsp grows runs of nn-prefixed, nr, sn, xsn, eng
 * and unk morphs, with extra rules around nnb, xsn and sn, and emits them as nsp with type 6. Both
 * methods track the open run in bom and eom and end it on a non-matching morph or at a token
 * boundary. They emit only runs of at least two morphs and skip any run already covered by a list
 * item.
 */
package com.skplanet.nlp.phrase.chunk;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Arrays;
import java.util.List;

public class ChunkFERecognizer extends ChunkRecognizer {

	public ChunkFERecognizer(Dicts dicts) {
		super(dicts);
	}

	@Override
	protected void findNcp(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
		PhraseSearchResult search_result = new PhraseSearchResult();
		int phrase_term_cnt = 0;
		int phrase_len = 0;

		int morph_count = morphs.getCount();

		int bom = -1;
		int eom = -1;

		boolean end_flag = false;
		boolean jump = false;

		for (int i = 0; i < morph_count; i++) {
			Morph morph = morphs.getMorph(i);

			byte[] pos = morph.getPos();

			jump = false;
			if (Arrays.equals(pos, MorphCodes.ss)) {
				int token_number = morph.getTokenNumber();

				// The closing symbol is searched for only a short way ahead: the limit is two tokens
				// past the symbol's token when more than two tokens follow it, otherwise the token count.
				int bot = tokens.getCount() - token_number > 2 ? token_number + 2 : tokens
						.getCount();
				// look for the closing symbol and take the morphs between the pair
				for (int count = 1;; count++) {
					Morph tmp_morph = morphs.getMorph(i + count);

					if ((tmp_morph == null)) {
						break;
					} else if (tmp_morph.getTokenNumber() > bot) {
						break;
					}

					if (Arrays.equals(tmp_morph.getPos(), MorphCodes.ss)) {
						// The run starts after the opening symbol unless one is already open. eom
						// stops before the closing symbol, and i lands on it: with ss at 4 and 7,
						// the run covers 5..6 and the scan resumes at 8.
						if (bom == -1) {
							bom = i + 1;
						}
						eom = i + count - 1;

						i += count;
						end_flag = false;
						jump = true;
						break;
					}
				}
			}

			// This tag test runs only when no ss pair was consumed above; a matching morph extends
			// the run and keeps it open.
			if (jump == false
					&& (Arrays.equals(pos, MorphCodes.np)
							|| Arrays.equals(pos, MorphCodes.nr)
							|| Arrays.equals(pos, MorphCodes.mm)
							|| Arrays.equals(pos, MorphCodes.sn)
							|| Arrays.equals(pos, MorphCodes.eng) || Arrays
								.equals(pos, MorphCodes.xsn))) {
				if (bom == -1) {
					bom = i;
				}

				eom = i;

				end_flag = false;
				jump = true;
			}

			if (jump == false && Arrays.equals(pos, MorphCodes.mag)
					&& morph.getLength() < 2) {
				if (bom == -1) {
					bom = i;
				}

				eom = i;

				end_flag = false;
				jump = true;
			}

			if (jump == false) {
				end_flag = true;
			}

			Morph n_morph = morphs.getMorph(i + 1);

			if (n_morph != null) {
				// A following morph with a negative token number, or one more than one token
				// ahead, ends the run.
				if (n_morph.getTokenNumber() < 0
						|| n_morph.getTokenNumber() - morph.getTokenNumber() > 1) {
					end_flag = true;
				}
			} else {
				end_flag = true;
			}

			// bom < eom requires at least two morphs, so a single-morph run is never emitted.
			if (end_flag && bom < eom) {
				boolean dup = false;

				int phrase_count = list.size();

				for (int j = 0; j < phrase_count; j++) {
					PhraseItem item = list.get(j);

					// A candidate is skipped when an item already in the list starts at or before
					// bom and ends at or after eom.
					if (item.getBom() <= bom && item.getEom() >= eom) {
						dup = true;
						break;
					}
				}

				if (!dup) {
					// The span length runs from the start position of morph bom to the end of
					// morph eom - 1.
					Morph e_morph = morphs.getMorph(eom - 1);

					phrase_len = 0;
					phrase_len += e_morph.getPosition() + e_morph.getLength()
							- morphs.getMorph(bom).getPosition();

					list.add(new PhraseItem(bom, eom, phrase_len,
							MorphCodes.ncp, 5));
				}
			}

			// Resetting bom and eom after any end lets the next matching morph start a fresh run.
			if (end_flag) {
				bom = -1;
				eom = -1;
			}

		}
	}

	@Override
	protected void findNsp(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
		PhraseSearchResult search_result = new PhraseSearchResult();
		int phrase_term_cnt = 0;
		int phrase_len = 0;

		int morph_count = morphs.getCount();

		int bom = -1;
		int eom = -1;

		boolean end_flag = false;
		boolean jump = false;

		for (int i = 0; i < morph_count; i++) {
			Morph morph = morphs.getMorph(i);

			byte[] pos = morph.getPos();

			jump = false;

			if (jump == false
					&& ((UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2))
							|| Arrays.equals(pos, MorphCodes.nr)
							|| Arrays.equals(pos, MorphCodes.sn)
							|| Arrays.equals(pos, MorphCodes.xsn)
							|| Arrays.equals(pos, MorphCodes.eng) || Arrays
								.equals(pos, MorphCodes.unk))) {
				// An nnb closes the run unless an eng or sn morph follows it, in which case the
				// run continues.
				if ((Arrays.equals(pos, MorphCodes.nnb))) {
					if (bom == -1) {
						bom = i;
					}

					eom = i;

					end_flag = true;

					if (i + 1 < morph_count) {
						Morph n_morph = morphs.getMorph(i + 1);
						byte[] n_pos = n_morph.getPos();

						if ((Arrays.equals(n_pos, MorphCodes.eng) || Arrays
								.equals(n_pos, MorphCodes.sn))) {

							end_flag = false;
						}
					}
				} else if (Arrays.equals(pos, MorphCodes.xsn)) {
					// An xsn with no open run is skipped; continue also bypasses the end and emit
					// steps below.
					if (bom == -1 && eom == -1) {
						continue;
					} else if (bom == -1) {
						bom = i;
					}

					eom = i;

					end_flag = true;

					if (i + 1 < morph_count) {
						Morph n_morph = morphs.getMorph(i + 1);
						byte[] n_pos = n_morph.getPos();

						if ((Arrays.equals(n_pos, MorphCodes.eng)
								|| Arrays.equals(n_pos, MorphCodes.sn) || (UtilArrays
									.equals_n_array(n_pos, 0, MorphCodes.nn, 2)))) {
							end_flag = false;
						}
					}
				} else if (Arrays.equals(pos, MorphCodes.sn)) {
					if (bom == -1) {
						bom = i;
					}

					eom = i;

					end_flag = false;

					if (i + 1 < morph_count) {
						Morph n_morph = morphs.getMorph(i + 1);
						byte[] n_pos = n_morph.getPos();

						// If nnb follows the sn, a run of just the sn is discarded and i++ skips
						// the nnb. A longer run is cut back by one and ended: with bom 3 and the
						// sn at 5, eom becomes 4 and 3..4 is emitted.
						if ((Arrays.equals(n_pos, MorphCodes.nnb))) {
							if (bom >= eom) {
								eom = -1;
								bom = -1;
								i++;
								continue;
							} else {
								eom--;
								end_flag = true;
							}
						} else {
							// A run holding only this sn is dropped when anything other than nnb
							// follows it.
							if (bom == eom) {
								eom = -1;
								bom = -1;
								continue;
							}

							end_flag = true;
						}
					}
				} else {
					if (bom == -1) {
						bom = i;
					}

					eom = i;

					// Other nn-prefixed, nr, eng and unk morphs extend the run and keep it open.
					end_flag = false;
				}
				jump = true;
			}
			if (jump == false) {
				end_flag = true;
			}

			Morph n_morph = morphs.getMorph(i + 1);

			if (n_morph != null) {
				// When the next morph belongs to another token, the run ends if the token after
				// the current one has type 2 or 0.
				if (n_morph.getTokenNumber() != morph.getTokenNumber()) {
					int n_token_type = tokens.getToken(morph.getTokenNumber() + 1)
							.getType();

					if ((n_token_type == 2 || n_token_type == 0)) {
						end_flag = true;
					}
				}
			} else {
				end_flag = true;
			}

			if (end_flag && bom < eom) {
				boolean dup = false;

				int phrase_count = list.size();

				for (int j = 0; j < phrase_count; j++) {
					PhraseItem item = list.get(j);

					if (item.getBom() <= bom && item.getEom() >= eom) {
						dup = true;
						break;
					}
				}

				if (!dup) {
					Morph e_morph = morphs.getMorph(eom - 1);

					phrase_len = 0;
					phrase_len += e_morph.getPosition() + e_morph.getLength()
							- morphs.getMorph(bom).getPosition();

					list.add(new PhraseItem(bom, eom, phrase_len,
							MorphCodes.nsp, 6));
				}
			}

			if (end_flag) {
				bom = -1;
				eom = -1;
			}

		}
	}

}
