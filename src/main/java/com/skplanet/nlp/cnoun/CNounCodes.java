/*
 * Holds the type codes stored in found items and the static, process-wide settings that the
 * analyzer and pattern items read. setOption copies a CNounProperties into them, so the most
 * recently applied properties decide the values for every analyzer.
 */
package com.skplanet.nlp.cnoun;

/**
 * Class for CNounCodes.
 * We can control debug mode with this class
 */

public class CNounCodes {
    public static final int DICT = 1;
    public static final int RULE = 2;
    public static final int NUMEX_PATTERN = 3;
    public static final int NOUN_PATTERN = 4;
    public static final int DATE_PATTERN = 5;

    public static int DEBUG_MODE = 0;

    public static boolean Debugging_Is_On = false;

    public static int DICT_MATCHING_LIMIT = 3;
    public static int PATTERN_MATCHING_LIMIT = 3;

    public static int KEYWORD_MAX_LEN = 10;
    public static int KEYWORD_MIN_LEN = 3;

    public static int USE_SN_PATTERN = 1;

    public static int USE_KEYWORD_SEPARATOR = 0;
    public static String KEYWORD_SEPARATOR = "";

    /**
     * A positive mode turns Debugging_Is_On on, but zero never turns it off; logging is still held
     * back afterwards because it also needs DEBUG_MODE of at least 1.
     */
    public static final void setDebugMode(int mode) {
        DEBUG_MODE = mode;
        if(mode > 0) {
            Debugging_Is_On = true;
        }
    }

    public static final void setSeparator(int use_keyword_separator, String sep) {
        USE_KEYWORD_SEPARATOR = use_keyword_separator;
		KEYWORD_SEPARATOR = sep;
	}
	
	public static final void setSnPattern(int use_sn_pattern) {
		USE_SN_PATTERN = use_sn_pattern;
	}
	
	public static final void setMatchingLimit(int dict_limit, int pattern_limit, int keyword_max_limit,
                                              int keyword_min_limit) {
        DICT_MATCHING_LIMIT = dict_limit;
        PATTERN_MATCHING_LIMIT = pattern_limit;
        KEYWORD_MAX_LEN = keyword_max_limit;
        KEYWORD_MIN_LEN = keyword_min_limit;
    }

    /**
     * Fields missing from the config keep the CNounProperties defaults, so the matching limits
     * become 0 rather than the 3 set here.
     */
    public static final void setOption(CNounProperties properties) {
        setMatchingLimit(properties.DICT_MATCHING_LIMIT, properties.PATTERN_MATCHING_LIMIT,
                         properties.KEYWORD_MAX_LEN, properties.KEYWORD_MIN_LEN);
        setDebugMode(properties.DEBUG_MODE);
        setSeparator(properties.USE_KEYWORD_SEPARATOR, properties.KEYWORD_SEPARATOR);
        setSnPattern(properties.USE_SN_PATTERN);
    }
}
