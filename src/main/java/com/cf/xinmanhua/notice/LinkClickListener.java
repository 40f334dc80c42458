package com.cf.xinmanhua.notice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the notice's link in a browser.
 */
class LinkClickListener implements View.OnClickListener {
    final NoticeDetailActivity activity;
    private final String url;

    LinkClickListener(NoticeDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser on this device: the link stays as text
        }
    }
}
