package com.renlatro.client.util;

import java.util.ArrayList;

/**
 * Splits text on a plain separator (not a regular expression). Every piece is kept, empty ones
 * included, so "" gives {""} and "1,2," gives {"1","2",""}.
 */
public class strDeal {

	public static String[] split(String s, String sep) {
		ArrayList<String> list = new ArrayList<String>();
		int start = 0;
		int index = s.indexOf(sep, start);
		while (index > -1) {
			list.add(s.substring(start, index));
			start = index + sep.length();
			index = s.indexOf(sep, start);
		}
		list.add(s.substring(start));
		return list.toArray(new String[list.size()]);
	}
}
