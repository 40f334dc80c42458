/*
 * Logo image callback started by the detail answer: once the logo loads, it hides the loading page
 * after 200 ms if the feature answer has also arrived, and a failed load shows the error state.
 */
package com.jaldato.newcomics.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class LogoLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final DetailInfoSuccessListener parent;

    LogoLoadListener(DetailInfoSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // 3: detail and feature info have both arrived
        if (this.parent.activity.loadingCount == 3) {
            // If the feature answer is still pending, FeatureInfoSuccessListener does the hide
            // instead when it sees 3.
            this.parent.activity.helper.postDelayed(new LogoHideRunnable(this), 200L);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        LoadingViews.showErrorState(this.parent.activity, this.parent.activity.loadingPage,
                this.parent.activity.loadingImage, this.parent.activity.loadingText);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
