/*
 * Wraps the hspacer API: the constructor loads the speed-up flag and initializes the segmenter
 * with the dictionary and minimum word size, after which doSpacing spaces each
 * whitespace-separated token.
 */
package com.skplanet.nlp.spacing;

import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentationDict;
import com.skplanet.hnlp.spacing.hspacerAPI.HspacerAPI;
import com.skplanet.nlp.indexingterms.Properties;

public class Spacer extends HspacerAPI{
	protected boolean SPEED_UP_FLAG = false;

	public Spacer(Properties prop, ViterbiSegmentationDict vsDict) {
		super();
		try{
			SPEED_UP_FLAG       = prop.SPEED_UP_FLAG;
			initialize(vsDict, prop.MIN_WORD_SIZE_TO_SPLIT);
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("Failure to create spcer object.");
		}
	}

	public String doSpacing(String content){
		StringBuffer sb = new StringBuffer();
		String[] arr = content.split("\\s+");
		int arr_len = arr.length;
		// Token results are concatenated with no separator added between them.
		for(int i=0; i<arr_len; i++){
			if(SPEED_UP_FLAG){
				sb.append(getSpacedLine(arr[i], SPEED_UP_FLAG));
			}else{
				sb.append(getSpacedLinePerWordContext(arr[i]).toString());
			}
		}
		return sb.toString();
	}
}
