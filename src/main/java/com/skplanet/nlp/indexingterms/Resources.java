/*
 * Loads the dictionaries the indexing-term analyzer needs once per process and hands out one
 * shared instance. getInstance builds the object under double-checked locking, and the constructor
 * runs init. init loads the morphological dictionaries first because the spacing, segment and
 * speller loads all build their paths from that object's RESOURCE_PATH. The morphological and
 * hanja dictionaries are static, so the two user-dictionary setters work on them and need
 * getInstance to have run first. Any load failure prints a hint and ends the JVM with exit code 1
 * rather than throwing.
 */
package com.skplanet.nlp.indexingterms;

import com.skplanet.hnlp.sntBreaker.trainer.SBprob;
import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentationDict;
import com.skplanet.nlp.cnoun.CNounDicts;
import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.hanja.Hanja;
import com.skplanet.omp.nlp.speller.SpellerRuleDictionary;

public class Resources {
	public final static boolean USE_INDEX_DIC = true;

	/**
	 * Passed as the training flag to both the ViterbiSegmentationDict and SBprob constructors in
	 * init.
	 */
	public static final boolean isTraining = false; // true -> 사전 학습용 init(); false -> 동작용 init();

	/**
	 * Static and shared by all callers; it stays null until the first getInstance, so calling
	 * setUsrNeDicClient or setUsrPreDicClient before then throws NullPointerException.
	 */
	public static Dicts morphAnalDicts = null; // 변이형처리된 사전
	public static Hanja cjkHanja = null;
	public SBprob sbProb;
	public ViterbiSegmentationDict vsDict;
	public SpellerRuleDictionary spellerDict = null;

	public static CNounDicts cnounDicts = null;

	/* Singleton */
	private volatile static Resources s_instance = null;

	private Resources(Properties prop) throws Exception{
		init(prop);
	}
	
	public static void setUsrNeDicClient(String strPath)throws Exception
	{
		morphAnalDicts.openUsrNeDicClient(strPath);
	}
	
	public static void setUsrPreDicClient(String strPath)throws Exception
	{
		morphAnalDicts.openUsrPreDicClient(strPath);
	}

	/**
	 * Only the first call's prop is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static Resources getInstance(Properties prop) throws Exception {
		if (s_instance == null) {
			synchronized (Resources.class) {
				if (s_instance == null) {
					s_instance = new Resources(prop);
				}
			}
		}
		return s_instance;
	}

	private void init(Properties prop) throws Exception {

		try {
			// A PHRASE_ANALYZER_TYPE of 0 selects the two-argument Dicts constructor with true;
			// any other value uses the one-argument form.
			if (prop.PHRASE_ANALYZER_TYPE != 0) {
				morphAnalDicts = new Dicts("NLPDIC");
			} else {
				morphAnalDicts = new Dicts("NLPDIC", true);
			}
		} catch (Exception e) {
			System.err.println("Failure to load morphological analyzer resource...");
			System.err.println("Please, check RESOURCE_DIC_PATH value in the index term config file.");
			System.exit(1);
		}

		try {
			cjkHanja = new Hanja();
			cjkHanja.load("NLPDIC");
		} catch (Exception e) {
			System.err.println("Failure to load CJK hanja resource...");
			System.err.println("Please, check RESOURCE_DIC_PATH value in the index term config file.");
			System.exit(1);
		}

		{
			// Base directory for the remaining resources; each load below appends a relative
			// directory taken from prop.
			String resourcePath = morphAnalDicts.RESOURCE_PATH;

			// ------------------------------------------------------------------------------------------
			// for Spacing 사전 load
			vsDict = new ViterbiSegmentationDict(resourcePath + prop.SPACING_DICT_DIR, isTraining,
					prop.SP_CACHE_THRESHOLD, prop.WP_CACHE_THRESHOLD, prop.MIN_WORD_SIZE_TO_SPLIT);
			// loadDictionary reports failure by returning false instead of throwing, so it is
			// checked here rather than caught.
			if (!vsDict.loadDictionary()) {
				System.err.println("Failure to load spacer resource...");
				System.err.println("Please, check RESOURCE_DIC_PATH value in the index term config file.");
				System.exit(1);
			}
			System.out.println(resourcePath + prop.SPACING_DICT_DIR + " Loading done...");

			// ------------------------------------------------------------------------------------------
			// for Segment 사전 load
			try {	
				sbProb = new SBprob(isTraining, prop.NGRAM_SIZE);

				String baseFname = resourcePath + prop.SEGMENT_DICT_DIR;
				// The same base name yields two files: .eos is loaded with true and the EOS
				// thresholds, then .nbs with false and the NBS thresholds.
				sbProb.load(baseFname + ".eos", true, prop.EOS_FRQ_THRESHOLD, prop.EOS_THRESHOLD);
				sbProb.load(baseFname + ".nbs", false, prop.NBS_FRQ_THRESHOLD, prop.NBS_THRESHOLD);

				System.out.println(resourcePath + prop.SEGMENT_DICT_DIR + " Loading done...");

			} catch (Exception e) {
				System.err.println("Failure to load segmenter resource...");
				System.err.println("Please, check RESOURCE_DIC_PATH value in the index term config file.");
				System.exit(1);
			}
			// -------------------------------------------------------------------------------------------
			// for Speller 사전 load
			try {
				spellerDict = SpellerRuleDictionary.createInstance(resourcePath + prop.SPELLER_DICT_DIR);
				System.out.println(resourcePath + prop.SPELLER_DICT_DIR + " Loading done...");

			} catch (Exception e) {
				System.err.println("Failure to load speller resource...");
				System.err.println("Please, check RESOURCE_DIC_PATH value in the index term config file.");
				System.exit(1);
			}
		}
	}
}
