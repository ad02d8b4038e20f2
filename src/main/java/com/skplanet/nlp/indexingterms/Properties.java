package com.skplanet.nlp.indexingterms;

import com.skplanet.config.Configuration;
import com.skplanet.nlp.utils.UtilPropertyReader;

import java.lang.reflect.Field;

/**
 * Engine settings. Defaults are set in the constructor, then overwritten field by field from
 * property files whose keys must equal the field names here.
 */
public class Properties {

    /**
     * Config keys are matched to these public names by reflection. Renaming a field silently drops
     * its key, or stops startup, since an unknown key throws.
     */
    public String PROP_FILE_NAME, CONFIG_DIC_PATH, RESOURCE_DIC_PATH;
    public boolean PRINT_DEBUG_INFO;
    public boolean PRINT_MORPH_ANALYSIS_INFO;

    // controllable options
    public final boolean USE_INDEX_DIC = true;
    public final int MORPH_MODE = 1;
    public final int N_BEST_LIMIT = 1;
    public boolean USE_PHONETIC_VALUE;
    public boolean STOPWORDS_FILTER;
    public boolean SEGMENTING_TYPE;
    public int SPACING_TYPE;
    public boolean SPELL_FIXING_TYPE;
    public int SET_COMPOUND_LEVEL;
    public boolean MAKE_WHOLE_COMPOUND_TERM;
    // If MAKE_NOT_COMPOUND_TERM is true, then particular (not(*(Sub)Compound Level)) term is added to index term
    // with indicator 'nG', and these terms are also indicated as 'Morphologic' terms.
    public boolean MAKE_NOT_COMPOUND_TERM;
    public boolean USE_TAGGED_KEYWORD;
    public boolean USE_EOJUL_ITSELF;
    public boolean USE_EOJUL_NONE_KEYWORD;
    public boolean USE_ENG_STEMMER;
    public boolean USE_NOT_SUB_MORPHEMES;
    public boolean USE_NOT_SUB_KEYWORDS_IN_NE;
    public boolean USE_CONJUNCTION_COMPOUND;
    public boolean USE_COMPOUND_VERB;
    public boolean USE_SURFACE_EXTRACTION;
    public boolean USE_QUERY_VERB_SURFACE;
    public boolean USE_COMPOUND_ONE_SYLLABLE_COMPOUND;
    public boolean USE_NOT_COMPOUND_WITH_DIGIT;
    public boolean USE_NOT_SUB_NAME;
    public boolean USE_TRIM_SPECIAL_CHAR;
    public boolean USE_SPECIAL_PATTERNS;
    public int SET_ENG_CASE_SENSITIVE_LEVEL;
    public int DAEMON_PORT;

    public boolean TERM_NNG, TERM_NNP, TERM_NNB, TERM_PRONOUN, TERM_ENG, TERM_CHN, TERM_NAME, TERM_SURNAME, TERM_SN,
            TERM_NR, TERM_UNK, TERM_MAG, TERM_VV, TERM_VA, TERM_VX, TERM_MM, TERM_SC, TERM_JKS, TERM_JKC, TERM_JKG,
            TERM_JKO, TERM_JKB, TERM_JKV, TERM_JKQ, TERM_JX, TERM_JC, TERM_EC, TERM_EF, TERM_ETM, TERM_ETN, TERM_EP;

    public String SPACING_DICT_DIR;
    public boolean SPEED_UP_FLAG;
    public boolean MIN_WORD_SIZE_FLAG;
    public int MIN_WORD_SIZE_TO_SPLIT, SP_CACHE_THRESHOLD, WP_CACHE_THRESHOLD;

    public String SEGMENT_DICT_DIR;
    public float EOS_THRESHOLD, NBS_THRESHOLD;
    public int EOS_FRQ_THRESHOLD, NBS_FRQ_THRESHOLD, NGRAM_SIZE;

    public String SPELLER_DICT_DIR;
    public String RULE_SEQUENCE;
    public String PRINT_TRACE;

    public int PHRASE_ANALYZER_TYPE; // sentence extractor
    public int NE_ANALYZER_TYPE; // named entity engine
    public String CNOUN_CONFIG_NAME;
    public String NE_CONFIG_NAME;
    public boolean CNOUN_ANALYZER_TYPE;
    public int SENTENCE_ANALYZER_TYPE; // sentence splitter

    // Sets the named field by reflection, converting the string value to the field's type
    private static void setValue(Class c, Field field, Object obj, String field_name, String val) throws Exception {
        field = c.getDeclaredField(field_name);
        field.setAccessible(true);
        if("int".equals(field.getType().getName())) field.set(obj, Integer.valueOf(val));
        else if("float".equals(field.getType().getName())) field.set(obj, Float.valueOf(val));
        else if("boolean".equals(field.getType().getName())) field.set(obj, Boolean.valueOf(val));
        else field.set(obj, val);
    }

