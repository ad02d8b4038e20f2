package com.skplanet.nlp.morph;

import com.skplanet.nlp.morph.anal.AnalCodes;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.utils.UtilArrays;
import com.skplanet.nlp.utils.UtilNLP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <font color='#009aff' size=3.8em><strong>문장별 형태소분석 결과를 저장하는 클래스</strong>.</font><br/>
 * <ul>
 * <strong>정보:</strong>
 * <li>생성자: {@link MorphPath}</li>
 * </ul>
 */
public class MorphPath {
	/**
	 * Morphs in analysis order; each morph's position is derived from the one before it, so the
	 * order must be kept.
	 */
	private List<Morph> path = null;

	/**
	 * <strong>생성자.</strong>
	 * <ul>
	 * <li>형태소분석 결과를 저장하기 위한 path를 생성.</li>
	 * </ul>
	 */
	public MorphPath() {
		init();
	}

	/**
	 * <p><strong>Path를 초기화한다.</strong></p>
	 */
	public void init() {
		path = new ArrayList<Morph>();
	}

	/**
	 * Copies into a new array; later changes to the path do not change the returned array.
	 */
	public Morph[] to_array() {
		int size = path.size();
		Morph[] morphs = new Morph[size];
		for (int i = 0; i < size; i++) {
			morphs[i] = path.get(i);
		}
		return morphs;
	}

	public void copy_from(MorphPath m_path) {
		// init runs first, so copying from this same path leaves it empty. The Morph objects are
		// shared with the source, not copied.
		init();
		List<Morph> path_to_copy = m_path.get_path();
		if (path_to_copy != null) {
			path.addAll(path_to_copy);
		}
	}

	/**
	 * <p><strong>Add a morph_item into MorphPath.</strong></p>
	 */
	public void add_morph(Morph morph) {
		System.out.println("EOS : " + morph);
		path.add(morph);
	}

	/**
	 * <p><strong>Add a UTF-8 morph_text to MorphPath, inserting a vcp morph if needed.</strong></p>
	 */
	public void add_morph(byte[] mor_str, byte[] pos, int token_index) {
		int index = 0;
		int position = 0;
		int utf8_position = 0;

		index = path.size();

		Morph last_morph = null;
		// last_morph and index are read again after add_vcp_morph runs, so the new morph's number
		// and positions follow any inserted vcp.
		last_morph = index > 0 ? path.get(index - 1) : null;

		char ucs2_mor_str[] = UCSConverter.utf8ToUcs2(mor_str);
		int ucs2_mor_str_len = ucs2_mor_str.length;

		// a vcp '이' following a nominal '이' replaces the previous one
		if (index >= 2 && last_morph != null && ucs2_mor_str_len == 1 && ucs2_mor_str[0] == '이'
				&& Arrays.equals(pos, MorphCodes.vcp)) {
			// Reached only with at least two morphs and a new single '이' tagged vcp.
			char[] prev_morph_text = last_morph.getText();
			byte[] prev_pos = last_morph.getPos();

			if (prev_morph_text.length == 1 && prev_morph_text[0] == '이') {
				if (Arrays.equals(prev_pos, MorphCodes.xsn)
						|| Arrays.equals(prev_pos, MorphCodes.nnb)
						|| Arrays.equals(prev_pos, MorphCodes.nng)
						|| Arrays.equals(prev_pos, MorphCodes.nr)
						) {

					// The nominal '이' is dropped so the vcp '이' takes its place; index and
					// last_morph are read again so numbering and positions follow the shortened
					// path.
					path.remove(last_morph);

					index = path.size();
					last_morph = index > 0 ? path.get(index - 1) : null;
				}
			}
		}

		// An empty morph text never triggers a vcp insertion.
		if (ucs2_mor_str_len >= 1) {
			add_vcp_morph(pos, token_index);
			index = path.size();
			last_morph = index > 0 ? path.get(index - 1) : null;
		}

		Morph morph = new Morph();
		path.add(morph);

		// Each position leaves a gap of one after the previous morph, e.g. previous at 4 with
		// length 2 gives 7; UTF-8 positions use byte lengths the same way.
		position = last_morph == null ? 0 :
				last_morph.getPosition() + last_morph.getLength() + 1;
		utf8_position = last_morph == null ? 0 :
				last_morph.getUtf8Position() + last_morph.getUtf8Length() + 1;

		morph.setNumber(index);
		morph.setText(ucs2_mor_str);
		morph.setPosition(position);
		morph.setLength(ucs2_mor_str.length);
		morph.setUtf8(mor_str);
		morph.setUtf8Position(utf8_position);
		morph.setUtf8Length(mor_str.length);
		morph.setTokenNumber(token_index);
		morph.setPos(pos);
	}

	/**
	 * <p><strong>Add a UCS-2 morph_text to MorphPath, inserting a vcp morph if needed.</strong></p>
	 */
	public void add_morph(char[] mor_str, byte[] pos, int token_index) {
		int index = 0;
		int position = 0;
		int utf8_position = 0;

		index = path.size();
		Morph last_morph = null;
		if (index - 1 >= 0) {
			last_morph = path.get(index - 1);
		}

		int mor_str_len = mor_str.length;

		if (mor_str_len >= 1) {
			add_vcp_morph(pos, token_index);
			index = path.size();
			last_morph = index > 0 ? path.get(index - 1) : null;
		}

		Morph morph = new Morph();
		path.add(morph);
		position = last_morph == null ? 0 :
				last_morph.getPosition() + last_morph.getLength() + 1;
		utf8_position = last_morph == null ? 0 :
				last_morph.getUtf8Position() + last_morph.getUtf8Length() + 1;

		// The UTF-8 form is derived from the UCS-2 text so both position counts stay filled.
		byte[] utf8_mor_str = UCSConverter.ucs2ToUtf8(mor_str);
		morph.setNumber(index);
		morph.setText(mor_str);
		morph.setPosition(position);
		morph.setLength(mor_str.length);
		morph.setUtf8(utf8_mor_str);
		morph.setUtf8Position(utf8_position);
		morph.setUtf8Length(utf8_mor_str.length);
		morph.setTokenNumber(token_index);
		morph.setPos(pos);
	}


