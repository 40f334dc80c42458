/*
 * Shows a confirm dialog before logging out; the dialog gets a LogoutConfirmListener, which starts
 * the logout through the login manager.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.common.DialogHelper;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;
    LogoutClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View arg0) {
        DialogHelper.showUserSelect(activity, new LogoutConfirmListener(this), "确定退出此账号？");
    }
}
