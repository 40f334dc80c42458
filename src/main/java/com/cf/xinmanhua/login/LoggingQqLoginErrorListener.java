/*
 * Volley error listener for a LoginManager request: it logs the error under the "login" tag and,
 * if a login callback is set, reports the error text with code -1.
 */
package com.cf.xinmanhua.login;

import android.util.Log;

class LoggingQqLoginErrorListener implements com.android.volley.Response.ErrorListener {
    final LoginManager owner;

    LoggingQqLoginErrorListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("login", error.toString());
        if (owner.loginCallback != null) {
            owner.loginCallback.showError(-1, error.toString());
        }
    }
}
