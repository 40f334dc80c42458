/*
 * Handles the server's reply to a comment posted through DetailCommentManager. On an OK reply it
 * reads the new comment id, reloads the comments, clears the input and shows a success toast. It
 * then checks the comment task and reports the event with the position given at construction. A
 * non-OK reply, or a missing or non-integer commentid, shows the failure toast instead.
 */
package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post response listener: success/failure toast + reload + award
 */
class CommentPostListener2 implements Response.Listener<JSONObject> {
    final DetailCommentManager owner;
    /**
     * Only passed to reportCommentEvent together with the new comment id.
     */
    private final int position;

    CommentPostListener2(DetailCommentManager detailCommentManager, int position) {
        this.owner = detailCommentManager;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (ResponseParser.isResponseOk(response)) {
                // getInt throws JSONException when commentid is absent or not a number. Control
                // then lands in the catch below before any reload, input clearing or reporting
                // happens.
                int commentId = response.getInt("commentid");
                owner.loadComments();
                owner.commentInput.setText("");
                CustomToast.getInstance(owner.detailUI.getActivity(),
                        owner.detailUI.getActivity().getString(R.string.comment_success)
                        , Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                owner.checkCommentTask();
                owner.reportCommentEvent(commentId, position);
            } else {
                CustomToast.getInstance(owner.detailUI.getActivity(), owner.detailUI.getActivity().getString(R.string.comment_failure), Toast.LENGTH_SHORT)
                        .show(true, R.drawable.toast_jb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.getInstance(owner.detailUI.getActivity(), owner.detailUI.getActivity().getString(R.string.comment_failure), Toast.LENGTH_SHORT)
                    .show(true, R.drawable.toast_jb);
        }
    }
}
