/*
 * Login callback installed by the send-code listener, where showError also carries the result of
 * the phone check. Codes 1023, 1028 and -2 show error toasts. Any other code requests an SMS code,
 * moves the screen on, and raises the per-phone reset counter in the historydata preferences. The
 * button is made clickable again in every case, and the other callbacks do nothing.
 */
package com.cf.xinmanhua.login;

import android.content.SharedPreferences;

import cn.smssdk.SMSSDK;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.callback.ViewController;
import com.cf.xinmanhua.model.ComicInfo;

class VerificationCodeCallback extends ViewController {
    final ResetPasswordSendCodeClickListener owner;
    private final int retryCount;

    VerificationCodeCallback(ResetPasswordSendCodeClickListener owner, int count) {
        this.owner = owner;
        this.retryCount = count;
    }

    @Override
    public void showError(int code, String error) {
        if (1023 == code) {
            owner.owner.showToast(R.string.login_wrongPhonNum);
        } else if (1028 == code) {
            owner.owner.showToast("该手机号未注册");
        } else if (-2 == code) {
            owner.owner.showToast("连接服务失败，请重试");
        } else {
            SMSSDK.getVerificationCode("86", owner.owner.phoneNumber);
            owner.owner.showCompleteStep();
            // Track how many reset codes were requested for this phone number
            SharedPreferences.Editor editor = owner.owner.getSharedPreferences("historydata", 0).edit();
            // The timestamp is stored only for the first request: a count of 0 saves the time and
            // writes 1, and later requests keep that first time.
            if (retryCount == 0) {
                editor.putLong("reset_password_time" + owner.owner.phoneNumber, System.currentTimeMillis());
            }
            editor.putInt("reset_password_count" + owner.owner.phoneNumber, retryCount + 1);
            editor.commit();
        }
        owner.owner.nextStepButton.setClickable(true);
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void applyState(ComicInfo state) {
    }

    @Override
    public void release() {
    }
}
