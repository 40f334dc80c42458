/*
 * Tencent UI listener for the QQ authorization step of LoginManager: success moves on to fetching
 * the QQ user profile, an error is reported to the login callback with code -1, and a cancel
 * resets that callback.
 */
package com.cf.xinmanhua.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqAuthUiListener implements IUiListener {
    final LoginManager owner;

    QqAuthUiListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(UiError arg0) {
        if (owner.loginCallback != null) {
            owner.loginCallback.showError(-1, arg0.toString());
        }
    }

    @Override
    public void onComplete(Object arg0) {
        owner.fetchQqUserInfo();
    }

    @Override
    public void onCancel() {
        if (owner.loginCallback != null) {
            owner.loginCallback.reset();
        }
    }
}
