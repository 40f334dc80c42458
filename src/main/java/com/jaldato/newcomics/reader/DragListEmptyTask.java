/*
 * A Runnable that keeps a DragListView listener, and whose run does nothing.
 */
package com.jaldato.newcomics.reader;

class DragListEmptyTask implements Runnable {
    final DragListView.Listener listener;

    DragListEmptyTask(DragListView.Listener listener) {
        this.listener = listener;
    }

    public void run() {
    }
}
