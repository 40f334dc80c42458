/*
 * Retry button handler: it shows the loading state in the fragment's loading views, then waits
 * 2000 ms before UpdateRefreshDelayTask requests the common config.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class UpdateRefreshClickListener implements View.OnClickListener {
    final UpdatePageFragment fragment;

    UpdateRefreshClickListener(UpdatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoadingViews.showLoading(fragment.getActivity(),fragment.loadingView,fragment.loadingImage,fragment.loadingText,null);
        fragment.handler.postDelayed(new UpdateRefreshDelayTask(this), 2000L);
    }
}
