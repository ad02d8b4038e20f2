/*
 * Byte markers used in analysis strings, each starting with the 0x01 byte and followed by one
 * character. ANAL_DELIM_LENGTH matches the two-byte markers, while the _E and _J markers carry one
 * extra letter and so are three bytes long.
 */
package com.skplanet.nlp.morph.anal;

/**
 * 형태소 분석 관련 각종 코드 클래스
 */
public class AnalCodes
{
    public static final int ANAL_DELIM_LENGTH = 2;

    public static final byte ANAL_MORPH_DELIM[] = { 0x01, '+' };

    public static final byte ANAL_POS_DELIM[] = { 0x01, '/' };

    public static final byte ANAL_COST_DELIM[] = { 0x01, '=' };

    public static final byte ANAL_NEXT_DELIM[] = { 0x01, '&' };

    public static final byte ANAL_POS_DELIM_E[] = { 0x01, '/', 'e' };

    public static final byte ANAL_POS_DELIM_J[] = { 0x01, '/', 'j' };
}
