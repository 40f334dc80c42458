/*
 * Handles the home page info response. A good parse into mainPageData stores the config's
 * mainPageTime as updatetime, saves and syncs the data, and builds the home page. A failed parse
 * falls back to loadMainPage(true). The banner loads after either branch.
 */
package com.jaldato.newcomics.home;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class HomeInfoResponseListener implements Response.Listener<JSONObject> {
    final HomeActivity activity;

    HomeInfoResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("detail", "收到获取首页信息的请求<<<<<<<<<<");
        boolean parsed = ResponseParser.parseComicDetail(
                this.activity.mainPageData, response, true, "mainpage");
        if (parsed) {
            SharedPreferences sp = this.activity.getSharedPreferences(
                    "commoncfg", 0);
            SharedPreferences.Editor editor = sp.edit();
            // The stamp is committed before saveAll and syncFavoriteState run.
            editor.putString("updatetime", MyApplication.appConfig.mainPageTime);
            editor.commit();
            // isFirstLaunch is passed straight through to control how saveAll stores the parsed
            // data.
            this.activity.mainPageData.saveAll(
                    this.activity.isFirstLaunch, false);
            this.activity.mainPageData.syncFavoriteState(true);
            this.activity.setupHomePage();
            this.activity.controller.loadBanner();
        } else {
            this.activity.loadMainPage(true);
            this.activity.controller.loadBanner();
        }
    }
}
