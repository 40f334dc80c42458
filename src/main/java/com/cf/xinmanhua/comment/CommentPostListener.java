/*
 * Handles the server reply to a comment posted from the topic comment screen. On a success flag, a
 * new top-level comment (type 0) is built locally and put at the head of the activity's list,
 * while a reply (type 1) triggers a full reload of the topic's comments through
 * ReloadCommentListener. Both paths then refresh the empty view, clear the input, show the success
 * toast, run the comment task check and report the event. A failure flag or a missing field shows
 * the failure toast instead.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostListener implements Response.Listener<JSONObject> {
    final TopicCommentActivity activity;
    private final int commentType;
    private final CommentRequest request;

    CommentPostListener(TopicCommentActivity activity, int commentType, CommentRequest request) {
        this.activity = activity;
        this.commentType = commentType;
        this.request = request;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject resp) {
        try {
            if (ResponseParser.isResponseOk(resp)) {
                // getInt and getLong throw JSONException when the key is absent, which lands in
                // the catch and shows the failure toast.
                int commentId = resp.getInt("commentid");
                long commentTime = resp.getLong("commenttime");
                if (this.commentType == 0) {
                    ComicInfo sess = AppHolder.getSession();
                    ComicListResult.ComicEntry entry = new ComicListResult.ComicEntry();
                    entry.id = commentId;
                    entry.time = commentTime;
                    entry.title = this.request.content;
                    // The request's sender id and nick go into readCount and cover, the same
                    // fields buildRequest reads back as toUserId and toUserNick when someone
                    // replies to this entry.
                    entry.readCount = this.request.fromUid;
                    entry.commentCount = sess.getPageCount();
                    entry.cover = this.request.fromNick;
                    // Chapter index 5 or 4 always takes the share URL, even when it is null or
                    // empty; otherwise an empty share URL falls back to the category.
                    if (sess.getChapterIndex() == 5 || sess.getChapterIndex() == 4) {
                        entry.author = sess.getShareUrl();
                    } else if (sess.getShareUrl() != null && !sess.getShareUrl().isEmpty()) {
                        entry.author = sess.getShareUrl();
                    } else {
                        entry.author = sess.getCategory();
                    }
                    if (this.activity.commentData.items == null) {
                        this.activity.commentData.items = new ArrayList<>();
                    }
                    // Inserting at index 0 puts the new comment at the top without a server round
                    // trip.
                    this.activity.commentData.items.add(0, entry);
                    this.activity.commentAdapter.setComments(this.activity.commentData.items);
                    this.activity.commentAdapter.notifyDataSetChanged();
                } else if (1 == this.commentType) {
                    ApiRequests.requestTopicComments(this.activity.workId, this.activity.topicId, new ReloadCommentListener(this), null);
                }
                this.activity.updateEmptyView();
                this.activity.commentEdit.setText("");
                CustomToast.getInstance(this.activity, this.activity.getString(R.string.comment_success), 0).show(true, R.drawable.toast_jb);
                this.activity.checkCommentTask();
                this.activity.reportCommentEvent(commentId, this.commentType);
                // The early return keeps the failure toast below from also showing.
                return;
            }
            CustomToast.getInstance(this.activity, this.activity.getString(R.string.comment_failure), 0).show(true, R.drawable.toast_jb);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CustomToast.getInstance(this.activity, this.activity.getString(R.string.comment_failure), 0).show(true, R.drawable.toast_jb);
        }
    }
}
