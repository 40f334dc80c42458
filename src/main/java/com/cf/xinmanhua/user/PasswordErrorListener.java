/*
 * Handles a failed password-change request by showing a connection-failed, please-retry message on
 * ModifyPasswordActivity, reached through the submit listener.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PasswordErrorListener implements Response.ErrorListener {
    final PasswordSubmitListener parent;
    PasswordErrorListener(PasswordSubmitListener parent) {
        this.parent = parent;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        parent.activity.showMessage("连接服务失败，请重试");
    }
}
