/*
 * Updates the pull-to-refresh header as its state changes, switching between a tip image and an
 * animated loading image.
 */
package com.jaldato.newcomics.home;

import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.LoadingImageView;
import com.cf.xinmanhua.common.PullRefreshLayout;

class PullRefreshStateListener implements PullRefreshLayout.HeaderUpdateListener {
    final HotPageFragment fragment;
    private final ImageView tipImage;
    private final LoadingImageView loadingImage;

    PullRefreshStateListener(HotPageFragment fragment, ImageView tipImage,
                             LoadingImageView loadingImage) {
        this.fragment = fragment;
        this.tipImage = tipImage;
        this.loadingImage = loadingImage;
    }

    @Override
    public void onHeaderChanged(int previousState, int currentState) {
        // A report of an unchanged state is ignored, so a running animation is not restarted.
        if (previousState != currentState) {
            // State 0 shows the fresh_tip image and hides and stops the loading image.
            if (currentState == 0) {
                this.tipImage.setImageResource(R.drawable.fresh_tip);
                this.tipImage.setVisibility(View.VISIBLE);
                this.loadingImage.setVisibility(View.INVISIBLE);
                this.loadingImage.stopAnimation();
            } else if (1 == currentState) {
                this.tipImage.setImageResource(R.drawable.fresh_free_tip);
                this.tipImage.setVisibility(View.VISIBLE);
                this.loadingImage.setVisibility(View.INVISIBLE);
                this.loadingImage.stopAnimation();
            } else if (2 == currentState) {
                this.tipImage.setVisibility(View.INVISIBLE);
                this.loadingImage.setVisibility(View.VISIBLE);
                this.loadingImage.startAnimation();
            } else if (3 == currentState) {
                this.tipImage.setImageResource(R.drawable.fresh_success_tip);
                this.tipImage.setVisibility(View.VISIBLE);
                this.loadingImage.setVisibility(View.INVISIBLE);
                this.loadingImage.stopAnimation();
            }
        }
    }
}
