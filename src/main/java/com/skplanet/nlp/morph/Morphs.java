/*
 * Stores one analysis result as morphs in a fixed-size array, where `count` marks how many leading
 * slots are filled. The two `addMorph` variants work the same way: they check capacity, may drop a
 * preceding nominal '이' when a copula '이' follows, and may let `add_vcp_morph` insert a copula
 * before the new morph. They then place the new morph just after the previous one in both UCS-2
 * and UTF-8 offsets. Phrase items are attached to morphs by index afterwards, and
 * `morphKorPosCorrection` refines postposition and ending tags in place. The print methods read
 * only the first `count` slots.
 */
package com.skplanet.nlp.morph;

import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.utils.UtilArrays;
import com.skplanet.nlp.utils.UtilNLP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <font color='#009aff' size=3.8em><strong>형태소분석 결과를 배열로 저장하는 클래스</strong>.</font><br/>
 */
public class Morphs {
	/**
	 * Number of filled leading slots in `morphs`; each add writes at this index and then
	 * increments it.
	 */
	protected int count = 0;
	/**
	 * Capacity used by the `addMorph` bound check; the default constructor leaves it 0 and
	 * `morphs` null, so `addMorph` then returns -1 at once.
	 */
	protected int _alloc = 0;
	protected Morph[] morphs = null;

	public Morphs() {
	}

	public Morphs(int _alloc) {
		this._alloc = _alloc;
		morphs = new Morph[_alloc];
	}

	public Morph getMorph(int index) {
		if (morphs != null && morphs.length > index) {
			return morphs[index];
		}
		return null;
	}

	/**
	 * Keeps whichever chunk item ends furthest right: the first item is stored as is, and a later
	 * one replaces it only if its `getEom()` is strictly larger.
	 */
	public void setChunkItem(PhraseItem item, int index) {
		if (morphs != null && morphs.length > index) {
			Morph morph = morphs[index];
			PhraseItem chunk_item = morph.getChunkItem();

			if (chunk_item == null) {
				morph.setChunkItem(item);
			} else if (item.getEom() > chunk_item.getEom()) {
				morph.setChunkItem(item);
			}
		}
	}

	public void setNeItem(PhraseItem item, int index) {
		if (morphs != null && morphs.length > index) {
			morphs[index].setNeItem(item);
		}
	}

	public void setCnounItem(PhraseItem item, int index) {
		if (morphs != null && morphs.length > index) {
			morphs[index].setCnounItem(item);
		}
	}

	private void printItem(PhraseItem item, int number, int bom, int eom) {
		System.out.printf("PHRASE %d ~ %d : ", bom, eom);
		System.out.print(item.getKeyword());
		System.out.println("/" + new String(item.getPos()));
	}

	public void printChunkItems() {
		for (int i = 0; i < count; i++) {
			Morph morph = morphs[i];
			PhraseItem item = morph.getChunkItem();
			if (item != null) {
				int bom = item.getBom();
				int eom = item.getEom();
				printItem(item, i, bom, eom);
			}
		}
	}

	public void printNeItems() {
		for (int i = 0; i < count; i++) {
			Morph morph = morphs[i];
			PhraseItem item = morph.getNeItem();
			if (item != null) {
				int bom = item.getBom();
				int eom = item.getEom();
				printItem(item, i, bom, eom);
			}
		}
	}

	public void printCnounItems() {
		for (int i = 0; i < count; i++) {
			Morph morph = morphs[i];
			PhraseItem item = morph.getCnounItem();
			if (item != null) {
				int bom = item.getBom();
				int eom = item.getEom();
				printItem(item, i, bom, eom);
			}
		}
	}

	public void pickAResult(int index) {
	}

