package com.cf.xinmanhua.notice;

import android.widget.CompoundButton;

/**
 * The select-all box checks or unchecks every row. A change made from code (suppressCheckEvent)
 * is let through once without touching the rows.
 */
class NewsCheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final NewsActivity activity;

    NewsCheckAllListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.suppressCheckEvent) {
            activity.suppressCheckEvent = false;
            return;
        }
        if (activity.adapter == null) {
            return;
        }
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            activity.feedListView.setItemChecked(i, isChecked);
        }
        activity.adapter.notifyDataSetChanged();
        activity.updateSelection();
    }
}
