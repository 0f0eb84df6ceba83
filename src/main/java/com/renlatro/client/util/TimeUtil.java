package com.renlatro.client.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a time as text for the ackdate attribute of the request bodies, e.g.
 * "2012-05-08 10:15:30".
 */
public class TimeUtil {

	public static String toString(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(millis));
	}
}
