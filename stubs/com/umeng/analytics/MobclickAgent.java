// Stand-in for Umeng analytics' MobclickAgent (not served by Maven Central). The analytics service
// is not rebuilt: page starts and stops are not reported anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
