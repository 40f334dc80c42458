// Stand-in for Umeng push's PushAgent (not served by Maven Central). The push service is not
// rebuilt: enabling it registers nothing and no push message arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void enable() {
    }
}
