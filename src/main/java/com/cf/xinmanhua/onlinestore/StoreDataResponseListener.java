/*
 * Handles a reloaded store page. It parses the shopmainpage data into a fresh ChapterCatalog,
 * saves and reapplies read states, then clears and rebuilds the main body.
 */
package com.cf.xinmanhua.onlinestore;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class StoreDataResponseListener implements Response.Listener<JSONObject> {

    final OnlineStoreActivity activity;

    StoreDataResponseListener(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Because storeData is replaced before parsing, a failed parse leaves the activity holding
        // this new catalog while the old views stay in place.
        activity.storeData = new ChapterCatalog();
        // 解析首页数据
        if (ResponseParser.parseChapterCatalog(activity.storeData, response, true, "shopmainpage")) {
            // 保存读取状态
            activity.saveReadStates();
            // 加载状态又一次prepare及布局
            activity.applyReadStates(true);

            // Emptying the container first means setupViews builds into an empty main body.
            activity.mainBody.removeAllViews();
            activity.setupViews();
        }
    }
}
