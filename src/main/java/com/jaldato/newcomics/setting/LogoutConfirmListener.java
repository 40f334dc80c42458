/*
 * Starts the logout and passes a LogoutCallback, which updates settings and goes home when the
 * login manager signals completion.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.cf.xinmanhua.model.AppHolder;

class LogoutConfirmListener implements View.OnClickListener {
    final LogoutClickListener outer;
    LogoutConfirmListener(LogoutClickListener outer) {
        this.outer = outer;

    }

    @Override
    public void onClick(View v) {
        AppHolder.getLoginManager().logout(new LogoutCallback(this));
    }
}
