/*
 * Same flow as the QQ logging listener, but it reports code -2; VerificationCodeCallback shows a
 * connection-failure toast for -2, so callers depend on this code value.
 */
package com.cf.xinmanhua.login;

import android.util.Log;

class LoggingWxLoginErrorListener implements com.android.volley.Response.ErrorListener {
    final LoginManager owner;

    LoggingWxLoginErrorListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("login", error.toString());
        if (owner.loginCallback != null) {
            owner.loginCallback.showError(-2, error.toString());
        }
    }
}
