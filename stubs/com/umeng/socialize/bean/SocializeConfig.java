// Stand-in for Umeng social share (com.umeng.socialize, not served): the share service's settings. No platform
// handler is registered with the stand-in, so none is found for an activity result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.q;

public class SocializeConfig {
    /** The platform handler waiting for the activity result requestCode, or null. */
    public q a(int requestCode) {
        return null;
    }

    /** Closes the service's own toasts. */
    public void i() {
    }
}
