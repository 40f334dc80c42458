/*
 * Records which comment or nested reply the user chose to answer on the topic screen, then shows
 * the reply bar labelled "回复：" with the target's name and opens the keyboard.
 */
package com.cf.xinmanhua.comment;

import android.view.inputmethod.InputMethodManager;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.data.ApiConfig;

class ReplySelectListener2 implements ReplyCallback {
    final TopicCommentActivity activity;

    ReplySelectListener2(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // com.cf.xinmanhua.comment.ReplyCallback
    public void onReplySelected(int groupPosition, int childPosition, boolean isReply) {
        // Stored before the lookup below, which reads replyGroupPos and replyChildPos back.
        this.activity.replyGroupPos = groupPosition;
        this.activity.replyChildPos = childPosition;
        this.activity.replyToReply = Boolean.valueOf(isReply);
        // 0 shows the reply bar and 8 hides the plain send button, as VISIBLE and GONE.
        this.activity.findViewById(R.id.llayout_reply).setVisibility(0);
        this.activity.findViewById(R.id.txt_send).setVisibility(8);
        ComicListResult.ComicEntry entry = this.activity.commentData.items.get(this.activity.replyGroupPos);
        // A nested reply shows its url and a comment shows its cover. Sort or status 1 shows
        // ApiConfig.officialNickname instead.
        String sendto = this.activity.replyToReply.booleanValue() ? 1 == entry.tags.get(this.activity.replyChildPos).sort ? ApiConfig.officialNickname : entry.tags.get(this.activity.replyChildPos).url : 1 == entry.status ? ApiConfig.officialNickname : entry.cover;
        this.activity.replyNickname.setText("回复：" + sendto);
        // Focusing the input first lets the soft keyboard open onto it.
        this.activity.commentEdit.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.commentEdit, 0);
    }
}
