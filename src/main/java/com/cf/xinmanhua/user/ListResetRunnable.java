/*
 * Switches the browse-history list to multiple-choice mode and tells the adapter to redraw its
 * rows; PullEditRefreshListener posts it.
 */
package com.cf.xinmanhua.user;

import android.widget.ListView;

class ListResetRunnable implements Runnable {
    final PullEditRefreshListener parent;
    
    ListResetRunnable(PullEditRefreshListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.activity.historyListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        parent.activity.adapter.notifyDataSetChanged();
    }
}
