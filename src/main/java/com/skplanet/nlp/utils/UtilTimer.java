/*
 * Formats elapsed milliseconds as seconds, e.g. 1500 gives "1.5 sec", or as clock fields read in
 * the default time zone without zero padding.
 */
package com.skplanet.nlp.utils;

import java.util.Calendar;

/*
 * time checker
 */

public class UtilTimer {

	// time_diff functions
	public static final String timeDiff(long start_time, long end_time) {
		return ((end_time - start_time) / 1000f) + " sec";
	}
	
	public static final String formatTime(long time_period) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time_period);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		int milli_sec = c.get(Calendar.MILLISECOND);
		
		return hour + " : " + minute + " : " + second + "." + milli_sec;
		
	}
	
}
