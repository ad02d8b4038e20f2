package com.skplanet.nlp.utils;

import java.util.Arrays;

public class UtilArrays 
{	
	/**
	 * A single buffer shared by all calls, so intArrayToString is not thread-safe.
	 */
	private final static StringBuffer sb = new StringBuffer();

	public UtilArrays()
	{

	}

	/**
	 * For example {1,2,3} gives "1,2,3", and an empty array gives "".
	 */
	public static String intArrayToString(int[] arr)
	{
		sb.setLength(0);

		int length = arr.length;
		for(int i=0; i<length; i++) 
		{
			sb.append(arr[i]);
			if(i < length-1) 
			{
				sb.append(',');
			}
		}

		return sb.toString();
	}


	/**
	 * failure[k] is the length of the longest proper border of pattern[0..k], so after a mismatch
	 * the search resumes from that border.
	 */
	private static int[] failureTable(byte[] pattern)
	{
		int pattern_len = pattern.length;
		int[] failure = new int[pattern.length];
		for (int k = 1, m = 0; k < pattern_len; k++) 
		{
			while (m > 0 && pattern[k] != pattern[m]) 
			{
				m = failure[m-1];
			}
			if (pattern[k] == pattern[m]) 
			{
				m++;
			}
			failure[k] = m;
		}
		return failure;
	}

	/**
	 * The same table for the reversed pattern, as the backward searches compare from its end.
	 */
	private static int[] backwardFailureTable(byte[] pattern)
	{
		byte[] reversed = new byte[pattern.length];
		for (int k = 0; k < pattern.length; k++)
			reversed[k] = pattern[pattern.length - k - 1];
		return failureTable(reversed);
	}

	/**
	 * Returns the index of the first match, or -1. failure holds the longest proper border of each
	 * pattern prefix, so after a mismatch the search resumes from that border.
	 */
	public static int indexOf(byte[] data, byte[] pattern) 
	{
		int out = -1;

		// Move through data until at or past where the pattern
		// could match. Since the loop is executed while
		// at least one byte remains, this works even in
		// the case of empty data or no match.
		int i=0, j= 0;
		int data_len = data.length;
		int pattern_len = pattern.length;
		// An empty pattern makes pattern[j] throw ArrayIndexOutOfBoundsException.
		int[] failure = failureTable(pattern);

		for (; i < data_len; i++) 
		{
			// Move backwards through the substring until
			// back to the initial substring (j=0),
			// or until there is a char match (data[i+j]==pattern[j])
			while (j > 0 && pattern[j] != data[i]) 
			{
				j = failure[j-1];
			}

			// If there is a char match (data[i+j]==pattern[j])
			// then increment j and let the above while
			// loop be executed again on the next index
			// in the data for-loop.
			if (pattern[j] == data[i]) 
			{
				j++;
			}

			// If there is a char match as well as a full
			// substring match, then return
			if (j == pattern_len) 
			{
				// i is where the match ends, so the match starts pattern_len-1 bytes earlier.
				out = i - pattern_len + 1;
				break;
			}
		}

		return out;
	}
	
	/// <summary>
	/// 특정 키가 들어있는 위치를 반환합니다.
	/// </summary>
	/// <param name="data"></param>
	/// <param name="key"></param>
	/// <returns></returns>
	public static int indexOf(char[] data, char key) 
	{
		int data_len = data.length;

		for (int i=0; i < data_len; i++) 
		{
			if ( data[i] == key  )
				return i;
		}
		return -1;
	}

	/**
	 * A plain search that restarts after a mismatch. The pattern must not be empty.
	 */
	public static int indexOf(char[] data, char[] pattern) 
	{
		int out = -1;

		// Move through data until at or past where the pattern
		// could match. Since the loop is executed while
		// at least one byte remains, this works even in
		// the case of empty data or no match.
		int i=0, j = 0;
		int data_len = data.length;
		int pattern_len = pattern.length;

		for (; i < data_len; i++) 
		{	
			if ( pattern[j] == data[i]  )
			{
				j++;
			} 
			else
			{			
				if ( j > 0)
				{
					// Moves i back to the start of the partial match; the loop's i++ then tries
					// the next start position.
					i -= j;
				}

				j = 0;
			}

			// If there is a char match as well as a full
			// substring match, then return
			if (j == pattern_len) 
			{
				out = i - pattern_len + 1;
				break;
			}
		}

		return out;
	}