	/**
	 * <p><strong>Parse an analysis string and add each of its morphs to MorphPath.</strong></p>
	 */
	public void add_morph(int token_index, byte[] anal_str) {
		int cursor = 0;
		int str_len = anal_str.length;
		int next_morph = 0;
		int pos = 0;
		// Morph segments are read only up to the cost delimiter; without one nothing is added.
		int anal_cost = UtilArrays.indexOf(anal_str, AnalCodes.ANAL_COST_DELIM);

		if (anal_cost < 0) {
			return;
		}

		while (cursor < str_len) {
			next_morph = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_MORPH_DELIM);
			// tmp keeps whether a morph delimiter was found at all, before next_morph is clamped.
			int tmp = next_morph;

			// A segment ends at the next morph delimiter or the cost delimiter, whichever comes
			// first.
			if (next_morph < 0) {
				next_morph = anal_cost;
			} else if (next_morph > anal_cost) {
				next_morph = anal_cost;
			}
			pos = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_POS_DELIM);
			// A segment without a POS delimiter ends parsing; morphs already added stay.
			if (pos < 0) {
				break;
			}

			int len = pos - cursor;
			byte[] morph = new byte[len];
			System.arraycopy(anal_str, cursor, morph, 0, len);
			// The POS delimiter is taken as two bytes wide, e.g. POS delimiter at 3 gives POS
			// bytes from 5; with the segment end at 8 the POS is 3 bytes.
			int s_pos = pos + 2;
			len = next_morph - s_pos;

			// An empty or negative POS length stops parsing; earlier morphs stay in the path.
			if (len <= 0) {
				System.out.println("Data is not right : " + new String(anal_str));
				break;
			}
			byte[] pos_str = new byte[len];

			System.arraycopy(anal_str, s_pos, pos_str, 0, len);

			add_morph(morph, pos_str, token_index);
			if (tmp < 0) {
				break;
			}
			// Morph delimiters are also two bytes wide; stepping past the cost delimiter ends the
			// loop.
			cursor = next_morph + 2; // skip the morph delimiter
			if (cursor > anal_cost) {
				break;
			}
		}
	}

	/**
	 * <p><strong>Insert the copula '이' (vcp) between a vcp-left and a vcp-right morph
	 * when the last character has no final consonant.</strong></p>
	 */
	protected void add_vcp_morph(byte[] pos, int token_index) {
		// Adds nothing to an empty path or when the new POS is not a vcp-right tag.
		int count = path.size();

		if (count <= 0) {
			return;
		}
		if (!MorphCodes.is_vcp_right(pos)) {
			return;
		}

		byte[] left_pos = path.get(count - 1).getPos();
		int last_len = path.get(count - 1).getText().length;
		char last_ch = path.get(count - 1).getText()[last_len - 1];

		if (!MorphCodes.is_vcp_left(left_pos)) {
			return;
		}

		if (pos.equals("etn") && Arrays.equals(pos, left_pos)) {
			return;
		}

		// The copula is inserted only after a last syllable with no final consonant.
		if (UtilNLP.has_jongsung(last_ch)) {
			return;
		}

		int index = count;
		Morph morph = new Morph();

		path.add(morph);

		Morph pre_morph = path.get(index - 1);
		// index equals count, which is at least 1 here, so pre_morph is the previous last morph.
		int position = index == 0 ? 0 : pre_morph.getPosition() + pre_morph.getLength() + 1;
		int utf8_position = index == 0 ? 0 : pre_morph.getUtf8Position() + pre_morph.getUtf8Length() + 1;
		morph.setNumber(count);
		morph.setText(MorphCodes.LEE_CHAR);
		morph.setPosition(position);
		morph.setLength(MorphCodes.LEE_CHAR.length);
		morph.setUtf8(MorphCodes.LEE_BYTE);
		morph.setUtf8Position(utf8_position);
		morph.setUtf8Length(MorphCodes.LEE_BYTE.length);
		morph.setTokenNumber(token_index);
		morph.setPos(MorphCodes.vcp);
	}

	/**
	 * <p><strong>Return morph array.</strong></p>
	 */
	public Morph[] get_path_array() {
		Morph[] morphs = new Morph[path.size()];
		path.toArray(morphs);
		return morphs;
	}

	/**
	 * <p><strong>Return morph list.</strong></p>
	 */
	public List<Morph> get_path() {
		// Returns the live list; changes through it change this path.
		return path;
	}

	/**
	 * <p><strong>Return morph list iterator.</strong></p>
	 */
	public Iterator<Morph> iterator() {
		return path.iterator();
	}

	/**
	 * <p><strong>Return morph list get method.</strong></p>
	 */
	public Morph get_morph(int index) {
		return path.get(index);
	}

	/**
	 * <p><strong>Return the number of morph in path.</strong></p>
	 */
	public int size() {
		return path.size();
	}

	/**
	 * <p><strong>Return toString Method.</strong></p>
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Iterator<Morph> iter = path.iterator();

		while (iter.hasNext()) {
			sb.append(iter.next());
			// Every morph, the last included, is followed by " + ".
			sb.append(" + ");
		}
		return sb.toString();
	}
 
}
