/*
 * Owns the compound noun trie and the pattern set loaded from one dictionary directory. The
 * directory is resolved through Configuration resources, with the trie file and the pattern file
 * expected side by side in it.
 */
package com.skplanet.nlp.cnoun;

import com.skplanet.config.Configuration;
import com.skplanet.nlp.sys.trie.ftrie.FTrieNoun;
import com.skplanet.nlp.utils.UtilTimer;

import java.net.URL;

/*
 * CNounDicts.java - loads the compound noun dictionary and patterns
 */
public class CNounDicts {
	protected FTrieNoun    dict;
	protected CNounRegPattern  pattern;

	/**
	 * Creates empty structures; loadCNounDict must run before they hold any entries.
	 */
	public CNounDicts() {
        dict   = new FTrieNoun();
		pattern = new CNounRegPattern();
	}
    
	public CNounDicts(String dict_dir) {
		this();
		loadCNounDict(dict_dir);
	}

	public void loadCNounDict(String dict_dir) {
        URL url;
        Configuration nConfig = Configuration.getInstance();

        url = nConfig.getResource(dict_dir + "/CNOUN.skm");
        dict.openTrie(url.getFile());
        url = nConfig.getResource(dict_dir + "/CNOUN_PATTERN.txt");
        pattern.loadData(url.getFile());

        // Let's try to run full GC
        Runtime.getRuntime().gc();		
	}

    public FTrieNoun getDict() {
        return dict;
    }

    public void setDict(FTrieNoun dict) {
        this.dict = dict;
    }

    public CNounRegPattern getPattern() {
        return pattern;
    }

    public void setPattern(CNounRegPattern pattern) {
        this.pattern = pattern;
    } 

    /**
     * Times lookups of three sample keys in a trie opened from the directory given as the second
     * argument, and prints the elapsed time; the loop over i runs once.
     */
    public static void main(String[] args) {
        String[] keys = {"신용카드", "지방자치단체", "업소용식기세척기"};
        int i = 0;
        long start_time = System.currentTimeMillis();
        FTrieNoun dict = new FTrieNoun();
        dict.openTrie(args[1] + "/CNOUN.skm");
        for(i=0; i<1; i++) {
            for(int k=0; k<keys.length; k++) {
                dict.searchTrie(keys[k].toCharArray());
            }
        }   

        long end_time = System.currentTimeMillis();
	

	System.out.println(UtilTimer.timeDiff(start_time, end_time));

    }
}