	/**
	 * Like indexOf(char[], char[]) but starts looking at offset; the result is still an index into
	 * all of data.
	 */
	public static int indexOf(char[] data, int offset, char[] pattern) 
	{
		int out = -1;

		// Move through data until at or past where the pattern
		// could match. Since the loop is executed while
		// at least one byte remains, this works even in
		// the case of empty data or no match.
		int i=offset, j= 0;
		int data_len = data.length;
		int pattern_len = pattern.length;

		for (; i < data_len; i++) 
		{	
			if ( pattern[j] == data[i]  )
			{
				j++;
			} 
			else
			{			
				if ( j > 0)
				{
					i -= j;
				}

				j = 0;
			}

			// If there is a char match as well as a full
			// substring match, then return
			if (j == pattern_len) 
			{
				out = i - pattern_len + 1;
				break;
			}
		}

		return out;
	}


	/**
	 * Starts at offset and returns an index into all of data, or -1.
	 */
	public static int indexOf(byte[] data, int offset, byte[] pattern) 
	{
		int out = -1;

		// Move through data until at or past where the pattern
		// could match. Since the loop is executed while
		// at least one byte remains, this works even in
		// the case of empty data or no match.
		int i=offset, j= 0;
		int data_len = data.length;
		int pattern_len = pattern.length;
		int[] failure = failureTable(pattern);

		for (; i < data_len; i++) 
		{
			// Move backwards through the substring until
			// back to the initial substring (j=0),
			// or until there is a char match (data[i+j]==pattern[j])
			while (j > 0 && pattern[j] != data[i]) 
			{
				j = failure[j-1];
			}

			// If there is a char match (data[i+j]==pattern[j])
			// then increment j and let the above while
			// loop be executed again on the next index
			// in the data for-loop.
			if (pattern[j] == data[i]) 
			{
				j++;
			}

			// If there is a char match as well as a full
			// substring match, then return
			if (j == pattern_len) 
			{
				out = i - pattern_len + 1;
				break;
			}
		}

		return out;
	}


	/**
	 * Finds the last match by comparing from the end of the pattern; the result is the index of
	 * the match's first byte.
	 */
	public static int lastIndexOf(byte[] data, byte[] pattern) 
	{
		int out = -1;

		// Move backwards through data, matching the pattern
		// from its last byte towards its first.
		int i=0, j= 0;
		int data_len = data.length;
		int pattern_len = pattern.length;
		int[] failure = backwardFailureTable(pattern);

		for ( i = data_len-1; i >= 0; i--) 
		{
			while (j > 0 && pattern[pattern_len - j - 1] != data[i]) 
			{
				j = failure[j-1];
			}

			if (pattern[pattern_len - j - 1] == data[i]) 
			{
				j++;
			}

			// full match: i is the start of the pattern
			if (j == pattern_len) 
			{
				out = i;
				break;
			}
		}

		return out;
	}
	
	
	/**
	 * Same as the method above, but the search begins at offset and goes towards the start. An
	 * offset past the end gives -1.
	 */
	public static int lastIndexOf(byte[] data, int offset, byte[] pattern) 
	{
		int out = -1;

		// Move backwards from offset, matching the pattern
		// from its last byte towards its first.
		int i = 0, j  = 0;
		int data_len = data.length;
		int pattern_len = pattern.length;
		int[] failure = backwardFailureTable(pattern);

		if (offset >= data_len)
			return -1;

		for ( i = offset; i >= 0; i--) 
		{
			while (j > 0 && pattern[pattern_len - j - 1] != data[i]) 
			{
				j = failure[j-1];
			}

			if (pattern[pattern_len - j - 1] == data[i]) 
			{
				j++;
			}

			// full match: i is the start of the pattern
			if (j == pattern_len) 
			{
				out = i;
				break;
			}
		}

		return out;
	}

	/**
	 * end_index is clamped to the last index, so passing a large value searches the whole array.
	 */
	public static int lastIndexOf(byte[] data, byte value, int end_index)
	{
		if ( data == null)
			return -1;

		if ( end_index < 0 )
			return -1;

		int i = 0;

		if ( end_index >= data.length )
			end_index = data.length -1;
 
		for (i = end_index; i>=0;i--)
		{
			if ( value == data[i] )
				return i;
		}
		return -1;
	}
	
	/**
	 * Only a single space at index 0 is skipped, and a '-' counts only at index 0, so " -5" reads
	 * as 0. Parsing stops at the first other byte, and there is no overflow check.
	 */
	public static int atio(byte[] arr)
	{
		if ( arr == null)
			throw new NumberFormatException();

		int num = 0;

		byte b_num =0;
		boolean flag = false;
		int i = 0;
		int arr_len = arr.length;
		for (i=0;i<arr_len;i++)
		{
			b_num = arr[i];
			if ( i==0&&b_num == ' ')
			{
				continue;
			}
			else if (b_num >= '0' && b_num <= '9' )
			{
				num = num*10 + (b_num- '0');
			}
			else
			{
				if ( b_num == '-' && i==0)
				{
					flag = true;
				}
				else
				{
					break;
				}
			}

		}

		if ( flag )
			num *= -1;

	    return num;
	}


