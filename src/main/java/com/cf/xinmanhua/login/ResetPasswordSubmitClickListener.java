/*
 * Submit button on the reset screen: it reads both inputs into the activity fields, validates them
 * in order, and submits the SMS code with country code 86.
 */
package com.cf.xinmanhua.login;

import android.view.View;

import cn.smssdk.SMSSDK;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.util.NetworkUtils;

class ResetPasswordSubmitClickListener implements View.OnClickListener {
    final ResetPasswordActivity owner;

    ResetPasswordSubmitClickListener(ResetPasswordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.password = owner.verifyCodeEdit.getText().toString();
        owner.verifyCode = owner.passwordEdit.getText().toString();
        if (owner.password == null || owner.password.length() == 0) {
            owner.showToast(R.string.login_NoVerifyCode);
        } else if (owner.verifyCode == null || owner.verifyCode.length() == 0) {
            owner.showToast(R.string.login_NoPassword);
        } else if (owner.verifyCode.length() < 6 || owner.verifyCode.length() > 12) {
            owner.showToast(R.string.login_wrongPassword);
        } else if (!NetworkUtils.isNetworkAvailable(owner)) {
            owner.showToast("重置密码失败，请检查网络设置");
        } else {
            SMSSDK.submitVerificationCode("86", owner.phoneNumber, owner.password);
        }
    }
}
