/*
 * Collects analysis pieces in a static buffer, and done_adding_info formats them and counts each
 * key whose result contains "nn". Call add_info one or more times, then done_adding_info with the
 * key. write_to_file sorts the entries by descending count and writes one tab-separated line for
 * each.
 */
package com.skplanet.nlp.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 중복 분석 결과 컬럼 처리용 {@code UtilFreqCounter}.
 * </pre>
 */
public class UtilFreqCounter 
{
	private static Map<String, FreqItem> freq_map = null;
	private static FreqFormatterImpl formatter = null;

	private static StringBuffer sb = null;

	static
	{
		// Presized for a very large number of keys.
		freq_map 	= new HashMap<String, FreqItem>(100000000);
		formatter 	= new VTBFreqFormatter();

		sb = new StringBuffer();
	}


	public static int size()
	{
		return freq_map.size();
	}


	public static void done_adding_info( byte[] key )
	{
		if ( key == null )
			return ;

		UtilFreqCounter.done_adding_info( new String(key) );
	}


	public static void done_adding_info( char[] key )
	{
		if ( key == null )
			return ;

		UtilFreqCounter.done_adding_info( new String(key) );
	}
	

	public static void done_adding_info( String key )
	{
		String data = sb.toString();
		// An empty buffer means add_info was not called since the last reset, so nothing is
		// counted.
		if ( data == null || data.length() == 0 )
		{
			return ;
		}

		String formated_str = UtilFreqCounter.formatter.format(sb.toString());

		// only results containing an "nn" tag are counted
		if ( formated_str.contains("nn") )
		{
			UtilFreqCounter.put(key, formated_str);
		}

		// The buffer is cleared whether or not the result was counted, so it is ready for the next
		// key.
		sb.setLength(0);
	}


	public static void add_info(int info)
	{
		UtilFreqCounter.add_info( String.valueOf(info) );
	}

	public static void add_info(byte[] info)
	{
		if ( info == null )
			return ;

		UtilFreqCounter.add_info( new String(info) );
	}


	public static void add_info(String info)
	{
		UtilFreqCounter.sb.append( info ).append(" ");
	}


	/**
	 * The first put stores the value with count 0. Later puts for the same key only raise the
	 * count and keep the first value, so a key seen three times is written with count 2.
	 */
	public static void put(String key, String value)
	{
		FreqItem f_item = UtilFreqCounter.freq_map.get(key);
		
		if ( f_item == null )
		{
			UtilFreqCounter.freq_map.put(key, new FreqItem(key, value));
		}
		else
		{
			f_item.increase();
		}
	}


	public static void write_to_file(String file_name) throws Exception
	{
		BufferedWriter out = new BufferedWriter(
										new FileWriter(file_name));

		final int WRITE_INTERVAL = 10000;

		int anal_str_count = 0;		///< number of lines buffered since the last write

		List<FreqItem> list = new ArrayList<FreqItem>(
										UtilFreqCounter.freq_map.values());
		Collections.sort(list);

		Iterator<FreqItem> iter = list.iterator();

		// The buffer is shared with add_info, so any pending pieces are discarded here.
		UtilFreqCounter.sb.setLength(0);
		FreqItem f_item = null;

		while(iter.hasNext())
		{
			f_item = iter.next();
			UtilFreqCounter.sb.append(f_item).append("\n");

			// Buffered lines are written about every 10000 entries, and the rest are written after
			// the loop.
			if (anal_str_count >= WRITE_INTERVAL)
			{
				out.write(sb.toString());
				out.flush();

				UtilFreqCounter.sb.setLength(0);
				anal_str_count = 0;
			}

			anal_str_count++;
		}

		out.write(sb.toString());
		UtilFreqCounter.sb.setLength(0);

		out.close();
	}
}
