/*
 * Switches image quality between two modes. The button's current label picks the mode, which is
 * stored as sectionIndex, applied through onReaderUpdated and announced with a toast kept in
 * refreshTimer. When ApiConfig.maxRetry is 1, the switch is also reported as action 2008.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;
import java.util.Map;

class SeeModeSwitchClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    SeeModeSwitchClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        MyApplication.shouldRefresh = true;
        // A label equal to reader_see_smooth selects mode 0; any other label selects mode 1.
        if (this.activity.bottomMenu.getSeeModeBtn().getText().toString().equals(this.activity.getResources().getString(R.string.reader_see_smooth))) {
            this.activity.bottomMenu.updateSeeMode(0);
            this.activity.sectionIndex = 0;
        } else {
            this.activity.bottomMenu.updateSeeMode(1);
            this.activity.sectionIndex = 1;
        }
        this.activity.onReaderUpdated();
        // sectionIndex 1 shows the switch-to-high text, and 0 shows the switch-to-smooth text.
        this.activity.refreshTimer = CustomToast.getInstance(this.activity, 1 == this.activity.sectionIndex ? this.activity.getString(R.string.reader_switch_high) : this.activity.getString(R.string.reader_switch_smooth), 0);
        this.activity.refreshTimer.show(false, 0);
        if (1 == ApiConfig.maxRetry) {
            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put("id", Integer.valueOf(this.activity.comicInfo.comicId));
            hashMap.put("quality", Integer.valueOf(this.activity.sectionIndex));
            // net is sent as 0 when pageMode is 1, and as 1 for any other pageMode.
            hashMap.put("net", Integer.valueOf(ApiConfig.pageMode == 1 ? 0 : 1));
            ApiRequests.reportAction(2008, hashMap, null, null);
        }
    }
}
