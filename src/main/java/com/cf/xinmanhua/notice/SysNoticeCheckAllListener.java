package com.cf.xinmanhua.notice;

import android.widget.CompoundButton;

/**
 * The select-all box checks or unchecks every notice; a change made from code is let through once.
 */
class SysNoticeCheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final SysNoticeActivity activity;

    SysNoticeCheckAllListener(SysNoticeActivity activity) {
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
            activity.listView.setItemChecked(i, isChecked);
        }
        activity.adapter.notifyDataSetChanged();
        activity.updateSelection();
    }
}
