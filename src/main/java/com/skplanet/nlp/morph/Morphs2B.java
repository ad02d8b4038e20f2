/*
 * Keeps a second morph sequence beside the one held by Morphs. Each addMorph call goes to the
 * inherited list through super and is then also appended to morphs_2b, with each morph placed
 * after the previous one. addMorph2b appends to the second sequence only, taking UTF-8 bytes.
 * morphKorPosCorrection runs the inherited correction and then retags the second sequence.
 * printMorphs prints the inherited output followed by the second sequence grouped by token number,
 * and count_2b is the fill mark that all of these read.
 */
package com.skplanet.nlp.morph;

import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Arrays;

/**
 * 1-best / 2-best 가 있는 형태소 자료구조.
 */
@Deprecated
public class Morphs2B extends Morphs
{
    /**
     * Number of filled slots in morphs_2b: entries 0 to count_2b - 1 are set, and slots past them
     * are only written when the count reaches them.
     */
    private int count_2b = 0;

    // 2-best morph array
    private Morph[] morphs_2b = null;
    
    public Morphs2B()
    {}

    /**
     * Sizes morphs_2b with the same _alloc passed to the parent; the no-argument constructor
     * leaves morphs_2b null.
     */
    public Morphs2B(int _alloc)
    {
        super(_alloc);
        morphs_2b = new Morph[_alloc];
    }
    
    /**
     * Appends one morph given as UTF-8 bytes to the second sequence only, converting it to UCS-2
     * for the text and length fields; returns 0 on success and -1 when the array is full.
     */
    public int addMorph2b(byte[] mor_str, byte[] pos, final int token_index)
    {
        int index = 0;
        int position = 0;
        int utf8_position = 0;
        
        // The check keeps count_2b at most _alloc - 1, so one slot always stays free. With _alloc
        // 4, calls fill indices 0, 1 and 2, and the fourth returns -1. That free slot keeps
        // morphKorPosCorrection's read of morphs_2b[i + 1] inside the array.
        if (count_2b + 1 >= _alloc) {
            return -1;
        }
        
        index = count_2b;
        Morph morph = new Morph();
        morphs_2b[index] = morph;
        
        // Each morph starts one past the end of the previous one, leaving a one-character gap: a
        // previous morph at position 0 with length 3 puts this one at 4.
        position = ( index == 0 ? 0 : 
            (morphs_2b[index - 1].getPosition() 
                    + morphs_2b[index - 1].getLength() + 1) );
        // The UTF-8 offset is built the same way from byte lengths, so a previous 6-byte morph at
        // 0 puts this one at 7.
        utf8_position = ( index == 0 ? 0 : 
            (morphs_2b[index - 1].getUtf8Position() 
                    + morphs_2b[index - 1].getUtf8Length() + 1) );
        
        char[] ucs2_mor_str = UCSConverter.utf8ToUcs2(mor_str);
        morph.setNumber(count_2b);
        morph.setText(ucs2_mor_str);
        morph.setPosition(position);
        morph.setLength(ucs2_mor_str.length);
        // Both forms are stored, so length counts UCS-2 characters while the UTF-8 length counts
        // bytes.
        morph.setUtf8(mor_str);
        morph.setUtf8Position(utf8_position);
        morph.setUtf8Length(mor_str.length);
        morph.setTokenNumber(token_index);
        morph.setPos(pos);
        
        count_2b++;
        return 0;
    }
    
    @Override
    public int addMorph(char[] mor_str, byte[] pos, final int token_index)
    {
        // The inherited list is updated before the capacity check below. When morphs_2b is full,
        // the morph still reaches the 1-best list even though -1 is returned, and the parent's
        // return value is not used.
        super.addMorph(mor_str, pos, token_index);
        
        int index = 0;
        int position = 0;
        int utf8_position = 0;
        
        if (count_2b + 1 >= _alloc) {
            return -1;
        }
        
        index = count_2b;
        Morph morph = new Morph();
        morphs_2b[index] = morph;
        
        position = ( index == 0 ? 0 : 
            (morphs_2b[index - 1].getPosition() 
                    + morphs_2b[index - 1].getLength() + 1) );
        utf8_position = ( index == 0 ? 0 : 
            (morphs_2b[index - 1].getUtf8Position() 
                    + morphs_2b[index - 1].getUtf8Length() + 1) );
        
        // Here the input is UCS-2, so it is the UTF-8 form that gets derived, the reverse of
        // addMorph2b.
        byte[] utf8_mor_str = UCSConverter.ucs2ToUtf8(mor_str);
        morph.setNumber(count_2b);
        morph.setText(mor_str);
        morph.setPosition(position);
        morph.setLength(mor_str.length);
        morph.setUtf8(utf8_mor_str);
        morph.setUtf8Position(utf8_position);
        morph.setUtf8Length(utf8_mor_str.length);
        morph.setTokenNumber(token_index);
        morph.setPos(pos);
        
        count_2b++;
        return 0;
    }
    
