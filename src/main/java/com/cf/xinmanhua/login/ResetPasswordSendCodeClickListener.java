/*
 * Handles the send-code button on the reset screen: it validates the phone, checks the network,
 * and refuses once five reset codes have been requested for that number. Otherwise it loads the
 * phone into the session, installs a VerificationCodeCallback that carries the current count,
 * disables the button, and starts the login manager's phone request.
 */
package com.cf.xinmanhua.login;

import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.NetworkUtils;

class ResetPasswordSendCodeClickListener implements View.OnClickListener {
    final ResetPasswordActivity owner;

    ResetPasswordSendCodeClickListener(ResetPasswordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.phoneNumber = owner.phoneEdit.getText().toString();
        if (owner.validatePhone(owner.phoneNumber)) {
            if (!NetworkUtils.isNetworkAvailable(owner)) {
                owner.showToast("网络错误，请检查网络设置");
                return;
            }
            int resetCount = CommonUtils.getResetPasswordCount(owner.phoneNumber);
            // For example, a stored count of 5 is blocked here, while a count of 4 goes ahead and
            // VerificationCodeCallback later writes 5.
            if (5 <= resetCount) {
                owner.showInformError(R.string.login_UnableResetPW);
                owner.hintText.setText("");
                return;
            }
            ComicInfo session = AppHolder.getSession();
            session.setUpdateTime(owner.phoneNumber);
            session.setLastChapterId("");
            session.setLastReadPage("");
            session.setChapterIndex(5);
            AppHolder.getLoginManager().setLoginCallback(new VerificationCodeCallback(this, resetCount));
            // VerificationCodeCallback.showError clickable again, so repeated taps cannot start
            // overlapping requests.
            owner.nextStepButton.setClickable(false);
            AppHolder.getLoginManager().saveLoginPhoneAndRequest();
        }
    }
}
