/*
 * Image loading callbacks for the user management background picture; they act on
 * activity.backgroundImage, not on the view passed in.
 */
package com.cf.xinmanhua.user;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

class UserAvatarImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final UserManageActivity activity;
	
	UserAvatarImageListener(UserManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The scale makes the bitmap's width match screenWidth. With screenWidth 1080 and a
		// 540-pixel-wide bitmap, the factor is 2, applied on both axes.
		float scale = activity.screenWidth / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        activity.backgroundImage.setImageMatrix(matrix);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// A failed load clears the background image, and so does a cancelled one.
		activity.backgroundImage.setImageDrawable(null);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.backgroundImage.setImageDrawable(null);
	}
	
}
