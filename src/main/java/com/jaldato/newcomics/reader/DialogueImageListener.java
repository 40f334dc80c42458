/*
 * Routes image-loader callbacks into EditDialogueActivity's shared fields. Start shows the loading
 * page. Success turns edit mode on, puts the bitmap into comicView and then calls
 * hideLoadingAndShowTip. Failure turns edit mode off and shows the error state through
 * LoadingViews. Cancellation changes nothing.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class DialogueImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final EditDialogueActivity dialogueActivity;

	DialogueImageListener(EditDialogueActivity activity) {
		this.dialogueActivity = activity;
	}

	// loading started
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.dialogueActivity.loadingPage.setVisibility(View.VISIBLE);
	}

	// loading complete
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// editMode is set before the bitmap is shown and the tip appears, so it is already true
		// when hideLoadingAndShowTip runs.
		this.dialogueActivity.editMode = true;
		this.dialogueActivity.comicView.setImageBitmap(bitmap);
		this.dialogueActivity.hideLoadingAndShowTip();
	}

	// loading failed
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		this.dialogueActivity.editMode = false;

		LoadingViews.showErrorState(this.dialogueActivity,
				dialogueActivity.loadingPage, dialogueActivity.loadingImage,
				dialogueActivity.loadingText);
	}

	// loading cancelled
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
