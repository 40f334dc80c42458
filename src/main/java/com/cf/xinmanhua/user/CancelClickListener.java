/*
 * Closes the password screen by finishing ModifyPasswordActivity when the cancel control is
 * tapped.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    CancelClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
