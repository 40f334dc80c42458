package com.cf.xinmanhua.notice;

import android.view.View;

/**
 * "Delete" confirmed in the dialog: removes the checked notices.
 */
class SysNoticeClickListener implements View.OnClickListener {
    final SysNoticeActivity activity;

    SysNoticeClickListener(SysNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteSelected();
    }
}
