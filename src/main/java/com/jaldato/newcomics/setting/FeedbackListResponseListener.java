/*
 * Volley success handler for the feedback-list request. It hides the loading layout and parses the
 * response into the activity's feedbackItems. On a good parse it records whether any items exist
 * and shows the initial view. Otherwise it shows the loading layout again in its error state and
 * toasts a failure.
 */
package com.jaldato.newcomics.setting;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.LoadingViews;

import org.json.JSONObject;

class FeedbackListResponseListener implements Response.Listener<JSONObject> {

    final FeedbackActivity activity;

    FeedbackListResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Hidden first so the success path leaves it gone; the failure branch turns it back on.
        activity.loadingLayout.setVisibility(View.GONE);
        if (ResponseParser.parseFeedbackList(activity.feedbackItems, response,
                true, "feedback")) {
            // True only when the parsed list holds at least one item; for example, 0 items gives
            // false.
            activity.showDetail = activity.feedbackItems.size() > 0;
            activity.showInitialView();
        } else {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            LoadingViews.showErrorState(activity, activity.loadingLayout,
                    activity.loadingImage, activity.loadingText);
            CustomToast.getInstance(activity, "获取反馈异常", Toast.LENGTH_SHORT).show(
                    true, R.drawable.toast_jb);
        }
    }
}
