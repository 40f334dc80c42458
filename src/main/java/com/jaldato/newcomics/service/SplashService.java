/*
 * Runs once per start intent on the IntentService worker thread. It requests splash info only when
 * the configured splash group id differs from old_groupid in commoncfg. splashConfig and the two
 * counters are shared state, filled and updated by SplashInfoListener and SplashImageCallback.
 */
package com.jaldato.newcomics.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.Catalog;

import java.util.ArrayList;

public class SplashService extends IntentService {

    Catalog splashConfig = new Catalog();
    int completedCount = 0;
    int failedCount = 0;
    private ArrayList<Catalog.CatalogEntry> images = new ArrayList<Catalog.CatalogEntry>();

    public SplashService() {
        super("splash_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences commonCfg =
                getSharedPreferences("commoncfg", Context.MODE_PRIVATE);

        // The default of 0 means a first run requests splash info unless the configured group id
        // is also 0.
        int oldGroupId = commonCfg.getInt("old_groupid", 0);
        // 当启动图分组发生改变时，下载启动界面图片
        if (MyApplication.appConfig.splashGroupId != oldGroupId) {
            ApiRequests.requestSplash(new SplashInfoListener(this), null);
        }
    }
}
