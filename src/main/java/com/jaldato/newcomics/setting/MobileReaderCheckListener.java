/*
 * Saves the mobile-network reading switch. The state goes into Display.ScreenConfig.fullScreen and
 * the isMobileReader preference, an action report may be sent, and an on/off toast confirms the
 * change.
 */
package com.jaldato.newcomics.setting;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Display;

import java.util.HashMap;

class MobileReaderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SoftwareMgrActivity activity;
    MobileReaderCheckListener(SoftwareMgrActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Display.ScreenConfig.fullScreen = isChecked;

        SharedPreferences.Editor editor = activity.prefs
                .edit();
        editor.putBoolean("isMobileReader", isChecked);
        editor.commit();
        // The report is sent only when ApiConfig.maxRetry equals 1; it carries a sort value of 1
        // when switched on and 0 when off, with 1009 as the first argument.
        if (1 == ApiConfig.maxRetry) {
            int sort = isChecked ? 1 : 0;
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("sort", sort);
            ApiRequests.reportAction(
                    1009,
                    map, null, null);

        }
        CustomToast.getInstance(activity,
                        "移动网络阅读 " + (isChecked ? "开启" : "关闭"),
                        0)
                .show(true, R.drawable.toast_icon);

    }
}
