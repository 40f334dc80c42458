package com.jaldato.newcomics.detail;

import android.view.View;

/**
 * The type Detail noop click listener.
 */
class DetailNoopClickListener implements View.OnClickListener {

    /**
     * Instantiates a new Detail noop click listener.
     *
     * @param activity the activity
     */
    DetailNoopClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * Empty handler. Setting it still makes the view clickable, so taps are swallowed instead of
     * reaching views behind it.
     */
    @Override
    public void onClick(View v) {
    }
}
