/*
 * Gathers space-separated debug pieces in one static buffer. done_adding_info prints them as a
 * line to standard output and clears the buffer; an empty buffer prints nothing.
 */
package com.skplanet.nlp.utils;

/**
 * <pre>
 * 디버깅용 {@code UtilInfoPrinter}.
 * </pre>
 */
public class UtilInfoPrinter 
{
	private static StringBuffer sb = null;

	static
	{
		sb = new StringBuffer();
	}

	public static void done_adding_info()
	{
		String data = sb.toString();
		if ( data == null || data.length() == 0 )
		{
			return ;
		}

		System.out.println(sb);

		sb.setLength(0);
	}

	public static void add_info(int info)
	{
	    UtilInfoPrinter.add_info( String.valueOf(info) );
	}

	public static void add_info(byte[] info)
	{
		if ( info == null )
			return ;
	
	    UtilInfoPrinter.add_info( new String(info) );
	}

	public static void add_info(String info)
	{
	    sb.append( info ).append(" ");
	}
}