	public int addMorph(byte[] mor_str, byte[] pos, int token_index) {
		int index = 0;
		int position = 0;
		int utf8_position = 0;

		// Leaves room for two writes, a possible vcp plus the new morph: with `_alloc` 10 and
		// `count` 8 the check passes, the vcp goes to slot 8 and the morph to slot 9; with `count`
		// 9 it returns -1.
		if ((count + 1) >= _alloc) {
			return -1;
		}

		char ucs2_mor_str[] = UCSConverter.utf8ToUcs2(mor_str);
		int ucs2_mor_str_len = ucs2_mor_str.length;

		// a vcp '이' following a nominal '이' replaces the previous one
		if (count >= 2 && ucs2_mor_str_len == 1 && ucs2_mor_str[0] == '이'
				&& Arrays.equals(pos, MorphCodes.vcp)) {
			Morph prev_morph = morphs[count - 1];
			char[] prev_morph_text = prev_morph.getText();
			byte[] prev_pos = prev_morph.getPos();

			if (prev_morph_text.length == 1 && prev_morph_text[0] == '이') {
				if (Arrays.equals(prev_pos, MorphCodes.xsn)
						|| Arrays.equals(prev_pos, MorphCodes.nnb)
						|| Arrays.equals(prev_pos, MorphCodes.nng)
						|| Arrays.equals(prev_pos, MorphCodes.nr)
				) {
					// Stepping back one slot discards the earlier nominal '이'; the next write,
					// either the vcp or the new morph, overwrites that slot, and positions are
					// computed from the morph before it.
					count--;
				}
			}
		}

		if (ucs2_mor_str_len >= 1) {
			add_vcp_morph(pos, token_index);
		}

		index = count;
		Morph morph = new Morph();
		morphs[index] = morph;

		// Offsets leave a one-unit gap after the previous morph: previous position 0 with length 2
		// gives position 3; UTF-8 offsets follow the same rule using byte lengths.
		position = index == 0 ? 0 :
				morphs[index - 1].getPosition() + morphs[index - 1].getLength() + 1;
		utf8_position = index == 0 ? 0 :
				morphs[index - 1].getUtf8Position() + morphs[index - 1].getUtf8Length() + 1;

		morph.setNumber(count);
		morph.setText(ucs2_mor_str);
		morph.setPosition(position);
		morph.setLength(ucs2_mor_str.length);
		morph.setUtf8(mor_str);
		morph.setUtf8Position(utf8_position);
		morph.setUtf8Length(mor_str.length);
		morph.setTokenNumber(token_index);
		morph.setPos(pos);

		count++;

		return 0;
	}

	public int addMorph(char[] mor_str, byte[] pos, int token_index) {
		int index = 0;
		int position = 0;
		int utf8_position = 0;

		if ((count + 1) >= _alloc) {
			return -1;
		}

		int mor_str_len = mor_str.length;

		if (mor_str_len >= 1) {
			add_vcp_morph(pos, token_index);
		}

		index = count;
		Morph morph = new Morph();
		morphs[index] = morph;

		position = index == 0 ? 0 :
				morphs[index - 1].getPosition() + morphs[index - 1].getLength() + 1;
		utf8_position = index == 0 ? 0 :
				morphs[index - 1].getUtf8Position() + morphs[index - 1].getUtf8Length() + 1;

		byte[] utf8_mor_str = UCSConverter.ucs2ToUtf8(mor_str);
		morph.setNumber(this.count);
		morph.setText(mor_str);
		morph.setPosition(position);
		morph.setLength(mor_str.length);
		morph.setUtf8(utf8_mor_str);
		morph.setUtf8Position(utf8_position);
		morph.setUtf8Length(utf8_mor_str.length);
		morph.setTokenNumber(token_index);
		morph.setPos(pos);

		count++;

		return 0;
	}