    /**
     * Failures here are only logged. Values already set stay in place and the process keeps
     * running.
     */
    public void setProperties(String indexConfigPath) {
        // User properties reading
        try {
            UtilPropertyReader.readPropertiesIdx(this, indexConfigPath);
            System.out.println("User Property File Loading done: " + indexConfigPath);
        } catch (Exception e) {
            System.err.println("Failure to load User Property File: " + indexConfigPath);
        }
    }

    /**
     * Order matters: hard-coded defaults first, then the indexer file, spacer, segment and speller
     * files, in that order. A key in a later file overrides the same key in an earlier one.
     */
    public Properties(String indexerConfigPath) {
        // Debugging options
        PRINT_DEBUG_INFO = false;
        PRINT_MORPH_ANALYSIS_INFO = false;
        // Directory for configuration/dictionary data directory
        CONFIG_DIC_PATH = "config";
        RESOURCE_DIC_PATH = "resource";
        // Control variables
        USE_PHONETIC_VALUE = false;
        STOPWORDS_FILTER = false;
        // Types of sentence segmenter
        SEGMENTING_TYPE = false;
        // Spacing type
        SPACING_TYPE = 0;
        // Speller type (=> Applying Rule based spell-checker. Apply false as default value)
        SPELL_FIXING_TYPE = false;
        // Setting parameter for Compound process. '5' is default.
        SET_COMPOUND_LEVEL = 5;
        // Options for making additional index terms
        MAKE_WHOLE_COMPOUND_TERM = false;
        // If MAKE_NOT_COMPOUND_TERM is true, then particular (not(*(Sub)Compound Level)) term is added to index term
        // with indicator 'nG', and these terms are also indicated as 'Morphologic' terms.
        MAKE_NOT_COMPOUND_TERM = false;
        // Tagged style (Over 3 compound level, extract overlapped compound term with a long compound term)
        USE_TAGGED_KEYWORD = false;
        // Extract eojul itself except for NOT_PARSING_WORDS
        USE_EOJUL_ITSELF = false;
        // If set true, NONE keyword-type terms (SF, SS, etc...) are excluded from extracting
        USE_EOJUL_NONE_KEYWORD = false;
        // Setting for English word stemming
        USE_ENG_STEMMER = false;
        // Converting morphologies if a word matches with morpheme-sequences in dictionary
        USE_NOT_SUB_MORPHEMES = false;
        // Not converting keywords and converting other words if in Named-Entity
        USE_NOT_SUB_KEYWORDS_IN_NE = false;
        // Conjunction (Compound 'and') of compounds
        USE_CONJUNCTION_COMPOUND = false;
        // Whether using compound verb or not
        USE_COMPOUND_VERB = false;
        // Focusing on surface chars. If it is compound term, it is divided to each compound item.
        USE_SURFACE_EXTRACTION = false;
        // Focusing on surface chars. If it is verb query term, it is only included to query terms.
        USE_QUERY_VERB_SURFACE = false;
        // One syllable compound word should be divided (Except for particular words)
        USE_COMPOUND_ONE_SYLLABLE_COMPOUND = false;
        // Do not make compound terms with digit. (e.g. "5월", "8년", "8년6개월")
        USE_NOT_COMPOUND_WITH_DIGIT = false;
        // Excluding proper noun from index term
        USE_NOT_SUB_NAME = false;
        // Trim special characters (Symbols including SP etc... Premise: USE_SURFACE_EXTRACTION = true)
        USE_TRIM_SPECIAL_CHAR = false;
        // Use Special-pattern post-processors
        USE_SPECIAL_PATTERNS = false;
        // setting parameter for english case sensitive engine. '0' is default
        SET_ENG_CASE_SENSITIVE_LEVEL = 0;
        // Setting for java runserver port
        DAEMON_PORT = 12345;

        // Term can be imported immediately
        TERM_NNG = false; // NNG
        TERM_NNP = false; // NNP
        TERM_NNB = false; // NNB
        TERM_PRONOUN = false; // Pronoun
        TERM_ENG = false; // English
        TERM_NAME = false; // Name
        TERM_SURNAME = false; // Surname
        TERM_SN = false; // SN
        TERM_NR = false; // NR
        TERM_UNK = false; // UNK
        TERM_MAG = false; // MAG
        TERM_VV = false; // VV
        TERM_VA = false; // VA
        TERM_VX = false; // VX

        TERM_MM = false; // MM

        // Symbol terms
        TERM_SC = false; // SC

        // JK have to be converted
        // JKS
        TERM_JKS = false;
        // JKC
        TERM_JKC = false;
        // JKG
        TERM_JKG = false;
        // JKO
        TERM_JKO = false;
        // JKB
        TERM_JKB = false;
        // JKV
        TERM_JKV = false;
        // JKQ
        TERM_JKQ = false;
        // JX
        TERM_JX = false;
        // JC
        TERM_JC = false;

        // Endings have to be converted if converting JK
        // EC
        TERM_EC = false;
        // EF
        TERM_EF = false;
        // ETM
        TERM_ETM = false;
        // TERM_ETN
        TERM_ETN = false;
        // TERM_EP
        TERM_EP = false;

        // Spacing option variables
        SPACING_DICT_DIR = "/SPACING_DIC/train1106";
        SPEED_UP_FLAG = false;
        MIN_WORD_SIZE_FLAG = true;
        MIN_WORD_SIZE_TO_SPLIT = 5;
        SP_CACHE_THRESHOLD = 2;
        WP_CACHE_THRESHOLD = 2;

        // Segment option variables
        EOS_THRESHOLD = (float)0.91;
        NBS_THRESHOLD = (float)0.36;
        EOS_FRQ_THRESHOLD = 3;
        NBS_FRQ_THRESHOLD = 2;
        NGRAM_SIZE = 2;

        // These are relative names, resolved by Configuration against its base directory.
        String spacerConfigPath = "spacer.properties";
        String segmentConfigPath = "segment.properties";
        String spellerConfigPath = "speller.properties";

        // Options in common
        PHRASE_ANALYZER_TYPE = 0;   // Sentence extractor
        SENTENCE_ANALYZER_TYPE = 1; // Sentence splitter

        // Speller option variables
        SPELLER_DICT_DIR = "/SPELLER_DIC/speller_rule.txt";
        RULE_SEQUENCE = "ue";
        PRINT_TRACE = "off";

        // A missing file, an unknown key or a bad value ends the process with status 1, so a
        // half-loaded configuration is never used.
        try {
            Field field = null;
            // Reading properties from the indexer properties file
            Configuration nConfig = Configuration.getInstance();
            nConfig.loadProperties(indexerConfigPath);
            String[] fields = nConfig.propertyNames(indexerConfigPath);
            // Keys are applied one by one. If one fails, the keys after it in the same file are
            // skipped before the process exits.
            for (String f : fields) {
                setValue(this.getClass(), field, this, f, nConfig.readProperty(indexerConfigPath, f));
            }
            System.out.println(nConfig.getBaseDir() + "/" + indexerConfigPath + " Loading done...");
        } catch (Exception e) {
            System.err.println("Failure to load config file...");
            System.err.println("Please, check your index_term config file path.");
            System.exit(1);
        }

        // Spacer configuration reading code
        try {
            Field field = null;
            // Reading properties from spacer.properties
            Configuration nConfig = Configuration.getInstance();
            nConfig.loadProperties(spacerConfigPath);
            String[] fields = nConfig.propertyNames(spacerConfigPath);
            for (String f : fields) {
                setValue(this.getClass(), field, this, f, nConfig.readProperty(spacerConfigPath, f));
            }
            System.out.println(nConfig.getBaseDir() + "/" + spacerConfigPath + " Loading done...");
        } catch (Exception e) {
            System.err.println("Failure to load config file...");
            System.err.println("Please, check your spacer config file path.");
            System.exit(1);
        }
        // This runs after the spacer file has set SPACING_TYPE, and it overrides any dictionary
        // path or split size from the files read so far. Types 0 and 1 keep those values.
        if(SPACING_TYPE == 2) {
            SPACING_DICT_DIR = "/SPACING_DIC/SJ_1M_TW_HO";
            MIN_WORD_SIZE_TO_SPLIT = 4;
        } else if(SPACING_TYPE == 3) {
            SPACING_DICT_DIR = "/SPACING_DIC/SJ_1M_TW_HO_TS";
            MIN_WORD_SIZE_TO_SPLIT = 4;
        }

        // Segmenter configuration reading code
        try {
            Field field = null;
            // Reading properties from segment.properties
            Configuration nConfig = Configuration.getInstance();
            nConfig.loadProperties(segmentConfigPath);
            String[] fields = nConfig.propertyNames(segmentConfigPath);
            for (String f : fields) {
                setValue(this.getClass(), field, this, f, nConfig.readProperty(segmentConfigPath, f));
            }
            System.out.println(nConfig.getBaseDir() + "/" + segmentConfigPath + " Loading done...");
        } catch (Exception e) {
            System.err.println("Failure to load config file...");
            System.err.println("Please, check your segment config file path.");
            System.exit(1);
        }

        // Speller configuration reading code
        try {
            Field field = null;
            // Reading properties from speller.properties
            Configuration nConfig = Configuration.getInstance();
            nConfig.loadProperties(spellerConfigPath);
            String[] fields = nConfig.propertyNames(spellerConfigPath);
            for (String f : fields) {
                setValue(this.getClass(), field, this, f, nConfig.readProperty(spellerConfigPath, f));
            }
            System.out.println(nConfig.getBaseDir() + "/" + spellerConfigPath + " Loading done...");
        } catch (Exception e) {
            System.err.println("Failure to load config file...");
            System.err.println("Please, check your speller config file path.");
            System.exit(1);
        }
    }

}
