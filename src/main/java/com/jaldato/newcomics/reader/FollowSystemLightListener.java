/*
 * Handles the follow-system-light checkbox. It stores the new state in the shared static flag,
 * reapplies savedBrightness after the change and persists the flag under "followsyslight" in
 * "commoncfg".
 */
package com.jaldato.newcomics.reader;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jaldato.newcomics.MyApplication;

class FollowSystemLightListener implements CompoundButton.OnCheckedChangeListener {
    final BaseReaderActivity activity;

    FollowSystemLightListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        BaseReaderActivity.followSysLight = z;
        this.activity.setScreenBrightness(BaseReaderActivity.savedBrightness);
        SharedPreferences.Editor edit = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0).edit();
        edit.putBoolean("followsyslight", BaseReaderActivity.followSysLight);
        // The manual brightness is written to "savelightval" only when following is switched off.
        if (!BaseReaderActivity.followSysLight) {
            edit.putInt("savelightval", BaseReaderActivity.savedBrightness);
        }
        edit.commit();
    }
}
