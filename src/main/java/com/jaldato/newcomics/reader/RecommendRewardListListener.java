/*
 * Fills the reward list from a server response and shows the reward section in place of the big
 * share layout. The parser's return value becomes the shown reward count. The title, icon and
 * total appear only when ProgressRecord.totalCount is positive.
 */
package com.jaldato.newcomics.reader;

import org.json.JSONObject;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ProgressRecord;
import com.jaldato.newcomics.api.ResponseParser;

class RecommendRewardListListener implements Response.Listener<JSONObject> {
    final RecommendActivity activity;

    RecommendRewardListListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onResponse(JSONObject jSONObject) {
        int parseRewardList = ResponseParser.parseRewardList(this.activity.rewardUsers, jSONObject, true, "recommendrewardlist" + this.activity.comicId);
        this.activity.rewardLayout.setVisibility(0);
        this.activity.bigShareLayout.setVisibility(8);
        // totalCount is a static field read after parsing. If it is 0 or less, the three header
        // views are hidden and the adapter is not notified.
        if (ProgressRecord.totalCount > 0) {
            this.activity.rewardTitle.setVisibility(0);
            this.activity.rewardIcon.setVisibility(0);
            this.activity.rewardTotal.setVisibility(0);
            this.activity.setRewardCount(parseRewardList);
            this.activity.rewardAdapter.notifyDataSetChanged();
            return;
        }
        this.activity.rewardTitle.setVisibility(8);
        this.activity.rewardIcon.setVisibility(8);
        this.activity.rewardTotal.setVisibility(8);
    }
}
