/*
 * Toggles the reset screen's password visibility by reading the current passwordVisible flag and
 * passing its negation to setPasswordVisible.
 */
package com.cf.xinmanhua.login;

import android.view.View;

class ResetPasswordPasswordToggleListener implements View.OnClickListener {
    final ResetPasswordActivity owner;

    ResetPasswordPasswordToggleListener(ResetPasswordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setPasswordVisible(!owner.passwordVisible);
    }
}
