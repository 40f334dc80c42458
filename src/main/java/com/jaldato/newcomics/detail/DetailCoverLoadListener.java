/*
 * Image loader callback that sizes the cover in the activity's logo view: on success it scales the
 * image by one uniform factor through an image matrix, and on failure or cancel it shows the
 * detail_thumbload drawable with center crop.
 */
package com.jaldato.newcomics.detail;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

class DetailCoverLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final DetailActivity activity;

    DetailCoverLoadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The factor is screen width over bitmap width, so a 1080-wide screen and a 540-wide
        // bitmap give 2 on both axes and the image spans the screen width.
        float scale = activity.screenWidth/ loadedImage.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // An image view applies its image matrix only with the MATRIX scale type; the failure
        // paths switch back to CENTER_CROP so a matrix set earlier no longer applies.
        activity.logoView.setScaleType(ImageView.ScaleType.MATRIX);
        activity.logoView.setImageMatrix(matrix);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        activity.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        activity.logoView.setImageResource(R.drawable.detail_thumbload);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        activity.logoView.setImageResource(R.drawable.detail_thumbload);
    }
}
