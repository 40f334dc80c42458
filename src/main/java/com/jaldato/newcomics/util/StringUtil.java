/*
 * Joins a map into comma-separated key:value pairs, and tests strings for null or blank.
 */
package com.jaldato.newcomics.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringUtil {

	/** 将map转化成字符串
	 */
	public static String mapToString(Map<String, Integer> params) {
		if (params != null) {
			Set<String> keys = params.keySet();
			String val = "";
			for (Iterator<String> ite = keys.iterator(); ite.hasNext();) {
				String key = ite.next();
				// A null value throws NullPointerException on unboxing.
				int value = params.get(key);
				// The comma goes only between pairs: {a=1, b=2} gives a:1,b:2 in key-set order; an
				// empty map gives an empty string.
				if (ite.hasNext()) {
					val += key + ":" + value + ",";
				} else {
					val += key + ":" + value;
				}
			}

			return val;
		}
		return null;
	}
	
	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String param) {
		if (param == null || param.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