    @Override
    public void morphKorPosCorrection()
    {
        // The inherited correction runs first; the loop below applies the same kind of retagging
        // to morphs_2b.
        super.morphKorPosCorrection();

        Morph morph, next_morph;
        byte[] pos, utf8;

        for (int i = 0; i < count_2b; i++) {
            morph = morphs_2b[i];
            
            if (morph == null) {
                continue;
            }
            
            pos = morph.getPos();
            utf8 = morph.getUtf8();
            
            // 조사
            if (Arrays.equals(pos, MorphCodes.jk)) {
                // Only a morph tagged jk is refined here. The tables are tried in a fixed order
                // and the first one containing the UTF-8 form sets the tag, so a form listed in
                // several tables gets the earliest one, and a form in none keeps jk.
                if (UtilArrays.indexOf(MorphCodes.SUBJECTIVE, utf8) >= 0) {
                    morph.setPos(MorphCodes.jks);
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
                // Reading i + 1 stays inside the array because the capacity check always leaves a
                // slot past count_2b. When the ec morph is the last entry, that slot is null and
                // the method returns.
                next_morph = morphs_2b[i + 1];
                if (next_morph == null) {
                    return;
                }
                if (Arrays.equals(next_morph.getPos(), MorphCodes.sf)) {
                    morph.setPos(MorphCodes.ef);
                }
            }
            // 어미이나 조사로 판단함.
            else if (Arrays.equals(pos, MorphCodes.nng)) {
                // This tests the text bytes against ETC_CASE, like the joiner checks above.
                if (UtilArrays.indexOf(MorphCodes.ETC_CASE, utf8) >= 0) {
                    morph.setPos(MorphCodes.jko);
                }
            }
        }
    }
    
    @Override
    public String printMorphs()
    {
        // The 1-best block comes from the parent; the 2-best block is only filled in when
        // morphs_2b exists.
        StringBuffer sb = new StringBuffer();
        sb.append("\n*************************************\n");
        sb.append("=> 1-BEST \n");
        sb.append("*************************************\n");
        sb.append(super.printMorphs());

        sb.append("\n*************************************\n");
        sb.append("=> 2-BEST \n");
        sb.append("*************************************\n");
        if (morphs_2b == null) {
            return sb.toString();
        }
        Morph morph;
        int token_number = -1, ptok = -1;
        // Morphs are grouped by token number, and each change of number starts a new line with
        // that number. Tokens 0, 0, 1 print as 0[0,..][1,..] and then 1[2,..] on the next line.
        for (int i = 0; i < count_2b; i++) {
            morph = morphs_2b[i];
            // A null slot ends the listing, since entries are filled from index 0 without gaps.
            if (morph == null) {
                break;
            }
            token_number = morph.getTokenNumber();
            
            if (i != 0 && ptok != token_number) {
                sb.append("\n");    
            }
            if (i == 0 || (ptok != token_number)) {
                sb.append(token_number);
            }
            if (Arrays.equals(morph.getPos(), MorphCodes.cr)) {
                sb.append("<CRLF>");
            }
            else {
                sb.append(
                        "[" + i + "," + morph.getTextStr() + "," + morph.getPosStr() + "]");
            }
            // An ef morph also gets an end-of-sentence marker, and its token number in parentheses
            // opens the next line.
            if (Arrays.equals(morph.getPos(), MorphCodes.ef)) {
                sb.append(" <end of sentence>\n(" + token_number + ")");
            }
            ptok = token_number;
        }
        sb.append("\n");
        
        return sb.toString();
    }
}
