/*
 * Splits text into sentences by running HbreakerAPI over it as one line and cutting the result at
 * newlines.
 */
package com.skplanet.nlp.segment;

import com.skplanet.hnlp.sntBreaker.hbreakerAPI.HbreakerAPI;
import com.skplanet.hnlp.sntBreaker.trainer.SBprob;

public class Segmenter
{
	private HbreakerAPI hbreaker = null;
	
	public Segmenter(SBprob _sb_prob)
	{
		// A construction failure is printed and leaves hbreaker null.
		try {
			hbreaker = new HbreakerAPI(_sb_prob);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Failure to create segmenter object.");
		}
	}

	public String[] segment_sentences(String _content){
		return segment_sentences(_content,true);
	}
	
	public String[] segment_sentences(String _content,boolean _do_segment)
	{
		// With segmenting off, the content comes back untrimmed as the only element.
		if (_do_segment == SegmenterCodes.NO_SEGMENTING) {
			return new String[]{_content};
		}
		
		_content = _content.trim();
		// Blank or whitespace-only input yields null, not an empty array.
		if("".equals(_content))
			return null;
		
        _content = hbreaker.processOneLine(_content).toString();
		
		return _content.split(SegmenterCodes.NEW_LINE);
	}

}
