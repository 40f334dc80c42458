/*
 * Each method writes a debug message under the fixed tag in its name: volley, login or trace.
 */
package com.jaldato.newcomics.common;

import android.util.Log;

public class Logger2 {
	public static void logVolley(String msg) {
		Log.d("volley", msg);
	}

	public static void logLogin(String msg) {
		Log.d("login", msg);
	}

	public static void logTrace(String msg) {
		Log.d("trace", msg);
	}
}
