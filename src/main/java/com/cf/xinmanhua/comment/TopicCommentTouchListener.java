/*
 * Closes the reply box of TopicCommentActivity when the comment list is touched while the input
 * method is active for commentEdit. It returns false so the touch still reaches the list for
 * scrolling and clicks.
 */
package com.cf.xinmanhua.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TopicCommentTouchListener implements View.OnTouchListener {
    final TopicCommentActivity activity;

    TopicCommentTouchListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = im.isActive(activity.commentEdit);
        if (isOpen) {
            activity.hideReplyBox();
        }
        return false;
    }
}
