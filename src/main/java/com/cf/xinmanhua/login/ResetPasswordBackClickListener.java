/*
 * Back button on the reset-password screen: it opens UserLoginActivity explicitly, then finishes
 * the reset screen so that screen is not left on the back stack.
 */
package com.cf.xinmanhua.login;

import android.content.Intent;
import android.view.View;

class ResetPasswordBackClickListener implements View.OnClickListener {
    final ResetPasswordActivity owner;

    ResetPasswordBackClickListener(ResetPasswordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(owner, UserLoginActivity.class);
        owner.startActivity(it);
        owner.finish();
    }
}
