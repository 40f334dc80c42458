/*
 * Reacts to a tap on a comment or on a nested reply in MoreCommentActivity. It stores the chosen
 * group, child and kind in the activity's shared fields, swaps the send button for the reply bar,
 * labels the bar with the target's nickname, and opens the soft keyboard on editInput. group must
 * index commentData.items, and when isChild is true child must index that entry's tags, or the
 * lookups throw.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.data.ApiConfig;

class ReplySelectListener implements ReplyCallback {
    final MoreCommentActivity activity;

    ReplySelectListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplySelected(int group, int child, boolean isChild) {
        activity.replyPosition = group;
        activity.subReplyPosition = child;
        activity.isSubReply = isChild;
        activity.findViewById(R.id.llayout_reply).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.txt_send).setVisibility(View.GONE);
        ComicListResult.ComicEntry mainComment = activity.commentData.items.get(activity.replyPosition);
        String nickname;
        if (activity.isSubReply) {
            // sort 1 marks an admin sub-reply, shown under ApiConfig.officialNickname instead of
            // its url.
            if (1 == mainComment.tags.get(activity.subReplyPosition).sort) {
                nickname = ApiConfig.officialNickname;
            } else {
                // Ordinary sub-replies keep the author's nickname in url, while top-level comments
                // keep it in cover.
                nickname = mainComment.tags.get(activity.subReplyPosition).url;
            }
        } else {
            if (1 == mainComment.status) {
                nickname = ApiConfig.officialNickname;
            } else {
                nickname = mainComment.cover;
            }
        }
        activity.replyNickname.setText("回复：" + nickname);
        activity.editInput.requestFocus();
        // 显示输入法
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.editInput, 0);
    }
}
