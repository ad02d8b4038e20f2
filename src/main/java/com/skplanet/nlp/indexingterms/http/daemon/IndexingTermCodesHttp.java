/*
 * Shared string constants for the HTTP daemon: command names, request parameter keys, and the tag
 * and attribute names of results, evaluation and errors. IndexingTermApiHttp reads the content,
 * property, usrdic, predic and inputfile keys from the request map, so changing a value here
 * changes which map key it looks up.
 */
package com.skplanet.nlp.indexingterms.http.daemon;

public class IndexingTermCodesHttp {
    
    /** OUTPUT_ENCODING_TYPE */
    public static final String OUTPUT_ENCODING_TYPE = "UTF-8";
    
    /** VALUE_APPLY */
    public static final String VALUE_APPLY = "apply";    

    /** VALUE_NOT_APPLY */
    public static final String VALUE_NOT_APPLY = "not_apply";

    /** VALUE_SUCCESS */
    public static final String VALUE_SUCCESS = "success";

    /** VALUE_FAIL */
    public static final String VALUE_FAIL = "fail";


    /** COMMAND_ANALYZE */
    public static final String COMMAND_ANALYZE = "analyze";
    /**
     * Command name strings; all values are distinct, so comparing a received string with them
     * matches at most one.
     */
    public static final String COMMAND_ANALYZE_FILE = "analyze_file";
    public static final String COMMAND_CHECK   = "check";
    public static final String COMMAND_UPDATE  = "update";
    public static final String COMMAND_RESET_USR_DIC = "reset_usr_dic";
    public static final String COMMAND_ADD_USR_DIC   = "add_usr_dic";
    public static final String COMMAND_ADD_USR_DIC_FILE   = "add_usr_dic_file";
    public static final String COMMAND_EVALUATE = "evaluate";

    /** REQUEST_COMMAND */
    public static final String REQUEST_COMMAND  = "command";
    /**
     * doAnalyzeFile and doAnalyzeFileOrigin put each input line under the literal key "content",
     * which must stay equal to this value for doAnalyze to find it.
     */
    public static final String REQUEST_CONTENT  = "content";
    public static final String REQUEST_CHUNK    = "do_chunk";
    public static final String REQUEST_SEGMENTATION    = "do_segmt";
    public static final String REQUEST_SPACING  = "do_space";
    public static final String REQUEST_SPELL_FIX  = "do_fix_spell";
    public static final String REQUEST_USR_DIC_APPEND = "do_append";
    /**
     * These values equal the literal keys read_file_path and write_file_path used by
     * doAnalyzeFileOrigin and write_to_file, so both must change together.
     */
    public static final String REQUEST_READ_FILE_PATH  = "read_file_path";
    public static final String REQUEST_WRITE_FILE_PATH  = "write_file_path";
    /**
     * Carries a whole properties text, which the daemon writes to user_defined.properties and
     * reloads.
     */
    public static final String REQUEST_PROPERTY 	= "property";
    /**
     * usrdic and predic carry dictionary text saved to UsrNEClient.txt and PreDicClient.txt
     * respectively.
     */
    public static final String REQUEST_USRDIC 		= "usrdic";
    public static final String REQUEST_PREDIC 		= "predic";
    /**
     * The whole input as one string; the daemon splits it into lines and analyses each non-blank
     * one.
     */
    public static final String REQUEST_INPUTFILE 		= "inputfile";

    /**
     * A newline, the same break doAnalyzeFile puts after each result.
     */
    public static final String SENT_DELIM = "\n";

    public static final String TAG_INDEX    = "index";
    public static final String TAG_TERMS    = "terms";
    public static final String TAG_ROOT     = "result";
    public static final String ATTR_TAG_NAME   = "NAME";
    public static final String ATTR_TAG_TYPE   = "TYPE";
    public static final String ATTR_TAG_POS    = "POS";
    public static final String ATTR_TAG_UNIT   = "UNIT";
    public static final String ATTR_TAG_MEASURE    = "MEASURE";

    /* for detailed result xml format */
    public static final String TAG_SENTENCES    = "sentences";
    public static final String TAG_SENTENCE     = "sentence";
    public static final String TAG_ORG_TEXT     = "text";
    public static final String TAG_SPACED_TEXT  = "spaced_text";
    public static final String TAG_SPELL_FIXED_TEXT  = "spell_fixed_text";
    public static final String TAG_TOKENS       = "tokens";
    public static final String TAG_TOKEN        = "token";
    public static final String TAG_MORPHS       = "morphs";
    public static final String TAG_MORPH        = "morph";
    public static final String TAG_PHRASE_ITEMS = "phrases";
    public static final String TAG_PHRASE_ITEM  = "phrase";
    public static final String ATTR_TAG_CHUNK = "chunk";
    public static final String ATTR_TAG_NE = "ne";
    public static final String ATTR_TAG_CNOUN = "cnoun";

    public static final String TAG_STEP_ITEMS   = "steps";
    public static final String TAG_STEP_ITEM    = "step";
    public static final String ATTR_TAG_PRE_USR_STEP   = "pre_usr";
    public static final String ATTR_TAG_PRE_STEP   = "pre";
    public static final String ATTR_TAG_SYS_STEP   = "sys";
    public static final String ATTR_TAG_NNQ_STEP   = "nnq";
    public static final String ATTR_TAG_EXT_STEP   = "ext";

    /* for evaluation */
    public static final String TAG_EVAL_ITEMS   = "answer_sets";
    public static final String TAG_EVAL_ITEM    = "answer_set";
    public static final String TAG_EVAL_UNIT    = "eval";
    
    public static final String ATTR_TAG_BLOG    = "blog";
    public static final String ATTR_TAG_SEJONG   = "sejong";
    public static final String ATTR_TAG_SHOPPING_MAALL   = "shopping_mall";
    /**
     * Index 0, 1 and 2 give precision, recall and f-measure, so code reading by position relies on
     * this order.
     */
    public static final String[] EVAL_MEASURES  = {"precision", "recall", "f-measure"};

    /* for error message*/
    public static final String TAG_RESPONSE     = "response";
    public static final String TAG_ERROR        = "error";
  
}
