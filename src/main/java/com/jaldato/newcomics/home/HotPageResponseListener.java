/*
 * Handles the hot page response. A good parse hides the loading page, saves the chapters, syncs
 * the read status, refills the items and refreshes the adapter. A failed parse reapplies the hot
 * data with false.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class HotPageResponseListener implements Response.Listener<JSONObject> {
    final HotPageFragment fragment;

    HotPageResponseListener(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        boolean parsed = ResponseParser.parseHomePage(
                this.fragment.hotData, response, true, "hotpage");
        if (parsed) {
            this.fragment.loadingPage.setVisibility(View.GONE);
            // needsLoad is passed to saveChapters here, whereas the pull-refresh path always
            // passes false.
            this.fragment.hotData.saveChapters(this.fragment.needsLoad, false);
            this.fragment.hotData.syncReadStatus(true);
            this.fragment.fillItems(this.fragment.hotData);
            this.fragment.hotAdapter.notifyDataSetChanged();
        } else {
            this.fragment.applyHotData(false);
        }
    }
}
