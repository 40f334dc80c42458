package com.cf.xinmanhua.notice;

import android.widget.ListView;

import com.cf.xinmanhua.common.PullEditLayout;

/**
 * A completed pull opens edit mode: the rows get checkboxes for batch delete. PullEditLayout calls
 * this off the UI thread, so the work is handed to it.
 */
class NewsRefreshListener implements PullEditLayout.OnPullToRefreshListener, Runnable {
    final NewsActivity activity;

    NewsRefreshListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (activity.feedListView == null || activity.adapter == null) {
            return;
        }
        activity.feedListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        activity.adapter.notifyDataSetChanged();
        activity.updateSelection();
    }
}
