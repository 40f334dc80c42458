/*
 * Volley error listener for a WeChat login request; it reports the error to the login callback
 * with code -1 and logs nothing.
 */
package com.cf.xinmanhua.login;

class WxLoginErrorListener implements com.android.volley.Response.ErrorListener {
    final LoginManager owner;

    WxLoginErrorListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (owner.loginCallback != null) {
            owner.loginCallback.showError(-1, error.toString());
        }
    }
}
