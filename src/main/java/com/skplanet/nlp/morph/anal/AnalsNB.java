/*
 * Builds a lattice of candidate morphological analyses for consecutive tokens and picks the n best
 * paths through it by beam search. Callers append entries to the shared anals list through
 * set_bos, then anal_store for each token, then set_eos, in that order. find_best_anal scores
 * paths over that list in the paths field, and insert_best_anal copies the top paths into a
 * MorphsNB. Entries stored by one anal_store call share an order value, which groups the
 * alternatives that compete at one step of the search. init clears both structures before the next
 * input.
 */
package com.skplanet.nlp.morph.anal;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.MorphPath;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.morph.MorphsNB;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalsNB extends Anals {

	/**
	 * Holds the current beam. find_best_anal replaces it at each order change, so after the search
	 * it holds only complete paths that end at the EOS entry.
	 */
	private AnalPaths paths = null;
	private List<Anal> anals = null;

	public AnalsNB(Dicts dicts) {
		super(dicts);

		anals = new ArrayList<Anal>();
		paths = new AnalPaths();
	}

	@Override
	public void init() {
		super.init();

		anals = new ArrayList<Anal>();

		// Reinitialises whichever AnalPaths object the last search left in the field, not the one
		// built by the constructor.
		paths.init();
	}

	@Override
	public Anal get_anal(int index) {
		return anals.get(index);
	}

	@Override
	public int getCount() {
		return anals.size();
	}

	@Override
	public int set_bos() {
		// Entry 0 is the BOS sentinel with order 0 and no analysis text; find_best_anal relies on
		// it being at index 0.
		Anal anal = new Anal();

		anals.add(anal);

		anal.setNumber(0);
		anal.setOrder(0);
		anal.setToken_number(-1);
		anal.setPosition(0);
		anal.setLength(0);
		anal.setAnal(null);
		anal.setWeight(0);
		anal.setCost(0);
		anal.setPrev(null);
		anal.setNext(null);
		anal.setLpos(MorphCodes.eos);
		anal.setRpos(MorphCodes.bos);

		return 0;
	}

	@Override
	public int set_eos() {
		int index = anals.size();
		Anal anal = new Anal();

		anals.add(anal);

		anal.setNumber(index);
		// The EOS order is one past the last stored group, so every surviving path must reach it
		// as a final step of its own; on an empty list this lookup fails at index -1.
		anal.setOrder(anals.get(index - 1).getOrder() + 1);
		anal.setToken_number(-1);
		anal.setPosition(0);
		anal.setLength(0);
		anal.setAnal(null);
		// maximum cost
		anal.setCost(268435455);
		anal.setWeight(0);
		anal.setPrev(null);
		anal.setNext(null);
		anal.setLpos(MorphCodes.eos);
		anal.setRpos(MorphCodes.bos);

		return 0;
	}

	@Override
	public int anal_store(int token_index, byte[] anal_str) {
		int cursor = 0, order = 0;
		int index = 0, rpos = 0, lpos = 0, morph = 0, cost = 0, position = 0, next_anal = 0;

		// count is the list size before this call, 0 on the first call even though BOS is then
		// added, and it is the value returned.
		int count = anals.size();

		if (count == 0) {
			set_bos();
		}

		// Analyses begin after the first tab; input with no tab stores nothing.
		cursor = UtilArrays.indexOf(anal_str, MorphCodes.tab);

		if (cursor < 0) {
			return 0;
		}

		cursor += 1;

		// Every alternative parsed in this call gets the same order, one past the previous group.
		order = anals.get(anals.size() - 1).getOrder() + 1;

		while (cursor < anal_str.length) {
			index = anals.size();
			cost = rpos = lpos = morph = 0;
			// Positions lay entries end to end with a one-byte gap, so a previous entry at
			// position 10 with length 5 gives 16.
			position = (index == 0 ? 0 : (anals.get(index - 1).getPosition() + anals.get(index - 1).getLength() + 1));

			// stop when the position buffer limit would be exceeded
			if ((position + 9216) >= 184320) {
				// Any position from 175104 up returns -2, and entries already added in this call
				// stay in the list.
				return -2;
			}

			next_anal = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_NEXT_DELIM);

			int tmp = next_anal;

			// The last alternative runs to the end of the input.
			if (next_anal < 0) {
				tmp = anal_str.length;
			}

			if ((cost = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_COST_DELIM)) < 0) {
				break;
			}

			// rpos is the last '/' before the cost delimiter, moved back one byte so that rpos + 2
			// is the start of the right tag.
			if ((rpos = UtilArrays.lastIndexOf(anal_str, (byte) '/', cost)) < 0) {
				break;
			}

			rpos -= 1;

			int lmorph = cursor;
			int rmorph = cursor;
			int tmp_rmorph = cursor;

			// Walks the morph delimiters before rpos to find where the last morph starts; rmorph
			// stays at cursor when there is only one morph.
			while ((tmp_rmorph = UtilArrays.indexOf(anal_str, tmp_rmorph, AnalCodes.ANAL_MORPH_DELIM)) >= 0) {
				if (tmp_rmorph >= rpos) {
					break;
				}

				tmp_rmorph += 2;
				rmorph = tmp_rmorph;
			}

			if ((rmorph < 0) || (rmorph > rpos)) {
				break;
			}

			if ((lpos = UtilArrays.indexOf(anal_str, cursor, AnalCodes.ANAL_POS_DELIM)) < 0) {
				break;
			}

			// The left tag ends at the next morph delimiter, or at the cost delimiter when none
			// comes first.
			morph = UtilArrays.indexOf(anal_str, lpos, AnalCodes.ANAL_MORPH_DELIM);

			if ((morph < 0) || (morph > cost)) {
				morph = cost;
			}

			byte[] l_morph_str = Arrays.copyOfRange(anal_str, lmorph, lpos);
			byte[] r_morph_str = Arrays.copyOfRange(anal_str, rmorph, rpos);

			Anal anal = new Anal();

			anals.add(anal);

			anal.setRpos(Arrays.copyOfRange(anal_str, rpos + 2, cost));
			anal.setLpos(Arrays.copyOfRange(anal_str, lpos + 2, morph));
			// Both tags are passed through korJosaCorrection together with the first and last
			// morph text.
			anal.setLpos(MorphAnalyzer.korJosaCorrection(l_morph_str, anal.getLpos()));
			anal.setRpos(MorphAnalyzer.korJosaCorrection(r_morph_str, anal.getRpos()));
			anal.setNumber(index);
			anal.setOrder(order);
			anal.setToken_number(token_index);
			anal.setPosition(position);
			anal.setAnal(Arrays.copyOfRange(anal_str, cursor, tmp));
			anal.setLength(anal.getAnal().length);
			// The weight is the number after the cost delimiter; cost starts at the same maximum
			// as EOS.
			anal.setWeight(UtilArrays.atio(Arrays.copyOfRange(anal_str, cost + 2, tmp)));
			anal.setCost(268435455);
			anal.setPrev(null);
			anal.setNext(null);

			if (next_anal < 0) {
				break;
			}

			cursor = next_anal + 2;
		}

		return count;
	}

	@Override
	protected void kor_modify_anal(int index) {
		byte[] str = anals.get(index).getAnal();

		if (str == null) {
			return;
		}

		int lpos = 0, lrpos = 0;

		// Looks for the first two tags in the analysis; with fewer than two, the entry is left
		// unchanged.
		if ((lpos = UtilArrays.indexOf(str, AnalCodes.ANAL_POS_DELIM)) < 0) {
			return;
		}

		if ((lrpos = UtilArrays.indexOf(str, lpos + 2, AnalCodes.ANAL_POS_DELIM)) < 0) {
			return;
		}

		lpos += 2;
		lrpos += 2;

		// An NNG first tag followed by an XSV or XSA tag sets the left tag to VV or VA.
		if (UtilArrays.equals_n_array(str, lpos, MorphCodes.nng, 3)) {
			if (UtilArrays.equals_n_array(str, lrpos, MorphCodes.xsv, 3)) {
				anals.get(index).setLpos(MorphCodes.vv);
			}

			if (UtilArrays.equals_n_array(str, lrpos, MorphCodes.xsa, 3)) {
				anals.get(index).setLpos(MorphCodes.va);
			}
		}
	}

	@Override
	public void find_best_anal(Tokens tokens) {
		Anal bos = null;
		Anal eos = null;
		Anal l_anal = null;
		Anal r_anal = null;
		int path_cost = 0;

		int count = anals.size();
		int index = count;

		// Needs at least the BOS and EOS entries.
		if (count < 2) {
			return;
		}

		bos = anals.get(0);
		eos = anals.get(index - 1);

		// Starts at 1 so BOS, which has no analysis text, is skipped.
		for (int i = 1; i < count; i++) {
			kor_modify_anal(i);
		}

		// token types: 1 separator, 2 end, 6 eojeol boundary
		if (count > 2) {
			// Scans backward over the tokens before the first analysed one; a token of any other
			// type found before a type 2 or 6 token sets the BOS right tag to non.
			if ((anals.get(1).getToken_number() - 1) >= 0) {
				for (int i = anals.get(1).getToken_number() - 1; i >= 0; i--) {
					int type = tokens.getToken(i).getType();

					if (type == 2) {
						break;
					}

					if (type == 6) {
						break;
					}

					if (type != 1) {
						bos.setRpos(MorphCodes.non);

						break;
					}
				}
			}
		}

		if (count > 2) {
			// Runs the same scan forward from the token after the last analysed one, and sets the
			// EOS left tag instead.
			if (((anals.get(count - 2).getToken_number() + 1) < tokens.getCount())) {
				int token_count = tokens.getCount();

				for (int i = anals.get(count - 2).getToken_number() + 1; i < token_count; i++) {
					int type = tokens.getToken(i).getType();

					if (type == 2) {
						break;
					}

					if (type == 6) {
						break;
					}

					if (type != 1) {
						eos.setLpos(MorphCodes.non);
						break;
					}
				}
			}
		}

		paths.add_path(new AnalPath(bos));

		AnalPaths pre_paths = null;
		int pre_order = 0;

		for (int i = 1; i < count; i++) {
			r_anal = anals.get(i);

			int tmp_order = r_anal.getOrder();

			// On a new order, the finished paths are sorted and kept as pre_paths, and a fresh
			// beam collects the extensions, so every entry of that order extends the same top
			// BEAM_WIDTH paths.
			if (pre_order != tmp_order) {
				pre_paths = null;
				paths.sort();
				pre_paths = paths;

				paths = new AnalPaths();

				pre_order = tmp_order;
			}

			int paths_size = pre_paths.size();

			for (int p = 0; (p < paths_size) && (p < MorphCodes.BEAM_WIDTH); p++) {
				AnalPath path = pre_paths.get_path(p);
				l_anal = path.getAnal();

				// Adjacent tokens skip the tag-pair cost and add only the weight to the path
				// cost.
				if (r_anal.getToken_number() - l_anal.getToken_number() == 1) {
					path_cost = path.getCost() + r_anal.getWeight();
				} else {
					// Otherwise pos_cost combines the tag pair with the path cost and the weight.
					path_cost = pos_cost(l_anal.getRpos(), r_anal.getLpos(), path.getCost(), r_anal.getWeight());
				}

				paths.add_path(new AnalPath(r_anal, path, path_cost));
			}
		}

		// Sorts the paths ending at EOS for insert_best_anal.
		paths.sort();
	}

	@Override
	public void insert_best_anal(Morphs morphs) {
		int count = 0;

		int size = paths.size();
		// The cast throws if morphs is not a MorphsNB.
		MorphsNB morphs_nb = (MorphsNB) morphs;

		// Each of up to N_BEST_LIMIT paths becomes one new MorphPath.
		for (int i = 0; (i < size) && (i < MorphCodes.N_BEST_LIMIT); i++) {
			AnalPath path = paths.get_path(i);
			MorphPath m_path = morphs_nb.create_new_path();

			List<Anal> anal_list = path.get_path_list();
			int anal_list_size = anal_list.size();

			for (int a = 0; a < anal_list_size; a++) {
				Anal anal = anal_list.get(a);

				// BOS and EOS carry no analysis text and are skipped.
				if (anal.getAnal() != null) {
					m_path.add_morph(anal.getToken_number(), anal.getAnal());
				}
			}
		}
	}

	@Override
	public int insert_from_anal(Morphs morphs, int token_index, byte[] anal_str) {
		// Returns 0 without storing anything.
		return 0;
	}
}
