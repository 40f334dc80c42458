/*
 * Handles the response to a reward submit. It always closes the loading dialog first. On a parsed
 * success it thanks the user, refreshes the reward section and reports the record; otherwise it
 * shows the server's message.
 */
package com.jaldato.newcomics.reader;

import org.json.JSONObject;

import com.android.volley.Response;
import com.cf.xinmanhua.model.BillRecord;
import com.jaldato.newcomics.api.ResponseParser;

class RecommendSaveListener implements Response.Listener<JSONObject> {
    final RecommendActivity activity;

    RecommendSaveListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onResponse(JSONObject jSONObject) {
        this.activity.loadingDialog.cancel();
        if (ResponseParser.parseRewardSubmit(new BillRecord(), jSONObject)) {
            this.activity.showAppreciate();
            this.activity.refreshRewardSection();
            this.activity.reportRewardRecord();
            return;
        }
        this.activity.showServerMessage(jSONObject);
    }
}
