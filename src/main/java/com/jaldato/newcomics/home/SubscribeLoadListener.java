package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class SubscribeLoadListener implements Response.Listener<JSONObject> {
    final SubscribePageFragment fragment;

    SubscribeLoadListener(SubscribePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Saving, read sync and firstLoad happen only when the recommendsubscribe lists parse. On failure
        // comicData is left as it was and the error view is shown.
        if(ResponseParser.parseComicLists(fragment.comicData, jsonObject, true, "recommendsubscribe")){
            fragment.comicData.saveToBookshelf();
            fragment.comicData.syncReadStatus(true);
            fragment.refreshList(0);
            fragment.refreshView();
            fragment.firstLoad = false;
        }else{
            fragment.showLoadError();
            fragment.refreshView();
        }
    }
}
