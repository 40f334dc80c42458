/*
 * Posted with a delay by DialogueSendClickListener, it sends message code 1 through the edit
 * activity's loadingHelper, and whatever handles that message carries on from there.
 */
package com.jaldato.newcomics.reader;

class DialogueDelayedSendRunnable implements Runnable {
    final DialogueSendClickListener outer;

    DialogueDelayedSendRunnable(DialogueSendClickListener dialogueSendClickListener) {
        this.outer = dialogueSendClickListener;
    }

    public void run() {
        this.outer.activity.loadingHelper.obtainMessageWhat(1).sendToTarget();
    }
}
