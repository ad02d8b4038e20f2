/*
 * Holds a key, the first value stored for it and a count that starts at 0; compareTo puts higher
 * counts first when sorting.
 */
package com.skplanet.nlp.utils;

/**
 * Key/value pair with an occurrence count, ordered by descending count.
 */
class FreqItem implements Comparable<FreqItem>
{
	public String 	key 	= null;
	public String 	value 	= null;
	public int 		freq	= 0;


	public FreqItem(String key, String value)
	{
		this.key 	= key;
		this.value 	= value;
	}


	public void increase()
	{
		this.freq++;
	}


	public int compareTo(FreqItem o)
	{
		return (this.freq > o.freq)
			? -1
			: ((this.freq == o.freq) ? 0 : 1);
	}


	@Override
	public String toString()
	{
		return this.freq + "\t" + this.key + "\t" + this.value;
	}
}
