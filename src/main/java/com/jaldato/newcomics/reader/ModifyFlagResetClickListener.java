/*
 * Dismisses the modify hint: it hides the hint view, the top menu tip and the bottom menu's modify
 * state, then clears a flag in the activity's preferences that depends on orientation.
 */
package com.jaldato.newcomics.reader;

import android.content.SharedPreferences;
import android.view.View;

class ModifyFlagResetClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;
    private final int orientation;

    ModifyFlagResetClickListener(BaseReaderActivity baseReaderActivity, int i) {
        this.activity = baseReaderActivity;
        this.orientation = i;
    }

    public void onClick(View view) {
        this.activity.modifyHintView.setVisibility(8);
        this.activity.topMenu.hideModifyTip();
        this.activity.bottomMenu.resetModifyState();
        // With no preferences, the views are still hidden but the stored flag is left unchanged.
        if (this.activity.preferences != null) {
            SharedPreferences.Editor edit = this.activity.preferences.edit();
            // orientation 0 maps to "modify_portrait"; any other value, such as 1, maps to
            // "modify_landscape".
            String str = this.orientation == 0 ? "modify_portrait" : "modify_landscape";
            edit.putBoolean(str, false);
            edit.commit();
        }
    }
}
