/*
 * Receives a reply target: the comment position, the nested reply position and whether that nested
 * position applies.
 */
package com.cf.xinmanhua.comment;

public interface ReplyCallback {
    void onReplySelected(int groupPosition, int childPosition, boolean isReply);
}
