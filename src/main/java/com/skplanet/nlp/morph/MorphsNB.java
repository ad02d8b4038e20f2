/*
 * Holds several candidate analyses as a list of MorphPath objects rather than one morph array.
 * Callers open paths with create_new_path. addMorph with a char array then appends the same morph
 * to every path already open. pickAResult copies one chosen path into the inherited morphs and
 * count fields. morphKorPosCorrection retags each path separately, and printMorphs lists the paths
 * in order.
 */
package com.skplanet.nlp.morph;

import com.skplanet.nlp.utils.UtilArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * N-best 형태소 자료구조
 */
public class MorphsNB extends Morphs
{
    // Nbest morphs
    private List<MorphPath> paths = null;

    public MorphsNB()
    {
        init();
    }

    /**
     * _alloc is not used, since the path list grows as paths are added.
     */
    public MorphsNB(int _alloc)
    {
        this();
    }

    /**
     * Replaces the path list with an empty one, dropping every path added so far.
     */
    public void init()
    {
        paths = new ArrayList<MorphPath>();
    }

    @Override
    public void pickAResult(int index)
    {
        // With no paths, the inherited fields keep their earlier values. An index at or past the
        // size falls back to path 0, so with 3 paths index 5 picks the first; a negative index
        // reaches paths.get, which throws IndexOutOfBoundsException.
        int size = paths.size();
        if (size == 0) {
            return;
        }

        if (size <= index) {
            index = 0;
        }

        MorphPath m_path = paths.get(index);
        this.morphs = m_path.to_array();
        this.count = morphs.length;
    }

    public MorphPath getPath(int index)
    {
        return paths.get(index);
    }

    public int size()
    {
        return paths.size();
    }

    public Iterator<MorphPath> iterator()
    {
        return paths.iterator();
    }

    /**
     * Adds an empty path at the end of the list; its index is size() - 1 right after the call.
     */
    public MorphPath create_new_path()
    {
        MorphPath m_path = new MorphPath();
        paths.add(m_path);
        return m_path;
    }

    /**
     * The byte form is accepted but ignored and always reports 0.
     */
    @Override
    public int addMorph(byte[] mor_str, byte[] pos, final int token_index)
    {
        return 0;
    }

    @Override
    public int addMorph(char[] mor_str, byte[] pos, final int token_index)
    {
        // The morph goes to every path present at the time of the call. With no paths it is
        // dropped, and paths created later do not receive it.
        Iterator<MorphPath> iter = paths.iterator();
        while (iter.hasNext()) {
            iter.next().add_morph(mor_str, pos, token_index);
        }
        return 0;
    }

    /**
     * The overloads that take path_number do nothing and return 0.
     */
    public int addMorph(byte[] mor_str, byte[] pos, final int token_index, int path_number)
    {
        return 0;
    }

    public int addMorph(char[] mor_str, byte[] pos, final int token_index, int path_number)
    {
        return 0;
    }

    @Override
    public void morphKorPosCorrection()
    {
        // Each path is corrected on its own.
        int paths_size = paths.size();
        for (int m = 0; m < paths_size; m++) {

            // The local morphs and count shadow the inherited fields, so this loop works on each
            // path's own array and length, not on the result picked by pickAResult.
            Morph[] morphs = paths.get(m).get_path_array();
            int count = morphs.length;

            Morph morph, next_morph;
            byte[] pos, utf8;
            for (int i = 0; i < count; i++) {
                morph = morphs[i];
                if (morph == null) {
                    continue;
                }

                pos = morph.getPos();
                utf8 = morph.getUtf8();

                // 조사
                if (Arrays.equals(pos, MorphCodes.jk) || Arrays.equals(pos, MorphCodes.jx)) {
                    // Unlike Morphs2B, jx morphs are refined as well. The tables are tried in a
                    // fixed order, and the first match sets the tag.
                    if (UtilArrays.indexOf(MorphCodes.SUBJECTIVE, utf8) >= 0) {
                        morph.setPos(MorphCodes.jks);

                        // A subjective form becomes jkc instead when a next morph exists and its
                        // UTF-8 form is in COMPLEMENT_CONDITION; for the last morph of a path it
                        // stays jks.
                        if (i + 1 < count) {
                            if (UtilArrays.indexOf(MorphCodes.COMPLEMENT_CONDITION,
                                    morphs[i + 1].getUtf8()) >= 0) {
                                morph.setPos(MorphCodes.jkc);
                            }
                        }
                    }
                    else if (UtilArrays.indexOf(MorphCodes.OBJECTIVE, utf8) >= 0) {
                        morph.setPos(MorphCodes.jko);
                    }
                    else if (UtilArrays.indexOf(MorphCodes.CONJUNCTIVE, utf8) >= 0) {
                        morph.setPos(MorphCodes.jc);
                    }
                    else if (UtilArrays.indexOf(MorphCodes.VOCATIVE, utf8) >= 0) {
                        morph.setPos(MorphCodes.jkv);
                    }
                    else if (UtilArrays.indexOf(MorphCodes.QUATATIVE, utf8) >= 0) {
                        morph.setPos(MorphCodes.jkq);
                    }
                    else if (UtilArrays.indexOf(MorphCodes.GENITIVE, utf8) >= 0) {
                        morph.setPos(MorphCodes.jkg);
                    }
                    else if (UtilArrays.indexOf(MorphCodes.ADVERBIAL, utf8) >= 0) {
                        morph.setPos(MorphCodes.jkb);
                    }
                }
                // 어미
                else if (Arrays.equals(pos, MorphCodes.ec)) {
                    next_morph = null;
                    // An ending tag with no next morph ends the correction of this path only.
                    if (i + 1 >= count)
                        break;
                    next_morph = morphs[i + 1];
                    if (Arrays.equals(next_morph.getPos(), MorphCodes.sf)) {
                        morph.setPos(MorphCodes.ef);
                    }
                }
                // 어미이나 조사로 판단함.
                else if (Arrays.equals(pos, MorphCodes.nng)) {
                    // An nng morph whose form is in ETC_CASE is retagged jko, the same as in
                    // Morphs2B.
                    if (UtilArrays.indexOf(MorphCodes.ETC_CASE, utf8) >= 0) {
                        morph.setPos(MorphCodes.jko);
                    }
                }
            }
        }
    }

    @Override
    public String printMorphs()
    {
        // Paths are numbered from 1 in the heading printed before each path's text.
        int iter_count = 1;
        Iterator<MorphPath> iter = paths.iterator();
        StringBuffer sb = new StringBuffer();
        while (iter.hasNext()) {
            sb.append(" ==> " + (iter_count++) + " MORPH_RESULT\n");
            sb.append(iter.next().toString() + "\n");
        }
        return sb.toString();
    }
}
