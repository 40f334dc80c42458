/*
 * Handles the first store page response. It parses shopmainpage into the existing storeData, saves
 * and applies read states, and one second later hides the loading page and builds the views.
 */
package com.cf.xinmanhua.onlinestore;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class StoreResponseListener implements Response.Listener<JSONObject> {
    final OnlineStoreActivity activity;

    StoreResponseListener(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Set before parsing, whatever the outcome, so LoadTimeoutRunnable skips its error once
        // any response has arrived.
        activity.loadFailed = true;
        //解析shopmainpage字段中的数据
        if (ResponseParser.parseChapterCatalog(activity.storeData, response, true, "shopmainpage")) {
            // 保存读取状态
            activity.saveReadStates();
            // 加载状态又一次prepare及布局
            activity.applyReadStates(true);
            activity.mainHandler.postDelayed(new HideLoadingRunnable(this), 1000);
        } else {
            activity.showLoadError();
        }
    }
}
