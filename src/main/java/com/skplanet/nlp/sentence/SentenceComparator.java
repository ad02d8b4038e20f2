/*
 * Sorts by ascending start morph; on ties, the later-ending, enclosing sentence comes first.
 */
package com.skplanet.nlp.sentence;

import java.util.Comparator;

public class SentenceComparator implements Comparator<Sentence>
{
    public int compare(Sentence _f_sen, Sentence  _s_sen)
    {
    	int ret = _f_sen.getBom() - _s_sen.getBom();
    	if(ret == 0)
    		ret = _s_sen.getEom() - _f_sen.getEom();
        return ret;
    }
}
