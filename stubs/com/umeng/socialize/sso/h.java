// Stand-in for Umeng social share's QQ handler (obfuscated as com.umeng.socialize.sso.h; not served).
package com.umeng.socialize.sso;

import android.app.Activity;

public class h extends q {
    public h(Activity activity, String appId, String appKey) {
    }
}
