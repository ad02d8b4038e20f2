/*
 * Counts string keys in a HashMap and keeps a running total of every count added. build splits a
 * UTF-8 text file on whitespace, counts each token and saves the result to a ".frq" file. save
 * writes "key\tcount" lines and load reads the same format back through insert, so a saved file
 * can be reloaded. Keys that are missing read as zero.
 */
package com.skplanet.hnlp.dictionary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class FreqDictionary implements Dictionary<String,Integer> {
	
	/**
	 * Both insert() and addone() add to this.
	 */
	private int total;

	public int size() {
		return freq.size();
	}

	public Integer total() {
		return total;
	}
	
	public Iterator<String> keyIterator() {
		 return freq.keySet().iterator(); 
	}
	
	public Set<String> getKeys() {
		return freq.keySet();
	}

	/**
	 * Initial capacity 1 with load factor 0.999 keeps the table minimal; it grows as keys arrive.
	 */
	protected HashMap<String, Integer> freq = new HashMap<String, Integer>(1,(float)0.999);
	
	public void addone(String key) {
		// total rises on every call, whether the key is new or repeated.
		total++;
		if (freq.containsKey(key))
			freq.put(key, freq.get(key)+1);
		else 
			freq.put(key, 1);
	}

	/**
	 * The key's count is not subtracted from total.
	 */
	public void remove(String key) {
		freq.remove(key);
	}
	
	/**
	 * Replaces an existing count but adds the new value to total without removing the old one, so
	 * total is the sum of all inserted values.
	 */
	public void insert(String key, Integer value) {
		freq.put(key, value);
		total +=value;
	}
	
	public Integer getValue(String key) {
		Integer val = freq.get(key);
		return (val == null? 0: val);
	}
	
	/**
	 * Add-one smoothing: a raw value of 4 is stored as 5 and raises total by 5.
	 */
	public void insertAddOne(String key, int value) {
		insert(key, value+1);
	}
	
	public boolean build(String fileName) {
		
		BufferedReader in;
		// "data.txt" becomes "data.frq"; "data.csv" becomes "data.csv.frq".
		String ofname = "";
		
		// 확장자를 바꿔준다.
		ofname = fileName.endsWith(".txt")
				? fileName.substring(0, fileName.length() - 4) + ".frq"
				: fileName + ".frq";

		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null ) {
				StringTokenizer itr = new StringTokenizer(line.toString());
				
				while (itr.hasMoreTokens()) {
					String word = itr.nextToken();
					addone(word);
				}
			}
			in.close();
			
			// The result of save is not checked, so build returns true once reading succeeds.
			save(ofname);
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean save(String fileName) {
		
		BufferedWriter out;
		
		try {
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
			// Lines come out in HashMap iteration order, not sorted.
			for (Iterator<String> iterator = freq.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next().toString();
				String value = freq.get(key).toString();
				out.write(key+"\t"+value+"\n");
			}
			
			out.close();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	public boolean load(String fileName) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			
			String line;

			while ((line = in.readLine()) != null) {
				
				// The limit of 2 splits only at the first tab. A line with no tab throws, load
				// returns false, and entries inserted before that line remain.
				String[] keyarr = line.split("\t", 2);
				
				insert(keyarr[0], Integer.parseInt(keyarr[1].trim()));
			}

			in.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
