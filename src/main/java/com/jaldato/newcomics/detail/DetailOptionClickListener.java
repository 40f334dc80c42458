package com.jaldato.newcomics.detail;

import android.view.View;

/**
 * The type Detail option click listener.
 */
class DetailOptionClickListener extends DetailActivity.ClickListenerBase {

    /**
     * Instantiates a new Detail option click listener.
     *
     * @param outer    the enclosing activity of the base listener
     * @param activity the activity
     * @param params   the params
     */
    DetailOptionClickListener(DetailActivity outer, DetailActivity activity, int params) {
        // outer.super(params) runs the inner base class constructor on the given activity
        // instance, and it must come first.
        outer.super(params);
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * Opens the reader at the position held by the base listener.
     */
    @Override
    public void onClick(View v) {

        activity.openReader(position);

    }
}
