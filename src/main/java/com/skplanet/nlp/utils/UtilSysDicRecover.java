/*
 * Rebuilds a flat dictionary listing from tab-separated lines in which every column after the
 * first holds one space-separated entry of five values. The three numeric tag codes in each entry
 * are turned into tag names through PosConverter, and entries already seen are dropped. The rest
 * are sorted by term and appended to the output file one per line: the term, a tab, then the three
 * tags and the cost separated by spaces.
 */
package com.skplanet.nlp.utils;

import com.skplanet.nlp.sys.pos.PosConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class UtilSysDicRecover {

	private static final String		EMPTY_STR = "";
	private static final String		TAB_STR = "\t";
	private static final String		WS_STR = " ";
	private static final String		NEW_LINE_STR = "\n";
	private static final String		REGEX_TAB_STR = "\\t";
	private static final String		REGEX_WS_STR = "\\s";
	
	/**
	 * Keys are the full output line of an entry; being static, the set keeps entries across calls,
	 * so a second recover in the same run skips anything an earlier call already wrote.
	 */
	private static final HashSet<String> dupl_set = new HashSet<String>();
	
	public static void recover(String in_file, String out_file) throws Exception {
		BufferedReader	in = new BufferedReader(new InputStreamReader(new FileInputStream(in_file), "UTF-8"));
		BufferedWriter out = new BufferedWriter(new FileWriter(out_file, true));
		
		List<Sys_Term_Info> list = new ArrayList<Sys_Term_Info>();
		StringBuffer sb = new StringBuffer();
		String line = null;
		while((line = in.readLine()) != null) {
			line = line.trim();
			if(EMPTY_STR.equals(line)) continue;
			String[] str_arr = line.split(REGEX_TAB_STR);
			
			// pre-check: length check
			int arr_count = str_arr.length;
			// A line without a tab has only column 0, which is never read, so it contributes
			// nothing.
			if((arr_count - 1) <= 0) continue;
			
			for(int i = 1; i < arr_count; i++) {
				String info = str_arr[i].trim();
				
				String[] value_arr = info.split(REGEX_WS_STR);
				
				// Value positions: 0 left tag code, 1 right tag code, 2 cost, 3 middle tag code, 4
				// term; e.g. "12 34 500 7 word" yields term "word" and cost "500". Sys_Term_Info
				// is an inner class, so an outer instance is created to build it.
				Sys_Term_Info sti 
					= (new UtilSysDicRecover()).new Sys_Term_Info(
						value_arr[4], 
						new String(PosConverter.pos_find_ltag(Integer.parseInt(value_arr[0]))),
						new String(PosConverter.pos_find_rtag(Integer.parseInt(value_arr[1]))),
						new String(PosConverter.pos_find_mtag(Integer.parseInt(value_arr[3]))),
						value_arr[2]
					);
				if(!dupl_set.contains(sti.toString())) {
					dupl_set.add(sti.toString());
					list.add(sti);
				}
			}
		}
		
		// Ordering is by term alone; Collections.sort is stable, so entries sharing a term keep
		// their input order.
		Collections.sort(list);
		Iterator<Sys_Term_Info> iter = list.iterator();
		while(iter.hasNext()) {
			sb.append(iter.next());
			sb.append(NEW_LINE_STR);
		}
		
		out.write(sb.toString());
		out.flush();
		
		out.close();
		in.close();
	}
	
	public static void main(String[] args) throws Exception {
		recover("D:/OMS_DICTS/SYSDIC_RECOVER/KorSys.txt", "D:/OMS_DICTS/SYSDIC_RECOVER/KorSys.recovered");
	}
		
	class Sys_Term_Info implements Comparable<Sys_Term_Info> {
		
		public Sys_Term_Info(String term, String l_tag, String r_tag, String m_tag, String cost) {
			this.term = term;
			this.l_tag = l_tag;
			this.r_tag = r_tag;
			this.m_tag = m_tag;
			this.cost = cost;
		}
		
		public String 		term = null;
		public String 		l_tag = null;
		public String 		r_tag = null;
		public String 		m_tag = null;
		public String 		cost = null;
		
		public int compareTo(Sys_Term_Info o) {
			return term.compareTo(o.term);
		}
		
		public String toString() {
			return term + TAB_STR + l_tag + WS_STR + r_tag + WS_STR + m_tag + WS_STR + cost;
		}
	}
	
}
