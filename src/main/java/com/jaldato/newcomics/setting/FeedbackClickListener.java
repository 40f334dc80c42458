/*
 * Keeps the feedback fragment passed at construction so it can act as a view click listener for
 * that fragment.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final NewFeedbackFragment fragment;
    FeedbackClickListener(NewFeedbackFragment newfeedbackfragment) {
        this.fragment = newfeedbackfragment;
    }

    @Override
    public void onClick(View view) {
    }

}
