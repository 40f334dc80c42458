/*
 * Hides the reply input of MoreCommentActivity when the view it is attached to is touched while
 * the input method is active for editInput. It returns false so the touch is not consumed and
 * normal scrolling and clicks still happen.
 */
package com.cf.xinmanhua.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MoreCommentTouchListener implements View.OnTouchListener {
    final MoreCommentActivity activity;

    MoreCommentTouchListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = im.isActive(activity.editInput);
        if (isOpen) {
            activity.hideReplyInput();
        }
        return false;
    }
}
