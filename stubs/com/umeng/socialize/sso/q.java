// Stand-in for Umeng social share's platform handler base (obfuscated as com.umeng.socialize.sso.q; not
// served). The platform clients are not rebuilt: none counts as installed, so callers show
// their not-installed message and share nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class q {
    /** Registers the platform with the share service. */
    public void h() {
    }

    /** Whether the platform's client app is installed. */
    public boolean i() {
        return false;
    }

    /** Takes the platform's sign-in activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
