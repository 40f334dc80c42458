/*
 * Handles the send button: it shows the loading overlay at once, then after a fixed 2000 ms runs
 * DialogueDelayedSendRunnable on dialogueHelperCache.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class DialogueSendClickListener implements View.OnClickListener {
    final EditDialogueActivity activity;

    DialogueSendClickListener(EditDialogueActivity editDialogueActivity) {
        this.activity = editDialogueActivity;
    }

    public void onClick(View view) {
        LoadingViews.showLoading(this.activity, this.activity.loadingPage, this.activity.loadingImage, this.activity.loadingText, null);
        this.activity.dialogueHelperCache.postDelayed(new DialogueDelayedSendRunnable(this), 2000L);
    }
}
