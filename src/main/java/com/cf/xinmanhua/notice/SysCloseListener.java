package com.cf.xinmanhua.notice;

import android.view.View;

/**
 * The title bar closes the notice list.
 */
class SysCloseListener implements View.OnClickListener {
    final SysNoticeActivity activity;

    SysCloseListener(SysNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
