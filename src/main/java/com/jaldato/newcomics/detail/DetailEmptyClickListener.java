package com.jaldato.newcomics.detail;

import android.view.View;

/**
 * The type Detail empty click listener.
 */
class DetailEmptyClickListener implements View.OnClickListener {

    /**
     * Instantiates a new Detail empty click listener.
     *
     * @param activity the activity
     */
    DetailEmptyClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * Does nothing. Attached to a view, it still makes that view clickable and absorbs its taps.
     */
    @Override
    public void onClick(View v) {
    }
}
