/*
 * Switches a history row between its loading placeholder and its thumbnail as the image loader
 * reports progress. A successful load hides the placeholder and shows the thumbnail, while failure
 * and cancellation show the thumbload drawable in the placeholder and hide the thumbnail.
 */
package com.cf.xinmanhua.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ThumbnailLoadCallback extends BrowseHistoryAdapter.ThumbnailLoadListener {
    final BrowseHistoryAdapter adapter;

    ThumbnailLoadCallback(BrowseHistoryAdapter outer, BrowseHistoryAdapter adapter, ImageView loadingView, ImageView thumbnailView) {
        // The qualified outer.super call supplies the enclosing adapter that the inner
        // ThumbnailLoadListener requires.
        outer.super(loadingView, thumbnailView);
        this.adapter = adapter;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadingView.setVisibility(View.GONE);
        thumbnailView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadingView.setImageResource(R.drawable.thumbload);
        loadingView.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.GONE);
    }
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Cancellation is handled the same way as failure, so a cancelled load still leaves the
        // placeholder visible rather than an empty thumbnail.
        loadingView.setImageResource(R.drawable.thumbload);
        loadingView.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.GONE);
    }
}
