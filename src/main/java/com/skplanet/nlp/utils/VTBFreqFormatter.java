/*
 * Turns text holding several records, each running from "boe" through "eoe" plus trailing tokens,
 * into one tab-separated line of numbered, rearranged records.
 */
package com.skplanet.nlp.utils;

class VTBFreqFormatter implements FreqFormatterImpl 
{
	private static final String	STR_OPEN_BR = "[";
	private static final String	STR_CLOSE_BR = "]";
	private static final String	STR_TAB = "\t";
	private static final String	STR_SINGLE_SPACE = " ";
	private static final String	STR_WHITE_SPACE = "\\s+";
	private static final String	BOE = "boe";
	private static final String	EOE = "eoe";

	private StringBuffer sb = new StringBuffer();
	
	/**
	 * Each segment runs from the current start to the first "boe" after the next "eoe", or to the
	 * end of the input. Segments rejected by format_single are skipped without using up a number,
	 * and each kept one is written as count, tab, record, tab.
	 */
	public String format(String str) 
	{
		sb.setLength(0);
		
		int start_pos = 0;
		int end_pos = 0;
		int next_start_pos = 0;
		int count = 1;
		String cur_str = null;
		String formatted_str = null;		
		
		while(start_pos >= 0 && (end_pos = str.indexOf(EOE, start_pos)) >= 0)
		{
			next_start_pos = str.indexOf(BOE, end_pos);
			if(next_start_pos < 0) end_pos = str.length();
			else end_pos = next_start_pos;
			
			cur_str = str.substring(start_pos, end_pos).trim();
			
			formatted_str = format_single(cur_str);

			start_pos = next_start_pos;
			if(formatted_str == null) continue;
			
			sb.append(count++).append(STR_TAB).append(formatted_str).append(STR_TAB);
		}
		
		return sb.toString();
	}
	
	private StringBuffer sb_single = new StringBuffer();
	/**
	 * Needs at least six tokens and a last token other than "eoe". Example: "boe , w1 p1 . eoe 5"
	 * becomes "5 boe , [w1 p1] . eoe": token 0 and the second-to-last token are dropped, and the
	 * tokens between them come in triples of one bare token then a bracketed pair.
	 */
	public String format_single(String str)
	{		
		sb_single.setLength(0);
		
		String[] arr = str.split(STR_WHITE_SPACE);
		int arr_len = arr.length;
		
		if(arr_len < 6)
			return null;
			
		if(EOE.equals(arr[arr_len - 1].trim()))
			return null;
			
		// last token first
		sb_single.append(arr[arr_len - 1]).append(STR_SINGLE_SPACE);
			
		// boe
		sb_single.append(BOE).append(STR_SINGLE_SPACE);
		
		for(int i = 1; i < (arr_len - 2); i += 3)
		{
			// punct.
			sb_single.append(arr[i]).append(STR_SINGLE_SPACE);
			
			if(i+1 < (arr_len - 2))
			{
				// word/pos
				sb_single
					.append(STR_OPEN_BR).append(arr[i+1]).append(STR_SINGLE_SPACE).append(arr[i+2]).append(STR_CLOSE_BR)
					.append(STR_SINGLE_SPACE);
			
			}
		}
		
		// eoe
		sb_single.append(EOE);
		
		return sb_single.toString();
	}
}
