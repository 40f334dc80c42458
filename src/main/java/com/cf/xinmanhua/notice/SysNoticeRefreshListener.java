package com.cf.xinmanhua.notice;

import android.widget.ListView;

import com.cf.xinmanhua.common.PullEditLayout;

/**
 * A completed pull opens edit mode on the notice list (run on the UI thread).
 */
class SysNoticeRefreshListener implements PullEditLayout.OnPullToRefreshListener, Runnable {
    final SysNoticeActivity activity;

    SysNoticeRefreshListener(SysNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (activity.adapter == null) {
            return;
        }
        activity.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        activity.adapter.notifyDataSetChanged();
        activity.updateSelection();
    }
}
