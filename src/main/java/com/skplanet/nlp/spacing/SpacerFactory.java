/*
 * Chooses the spacer for the configured spacing type: codes 1, 2 and 3 build a plain Spacer, and
 * every other value, including 0 and 4, builds an OptSpacer.
 */
package com.skplanet.nlp.spacing;

import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentationDict;
import com.skplanet.nlp.indexingterms.Properties;

public class SpacerFactory {
	public static Spacer create(Properties prop, ViterbiSegmentationDict vsDict){
		if(prop.SPACING_TYPE == SpacerCodes.FULLY_SPACING || 
			prop.SPACING_TYPE == SpacerCodes.QUERY_HOPPIN_SPACING ||
			prop.SPACING_TYPE == SpacerCodes.QUERY_TSTORE_SPACING){
			return new Spacer(prop, vsDict);
		}else{
			return new OptSpacer(prop, vsDict);
		}
	}
}
