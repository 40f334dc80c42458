/*
 * Finishes the NoticeDetailActivity it was built with whenever the view it listens to is clicked.
 */
package com.cf.xinmanhua.notice;

import android.view.View;

/**
 * The title bar closes the notice page.
 */
class DetailCloseListener implements View.OnClickListener {
    final NoticeDetailActivity activity;

    DetailCloseListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
