/*
 * Volley error listener for the reset-password login request; any network failure only shows a
 * retry toast through the handler's activity.
 */
package com.cf.xinmanhua.login;

class ResetPasswordErrorListener implements com.android.volley.Response.ErrorListener {
    final ResetPasswordHandler owner;

    ResetPasswordErrorListener(ResetPasswordHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.owner.showToast("连接服务失败，请重试");
    }
}
