/*
 * Drives the update page's pull-refresh header. Each change of header state shows one of three tip
 * images or shows the running loading animation instead.
 */
package com.jaldato.newcomics.home;

import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.LoadingImageView;
import com.cf.xinmanhua.common.PullRefreshLayout;

class RefreshHeaderStateListener implements PullRefreshLayout.HeaderUpdateListener {
    /**
     * Tip image and loading view are passed in at construction and kept for every state change.
     */
    private final ImageView tipImage;
    private final LoadingImageView loadingView;

    final UpdatePageFragment fragment;

    RefreshHeaderStateListener(UpdatePageFragment parent, ImageView tip, LoadingImageView loading) {
        fragment = parent;
        tipImage = tip;
        loadingView = loading;
    }


    @Override
    public void onHeaderChanged(int old, int now) {
        // A repeated state is ignored, so the animation is not restarted while the state stays at
        // 2.
        if (old != now) {
            // State 0 shows the fresh_tip image and stops the loader.
            if (now == 0) {
                tipImage.setImageResource(R.drawable.fresh_tip);
                tipImage.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                loadingView.stopAnimation();
            } else if (1 == now) {
                tipImage.setImageResource(R.drawable.fresh_free_tip);
                tipImage.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                loadingView.stopAnimation();
            } else if (2 == now) {
                tipImage.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation();
            } else if (3 == now) {
                tipImage.setImageResource(R.drawable.fresh_success_tip);
                tipImage.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                loadingView.stopAnimation();
            }
        }
    }
}
