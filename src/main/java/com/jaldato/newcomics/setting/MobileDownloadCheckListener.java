/*
 * Saves the mobile-network download switch. The new state is copied into
 * Display.ScreenConfig.keepOn and stored under isMobileDownload in the activity's preferences,
 * then an on/off toast is shown.
 */
package com.jaldato.newcomics.setting;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.Display;

class MobileDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    MobileDownloadCheckListener(SoftwareMgrActivity myActivity) {
        activity = myActivity;
    }

    final SoftwareMgrActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Display.ScreenConfig.keepOn = isChecked;
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean("isMobileDownload",isChecked);
        // commit writes synchronously, so the value is saved before the toast appears.
        editor.commit();
        CustomToast.getInstance(activity,
                        "移动网络下载 " + (isChecked ? "开启" : "关闭"),
                        0)
                .show(true, R.drawable.toast_icon);
    }
}
