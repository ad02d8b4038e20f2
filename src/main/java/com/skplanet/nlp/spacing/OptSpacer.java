/*
 * Spaces text token by token: tokens shorter than the configured minimum pass through unchanged,
 * longer ones go through the inherited getSpacedLine, and results are rejoined with single spaces.
 */
package com.skplanet.nlp.spacing;

import com.skplanet.hnlp.spacing.hspacer.OffsetStr;
import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentationDict;
import com.skplanet.nlp.indexingterms.Properties;

import java.util.ArrayList;
import java.util.List;

public class OptSpacer extends Spacer{
	private int MIN_WORD_SIZE_TO_SPLIT = 0;
	public OptSpacer(Properties prop, ViterbiSegmentationDict vsDict) {
		super(prop, vsDict);
		MIN_WORD_SIZE_TO_SPLIT = prop.MIN_WORD_SIZE_TO_SPLIT;
	}
	
	public String doSpacing(String content){
		StringBuffer sb = new StringBuffer();
		String[] arr = content.split("\\s+");
		int arr_len = arr.length;
		for(int i=0; i<arr_len; i++){
			String str = arr[i];
			// With a minimum of 3, "ab" is copied as is and "abc" is spaced.
			if(str.length() < MIN_WORD_SIZE_TO_SPLIT){
				sb.append(str);
				sb.append(" ");
			}else{
				sb.append(getSpacedLine(str, SPEED_UP_FLAG).toString());
				sb.append(" ");
			}
		}
		return sb.toString().trim();
	}
	
	/**
	 * Performs no spacing; each whitespace-separated token is paired with its index in the split
	 * array.
	 */
	public List<OffsetStr> getSpacedLinePerWordContextWordOffset(String lineStr) {
		String[] arr = lineStr.split("\\s+");
		int arr_len = arr.length;
		List<OffsetStr> spacedStrWithWordOffset = new ArrayList<OffsetStr>();
		for(int i=0; i<arr_len; i++){
			OffsetStr word = new OffsetStr(arr[i], i);
			spacedStrWithWordOffset.add(word);
		}
		return spacedStrWithWordOffset;
	}
}
