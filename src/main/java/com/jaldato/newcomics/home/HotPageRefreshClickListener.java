/*
 * Refresh button handler. It shows the loading views at once, then after 1.5 seconds posts the
 * task that requests the common config.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class HotPageRefreshClickListener implements View.OnClickListener {
    final HotPageFragment fragment;

    HotPageRefreshClickListener(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoadingViews.showLoading(this.fragment.getActivity(),
                this.fragment.loadingPage, this.fragment.loadingImage,
                this.fragment.loadingText, null);
        this.fragment.dataLoader.postDelayed(new HotPageRefreshTask(this), 1500);
    }
}
