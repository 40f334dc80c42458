/*
 * Tells whether the soft keyboard is up by comparing the visible window frame with the root
 * layout's height on each layout pass. This only happens while the input bar is visible. When the
 * keyboard closes, the typed text is copied into boundingView and the bar is hidden. While the
 * keyboard is open, the bar is resized to the visible height.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.EditText;

class DialogueKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EditDialogueActivity activity;

    DialogueKeyboardLayoutListener(EditDialogueActivity editDialogueActivity) {
        this.activity = editDialogueActivity;
    }

    public void onGlobalLayout() {
        int height = this.activity.rootLayout.getRootView().getHeight() - this.activity.rootLayout.getHeight();
        Rect rect = new Rect();
        this.activity.rootLayout.getWindowVisibleDisplayFrame(rect);
        int height2 = rect.height();
        if (this.activity.inputBar != null && this.activity.inputBar.getVisibility() == 0) {
            // The keyboard has just closed when the flag still says open but the visible frame
            // again equals the full layout height.
            if (this.activity.keyboardVisible && height2 == this.activity.rootLayout.getHeight()) {
                EditText editText = this.activity.inputBar.getEditText();
                if (editText != null) {
                    this.activity.boundingView.setText(editText.getEditableText().toString());
                }
                this.activity.inputBar.setVisibility(8);
            }
            // For example, with a layout 1800 px tall, a frame of 1000 px sets keyboardVisible to
            // true and resizes the bar to 1000.
            this.activity.keyboardVisible = height2 < this.activity.rootLayout.getHeight();
            if (this.activity.keyboardVisible && height2 > 0) {
                this.activity.setInputBarHeight(height2);
            }
        }
    }
}
