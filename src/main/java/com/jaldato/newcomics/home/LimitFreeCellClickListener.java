package com.jaldato.newcomics.home;

import android.view.View;

/**
 * Opens the detail of the comic shown in one cell of the home page's limit-free or pay section.
 */
class LimitFreeCellClickListener implements View.OnClickListener {

    final HomeActivity activity;
    private final int comicId;

    LimitFreeCellClickListener(HomeActivity activity, int comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    @Override
    public void onClick(View v) {
        activity.openDetail(comicId);
    }
}
