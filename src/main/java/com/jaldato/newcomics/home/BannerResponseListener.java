/*
 * Handles the server's banner response. On a good parse into the controller's bannerData, it
 * records the config's last sync time under rollingmtime and shows the banner. On a failed parse,
 * it loads the cached copy instead.
 */
package com.jaldato.newcomics.home;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class BannerResponseListener implements Response.Listener<JSONObject> {
    final BannerController bannerController;

    BannerResponseListener(BannerController bannerController) {
        this.bannerController = bannerController;
    }

    @Override
    public void onResponse(JSONObject response) {
        boolean parsed = ResponseParser.parseChapterRecords(
                this.bannerController.bannerData, response, true, "banner");
        if (parsed) {
            SharedPreferences sp = this.bannerController.activity
                    .getSharedPreferences("commoncfg", 0);
            SharedPreferences.Editor editor = sp.edit();
            // This stamp is what isRollingDue compares with, so later loadBanner calls read the
            // cache until the sync time changes.
            editor.putLong("rollingmtime",
                    MyApplication.appConfig.lastSyncTime);
            // commit writes synchronously, so the stamp is stored before showBanner runs.
            editor.commit();
            this.bannerController.showBanner();
        } else {
            this.bannerController.loadBannerFromCache();
        }
    }
}