	/**
	 * Inserts '이' tagged vcp only when there is a previous morph, the new tag is a vcp-right tag,
	 * the previous tag is a vcp-left tag, and the previous text's last character has no final
	 * consonant according to `has_jongsung`. When it inserts, it advances `count` so the caller's
	 * morph lands in the next slot.
	 */
	protected void add_vcp_morph(byte[] pos, int token_index) {
		if (count <= 0) {
			return;
		}
		if (!MorphCodes.is_vcp_right(pos)) {
			return;
		}

		byte[] left_pos = morphs[count - 1].getPos();
		int last_len = morphs[count - 1].getText().length;
		// Reads the previous morph's last character; this assumes that morph has non-empty text.
		char last_ch = morphs[count - 1].getText()[last_len - 1];

		if (!MorphCodes.is_vcp_left(left_pos)) {
			return;
		}

		if (pos.equals("etn") && Arrays.equals(pos, left_pos)) {
			return;
		}

		if (UtilNLP.has_jongsung(last_ch)) {
			return;
		}

		int index = count;
		Morph morph = new Morph();
		morphs[index] = morph;

		int position = index == 0 ? 0 :
				morphs[index - 1].getPosition() + morphs[index - 1].getLength() + 1;
		int utf8_position = index == 0 ? 0 :
				morphs[index - 1].getUtf8Position() + morphs[index - 1].getUtf8Length() + 1;
		morph.setNumber(count);
		morph.setText(MorphCodes.LEE_CHAR);
		morph.setPosition(position);
		morph.setLength(MorphCodes.LEE_CHAR.length);
		morph.setUtf8(MorphCodes.LEE_BYTE);
		morph.setUtf8Position(utf8_position);
		morph.setUtf8Length(MorphCodes.LEE_BYTE.length);
		morph.setTokenNumber(token_index);
		morph.setPos(MorphCodes.vcp);

		count++;
	}

	/**
	 * 조사(jk, jx)를 세부 격조사 품사로 교정하고, 문장부호(sf) 앞의 연결어미(ec)를 종결어미(ef)로 바꾼다.
	 */
	public void morphKorPosCorrection() {
		// Postpositions tagged jk or jx are matched against the word lists in a fixed order, and
		// the first list containing the UTF-8 text decides the tag. A subjective match becomes jkc
		// instead of jks when the next morph's text appears in `COMPLEMENT_CONDITION`.
		for (int i = 0; i < count; i++) {
			Morph morph = morphs[i];
			if (morph != null) {
				byte[] pos = morph.getPos();
				byte[] utf8 = morph.getUtf8();

				if (Arrays.equals(pos, MorphCodes.jk) || Arrays.equals(pos, MorphCodes.jx))
				{
					if (UtilArrays.indexOf(MorphCodes.SUBJECTIVE, utf8) >= 0) {
						morph.setPos(MorphCodes.jks);
						if (i + 1 < count &&
								UtilArrays.indexOf(MorphCodes.COMPLEMENT_CONDITION
										, morphs[i + 1].getUtf8()) >= 0) {
							morph.setPos(MorphCodes.jkc);
						}
					} else if (UtilArrays.indexOf(MorphCodes.OBJECTIVE, utf8) >= 0) {
						morph.setPos(MorphCodes.jko);
					} else if (UtilArrays.indexOf(MorphCodes.CONJUNCTIVE, utf8) >= 0) {
						morph.setPos(MorphCodes.jc);
					} else if (UtilArrays.indexOf(MorphCodes.VOCATIVE, utf8) >= 0) {
						morph.setPos(MorphCodes.jkv);
					} else if (UtilArrays.indexOf(MorphCodes.QUATATIVE, utf8) >= 0) {
						morph.setPos(MorphCodes.jkq);
					} else if (UtilArrays.indexOf(MorphCodes.GENITIVE, utf8) >= 0) {
						morph.setPos(MorphCodes.jkg);
					} else if (UtilArrays.indexOf(MorphCodes.ADVERBIAL, utf8) >= 0) {
						morph.setPos(MorphCodes.jkb);
					}
				} else if (Arrays.equals(pos, MorphCodes.ec)) {
					// An ec with no following morph ends the loop; otherwise it becomes ef only
					// when the next morph is tagged sf.
					Morph next_morph = i + 1 < count ? morphs[i + 1] : null;
					if (next_morph == null) {
						break;
					}

					if (Arrays.equals(next_morph.getPos(), MorphCodes.sf)) {
						morph.setPos(MorphCodes.ef);
					}
				} else if (Arrays.equals(pos, MorphCodes.nng)) /*etc_case */ {
					// A morph tagged nng whose text appears in `ETC_CASE` is retagged as an
					// objective postposition.
					int flag = UtilArrays.indexOf(MorphCodes.ETC_CASE, utf8);
					if (flag >= 0) {
						morph.setPos(MorphCodes.jko);
					}
				}
			}
		}
	}

