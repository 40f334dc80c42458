/*
 * Receives image-loading callbacks for the sliding menu fragment and shows a grayscale copy of
 * each loaded bitmap in its background image.
 */
package com.jaldato.newcomics.home;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jaldato.newcomics.util.BitmapUtils;

class CoverLoadListener implements ImageLoadingListener {

    final SlidingMenuFragment fragment;

    CoverLoadListener(SlidingMenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only completion changes the view; start, failure and cancel leave the current background
        // as it was.
        fragment.backgroundImage.setImageBitmap(
                BitmapUtils.toGrayscale(loadedImage));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
