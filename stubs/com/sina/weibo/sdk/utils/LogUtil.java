// Stand-in for the Sina Weibo SDK's LogUtil (not served): debug logging.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