	private static final byte[] blank = {' '};
	private static final byte[] tab = {'\t'};

	/**
	 * Reads two space-terminated integers into values[0] and values[1], sets values[2] to 100, and
	 * returns the bytes that follow. Returns null if a space is missing.
	 */
	public static byte[] array_scan_chunk(byte[] src, int[] values )
	{
		int position = 0;
		int s_position = 0;

	    position = UtilArrays.indexOf(src, s_position, UtilArrays.blank);
	    if ( position < 0)
	    	return null;

		values[0] = UtilArrays.atio(Arrays.copyOfRange(src, s_position, position));
		s_position = position + 1;

	    position = UtilArrays.indexOf(src, s_position, UtilArrays.blank);

	    if ( position < 0)
	    	return null;

		values[1] = UtilArrays.atio(Arrays.copyOfRange(src, s_position, position));
		s_position = position + 1;

	    byte[] pos = Arrays.copyOfRange(src, s_position, src.length);
			
		values[2] = 100;

		return pos;
	}

	/**
	 * Returns everything after the first tab, or null when there is no tab.
	 */
	public static byte[] array_scan_ne(byte[] src )
	{
		int position = 0;
		int s_position = 0;

	    position = UtilArrays.indexOf(src, s_position, UtilArrays.tab);
	    if ( position < 0)
	    	return null;

	    return Arrays.copyOfRange(src, position+1, src.length);
	}

	/**
	 * values[0] is the number before the first tab; the rest of the line is returned.
	 */
	public static byte[] array_scan_predicate(byte[] src, int[] values )
	{
		int position = 0;
		int s_position = 0;

	    position = UtilArrays.indexOf(src, s_position, UtilArrays.tab);
	    if ( position < 0)
	    	return null;

		values[0] = UtilArrays.atio(Arrays.copyOfRange(src, s_position, position));
		s_position = position + 1;

		byte[] str = Arrays.copyOfRange(src, s_position, src.length);
		return str;
	}

	/**
	 * Reads dest_len space-terminated integers starting at start_pos. Returns the bytes left over,
	 * or null when nothing follows or a field is missing.
	 */
	public static byte[] array_scan(byte[] src, int[] dest, int dest_len, int start_pos )
	{
		int pos = 0;
		int s_pos = start_pos;

		int i;

		for(i=0;i<dest_len;i++)
		{
		    pos = UtilArrays.indexOf(src, s_pos, UtilArrays.blank);

		    if (pos < 0)
		    	return null;

			dest[i] = UtilArrays.atio(Arrays.copyOfRange(src, s_pos, pos));

			s_pos = pos + 1;
		}

		int src_len = src.length;
		if ( s_pos < src_len )
		{
			return Arrays.copyOfRange(src, s_pos, src_len);
		}

		return null;
	}


	public static byte[] array_append(byte[] f_arr, int f_len, byte[] s_arr, int s_len )
	{
		// Copies f_len bytes from the first array and s_len from the second, for example 2+3 gives
		// 5 bytes.
		byte[] str = new byte[f_len + s_len];
		System.arraycopy(f_arr, 0, str, 0, f_len);
		System.arraycopy(s_arr, 0, str, f_len, s_len);
		return str;
	}


	public static char[] array_append(char[] f_arr, int f_len, char[] s_arr, int s_len )
	{
		char[] str = new char[f_len + s_len];
		System.arraycopy(f_arr, 0, str, 0, f_len);
		System.arraycopy(s_arr, 0, str, f_len, s_len);
		return str;
	}


	public static char[] array_append(char[] f_arr, int f_offset, int f_len, char[] s_arr, int s_offset, int s_len )
	{
		char[] str = new char[f_len + s_len];
		System.arraycopy(f_arr, f_offset, str, 0, f_len);
		System.arraycopy(s_arr, s_offset, str, f_len, s_len);
		return str;
	}


	/**
	 * Returns false when fewer than cmp_len bytes follow offset.
	 */
	public static boolean equals_n_array( byte[] src, int offset, byte[] cmp, int cmp_len )
	{
		if ( src == null )
			return false;
		
		int src_len = src.length;
		if ( (src_len - offset) < cmp_len )
			return false;

		int i = offset;
		for (;i<(offset+cmp_len);i++)
		{
			if (src[i] != cmp[ (i-offset) ])
				return false;
		}

		return true;
	}

}
