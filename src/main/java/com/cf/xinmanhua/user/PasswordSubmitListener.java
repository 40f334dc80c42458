/*
 * Validates the old and new password fields and, when the network is available, sends a
 * change-password request. Its reply goes to PasswordResponseListener and any failure goes to
 * PasswordErrorListener. The checks run in a fixed order, and the first one that fails shows its
 * message and stops the submit.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.NetworkUtils;

class PasswordSubmitListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;
    PasswordSubmitListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String oldPassWord = activity.oldPasswordEdit.getText().toString();
        String newPassWord = activity.newPasswordEdit.getText().toString();
        // Emptiness is tested before length so that an empty field gets its own message rather
        // than the length message.
        if(oldPassWord == null || oldPassWord.length() == 0){
            activity.showMessage(activity.getResources().getString(R.string.login_NoOldPassword));
            return;
        }
        if(newPassWord == null || newPassWord.length() == 0){
            activity.showMessage(activity.getResources().getString(R.string.login_NoNewPassword));
            return;
        }
        // Accepted lengths are 6 to 12 inclusive. For example, "abc12" (5 characters) and any
        // 13-character entry are rejected, while "abc123" passes.
        if(oldPassWord.length() < 6 || oldPassWord.length() > 12){
            activity.showMessage(activity.getResources().getString(R.string.login_wrongOldPassword));
            return;
        }
        if(newPassWord.length() < 6 || newPassWord.length() > 12){
            activity.showMessage(activity.getResources().getString(R.string.login_wrongNewPassword));
            return;
        }

        if(NetworkUtils.isNetworkAvailable(activity) == false){
            activity.showMessage("修改密码失败：请检查网络设置");
        }else{
            // Identical passwords are caught only after the network check, so when offline the
            // network message is shown instead.
            if(oldPassWord.equals(newPassWord)){
                activity.showMessage("新密码与旧密码不能相同");
            }else{
                // Sends the session's update time together with both passwords.
                ApiRequests.requestChangePassword(AppHolder.getSession().getUpdateTime(),oldPassWord,newPassWord, new PasswordResponseListener(this), new PasswordErrorListener(this));
            }
        }

    }
}
