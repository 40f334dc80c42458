/*
 * Response path for a pull refresh on the hot page. On a good parse it saves, syncs and refills
 * the list; otherwise it reapplies the hot data with false. In either case the header returns to
 * the top after 1.2 seconds.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class HotPageDelayedResponseListener implements Response.Listener<JSONObject> {
    final HotPageFragment fragment;

    HotPageDelayedResponseListener(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // State 3 shows the success tip in PullRefreshStateListener. It is set before the parse
        // result is known, so a failed parse shows it too.
        this.fragment.pullRefreshLayout.setState(3);
        boolean parsed = ResponseParser.parseHomePage(
                this.fragment.hotData, response, true, "hotpage");
        if (parsed) {
            this.fragment.hotData.saveChapters(false, false);
            this.fragment.hotData.syncReadStatus(true);
            this.fragment.fillItems(this.fragment.hotData);
            this.fragment.hotAdapter.notifyDataSetChanged();
        } else {
            this.fragment.applyHotData(false);
        }
        this.fragment.dataLoader.postDelayed(new HotPageFinishTask(this), 1200);
    }
}
