/*
 * Handles the reply to a comment submitted from MoreCommentActivity. On success it requests a
 * reply page derived from the current total count and the position, clears the input, shows a
 * success toast, checks the comment task and tracks the action. It also broadcasts
 * "com.cf.xinmanhua.sendcomment" with the work id and refresh set to true. A non-OK reply or a
 * JSON error only shows the failure toast.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment post listener — success/failure toast, reply page request, broadcast
 */
class CommentSubmitListener implements Response.Listener<JSONObject> {
    final MoreCommentActivity activity;
    private final int position;

    CommentSubmitListener(MoreCommentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (ResponseParser.isResponseOk(response)) {
                int commentId = response.getInt("commentid");
                // Position 0 requests totalCount + 2 and position 1 requests totalCount + 1; with
                // totalCount 10 that gives 12 or 11. Any other position requests no page, but the
                // rest of the success path still runs. commentData is dereferenced here, so it
                // must already be set.
                if (position == 0) {
                    activity.requestReplyPage(activity.commentData.totalCount + 2);
                } else if (1 == position) {
                    activity.requestReplyPage(activity.commentData.totalCount + 1);
                }
                activity.editInput.setText("");
                CustomToast.getInstance(activity,
                        activity.getString(R.string.comment_success)
                        , Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                activity.checkCommentTask();
                activity.trackCommentAction(commentId, position);
                Intent localIntent = new Intent();
                localIntent.setAction("com.cf.xinmanhua.sendcomment");
                localIntent.putExtra("wid", activity.workId);
                localIntent.putExtra("refresh", true);
                activity.sendBroadcast(localIntent);
            } else {
                CustomToast.getInstance(activity, activity.getString(R.string.comment_failure), Toast.LENGTH_SHORT)
                        .show(true, R.drawable.toast_jb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.getInstance(activity, activity.getString(R.string.comment_failure), Toast.LENGTH_SHORT)
                    .show(true, R.drawable.toast_jb);
        }
    }
}
