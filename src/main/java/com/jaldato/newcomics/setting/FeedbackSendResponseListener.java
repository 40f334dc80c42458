/*
 * Volley success handler for a feedback send. It marks the send done, closes the loading dialog
 * and clears the sending flag, then either toasts a failure or, on an OK response, turns the text
 * of the active opinion box into an ActionRecord. That record is appended to feedbackItems and the
 * box is emptied. The list view is then switched on or refreshed.
 */
package com.jaldato.newcomics.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ActionRecord;
import com.jaldato.newcomics.data.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

class FeedbackSendResponseListener implements Response.Listener<JSONObject> {

    final FeedbackActivity activity;

    FeedbackSendResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // end timeout timer
        activity.sendDone = true;
        // Cancelled before the OK check, so the dialog closes on both a good and a bad response.
        activity.loadingDialog.cancel();
        activity.sending = false;

        if (!ResponseParser.isResponseOk(response)) {
            CustomToast.getInstance(
                    activity, activity.getString(R.string.feedback_sendFAIL),
                    Toast.LENGTH_SHORT).show(true,
                    R.drawable.toast_jb);
        } else {
            CustomToast.getInstance(
                    activity, activity.getString(R.string.feedback_sendOK),
                    Toast.LENGTH_SHORT).show(true,
                    R.drawable.toast_icon);
            activity.findViewById(R.id.empty_feedback_layout).setVisibility(
                    View.GONE);
            ActionRecord feedback = new ActionRecord();
            feedback.type = 0;
            // The box is chosen by showDetail at response time: the bottom box when true, the top
            // box when false.
            EditText editText = (EditText) (activity.findViewById(activity.showDetail ? R.id.editTextOpinionBottom
                    : R.id.editTextOpinion));
            feedback.value = editText.getText().toString();
            editText.setText("");
            // The record is stamped with the local time to the minute, in the pattern shown.
            feedback.extra = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date());
            activity.feedbackItems.add(feedback);

            // Action 1010 is reported only when maxRetry equals 1, with the record type (always 0
            // here) under "id".
            if (ApiConfig.maxRetry == 1) {
                HashMap<String, Integer> data = new HashMap<String, Integer>();
                data.put("id", feedback.type);
                ApiRequests.reportAction(1010,
                        data, null, null);
            }

            // The first successful send switches from the empty view to the detail list. Later
            // sends refresh the adapter and scroll to the last row; for example, with 5 rows the
            // selection goes to index 4.
            if (!activity.showDetail) {
                activity.showDetail = true;
                activity.showDetailView();
            } else {
                activity.feedbackAdapter.notifyDataSetChanged();
                // The guard keeps setSelection from getting -1 when the adapter is empty.
                if (activity.feedbackAdapter.getCount() > 0) {
                    activity.feedbackListView.setSelection(activity.feedbackAdapter
                            .getCount() - 1);
                }
            }
        }
    }
}
