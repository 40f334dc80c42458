/*
 * Records which comment or nested reply the user chose to answer on the detail screen, then opens
 * the reply bar with a "回复：" label and brings up the keyboard.
 */
package com.cf.xinmanhua.comment;

import android.view.inputmethod.InputMethodManager;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.data.ApiConfig;

class DetailReplyCallback implements ReplyCallback {
    final DetailCommentManager parent;

    DetailReplyCallback(DetailCommentManager p) {
        this.parent = p;
    }

    @Override // com.cf.xinmanhua.comment.ReplyCallback
    public void onReplySelected(int groupPosition, int childPosition, boolean isReply) {
        // These indices and the flag are what buildRequest reads when the reply is sent, and the
        // lookup below reads them back.
        this.parent.replyGroupIndex = groupPosition;
        this.parent.replyChildIndex = childPosition;
        this.parent.isReplyToReply = Boolean.valueOf(isReply);
        // Shows the reply bar (0 is VISIBLE) and hides the plain send button (8 is GONE).
        this.parent.detailUI.getActivity().findViewById(R.id.llayout_reply).setVisibility(0);
        this.parent.detailUI.getActivity().findViewById(R.id.txt_send).setVisibility(8);
        ComicListResult.ComicEntry entry = this.parent.commentData.items.get(this.parent.replyGroupIndex);
        // A nested reply shows its url and a comment shows its cover. Sort or status 1 shows
        // ApiConfig.officialNickname instead.
        String sendto = this.parent.isReplyToReply.booleanValue() ? 1 == entry.tags.get(this.parent.replyChildIndex).sort ? ApiConfig.officialNickname : entry.tags.get(this.parent.replyChildIndex).url : 1 == entry.status ? ApiConfig.officialNickname : entry.cover;
        this.parent.replyNickname.setText("回复：" + sendto);
        // Focusing the input first lets the soft keyboard open onto it.
        this.parent.commentInput.requestFocus();
        ((InputMethodManager) this.parent.detailUI.getActivity().getSystemService("input_method")).showSoftInput(this.parent.commentInput, 0);
    }
}
