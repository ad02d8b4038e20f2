package com.skplanet.hnlp.spacing.hspacer;

public class BackOffContext {
	StringBuffer str = null;
	int dicIdx = 0;
	StringBuffer lcontext = null;
	StringBuffer rcontext = null;
	final static char NULL = '\u0000';
	
	BackOffContext(StringBuffer wxyz) {
		str = new StringBuffer(4);
		lcontext = new StringBuffer(4);
		rcontext = new StringBuffer(4);
		
		for (int i=0;i<4;i++) if (wxyz.charAt(i)!=NULL) {
			dicIdx += Math.pow(2,3-i);
			str.append(wxyz.charAt(i));
		}
		
		int lDicIdx = dicIdx << 1 & dicIdx;
		int rDicIdx = dicIdx >> 1 & dicIdx;
		int cmp = 0;
		for (int i=0; i<4; i++) {
			cmp = (8>>i);
			if ((lDicIdx&cmp)==0) lcontext.append(NULL);
			else lcontext.append(wxyz.charAt(i));
			if ((rDicIdx&cmp)==0) rcontext.append(NULL);
			else rcontext.append(wxyz.charAt(i));
		}
	}
}
