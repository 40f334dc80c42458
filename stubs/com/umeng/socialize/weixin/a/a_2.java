// Stand-in for Umeng social share's WeChat handler (obfuscated as com.umeng.socialize.weixin.a.a_2; not served).
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.q;

public class a_2 extends q {
    public boolean toCircle;

    public a_2(Context context, String appId, String appSecret) {
    }

    /** Whether the service shows its own toasts; the stand-in shows none. */
    public void a(boolean showToast) {
    }

    /** Shares to the WeChat circle instead of a friend. */
    public void c(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
