/*
 * Image loader callback that moves the detail screen forward once an image arrives: success
 * triggers loading the chapter info, failure puts the activity's loading page into its error
 * state, and start and cancel do nothing.
 */
package com.jaldato.newcomics.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class DetailBitmapLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final DetailActivity activity;

    DetailBitmapLoadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Chapter info is requested only after the image has loaded, so a failed image never leads
        // to this call.
        this.activity.loadChapterInfo();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
                this.activity.loadingImage, this.activity.loadingText);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
