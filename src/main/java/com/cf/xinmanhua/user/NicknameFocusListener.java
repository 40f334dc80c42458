/*
 * On tap, moves focus into the nickname field and makes the save button visible so the edit can be
 * submitted.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class NicknameFocusListener implements View.OnClickListener {
    final ModifyNicknameActivity activity;
    NicknameFocusListener(ModifyNicknameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.nicknameEdit.requestFocus();
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
