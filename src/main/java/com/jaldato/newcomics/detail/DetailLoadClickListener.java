package com.jaldato.newcomics.detail;

import android.view.View;

/**
 * The type Detail load click listener.
 */
class DetailLoadClickListener implements View.OnClickListener {

    /**
     * Instantiates a new Detail load click listener.
     *
     * @param activity the activity
     */
    DetailLoadClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * All batch-download logic lives in the activity; this listener only forwards the click to
     * startBatchDownload.
     */
    @Override
    public void onClick(View v) {
        activity.startBatchDownload();
    }
}
