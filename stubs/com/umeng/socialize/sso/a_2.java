// Stand-in for Umeng social share's QZone handler (obfuscated as com.umeng.socialize.sso.a_2; not served).
package com.umeng.socialize.sso;

import android.app.Activity;

public class a_2 extends q {
    public a_2(Activity activity, String appId, String appKey) {
    }
}