	/**
	 * 형태소 분석한 모든 형태소를 출력
	 */
	public void printMorphs2Console() {
		if (morphs == null) {
			return;
		}

		int ptok = -1;

		for (int i = 0; i < count; i++) {
			Morph morph = morphs[i];
			if (morph == null) {
				break;
			}

			int token_number = morph.getTokenNumber();

			// A token-number change starts a new console line, which opens with the new token
			// number; the first morph prints its number without a preceding newline.
			if (i != 0 && ptok != token_number) {
				System.out.println();
			}

			if (i == 0 || ptok != token_number) {
				System.out.print(token_number);
			}

			if (Arrays.equals(morph.getPos(), MorphCodes.cr)) {
				System.out.print("<CRLF>");
			} else {
				System.out.print("[" + i
						+ "," + morph.getTextStr()
						+ "," + morph.getPosStr()
						+ "]");
			}
			// After each ef morph an end-of-sentence marker is printed, followed by the token
			// number in parentheses.
			if (Arrays.equals(morph.getPos(), MorphCodes.ef)) {
				System.out.print(" <end of sentence>\n(" + token_number + ")");
			}

			ptok = token_number;
		}
		System.out.println();
	}

	/**
	 * 형태소 분석한 모든 형태소를 문자열로 반환
	 */
	public String printMorphs() {
		if (morphs == null) {
			return null;
		}

		int ptok = -1;
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < count; i++) {
			Morph morph = morphs[i];
			if (morph == null) {
				break;
			}

			int token_number = morph.getTokenNumber();

			// Morphs of one token are joined with '+' and tokens are separated by a space, giving
			// output such as "X/p1+Y/p2 Z/p3" followed by a newline.
			if (i != 0 && ptok != token_number) {
				sb.append(" ");
			}

			if (i != 0 && ptok == token_number) {
				sb.append("+");
			}

			sb.append(morph.getTextStr() + "/" + morph.getPosStr());
			ptok = token_number;
		}
		sb.append("\n");
		return sb.toString();
	}

	public Iterator<Morph> morphIterator() {
		// Builds a fresh list of the first `count` slots, so edits to the list do not touch the
		// array, though the Morph objects themselves are shared.
		List<Morph> list = new ArrayList<Morph>();
		for (int i = 0; i < count; i++) {
			list.add(morphs[i]);
		}

		return list.iterator();
	}

	public int getCount() {
		return count;
	}

	/**
	 * `count` is taken as given; the print and iterator methods read that many slots, so it must
	 * not exceed the array length.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getAlloc() {
		return _alloc;
	}

	/**
	 * Only the `addMorph` bound check reads `_alloc`; the array is not resized, so the value must
	 * stay no larger than `morphs.length`.
	 */
	public void setAlloc(int _alloc) {
		this._alloc = _alloc;
	}

	public Morph[] getMorphs() {
		return morphs;
	}

	public void setMorphs(Morph[] morphs) {
		// copies the array; the Morph objects are shared
		if (morphs == null) {
			// A null argument keeps the current array, and neither `count` nor `_alloc` is
			// adjusted to the new array.
			return;
		}

		this.morphs = new Morph[morphs.length];
		System.arraycopy(morphs, 0, this.morphs, 0, morphs.length);
	}
}
