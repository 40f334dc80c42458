package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * Updates EditDialogueActivity's views and editMode from the image loader's callbacks.
 */
class DialogueImageListener implements com.d.a.b.f.a_2 {

	final EditDialogueActivity dialogueActivity;

	DialogueImageListener(EditDialogueActivity activity) {
		this.dialogueActivity = activity;
	}

	// loading started
	@Override
	public void a(String imageUri, View view) {
		this.dialogueActivity.hideLoadingAndShowTip();
	}

	// loading complete
	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		// editMode becomes true only once a bitmap has arrived and been set. The failure callback
		// resets it to false.
		this.dialogueActivity.editMode = true;
		this.dialogueActivity.comicView.setImageBitmap(bitmap);
		this.dialogueActivity.hideLoadingAndShowTip();
	}

	// loading failed
	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
		this.dialogueActivity.editMode = false;

		// On failure the loading page shows its error state instead of the tip.
		LoadingViews.showErrorState(this.dialogueActivity,
				dialogueActivity.loadingPage, dialogueActivity.loadingImage,
				dialogueActivity.loadingText);
	}

	// loading cancelled
	@Override
	public void b(String imageUri, View view) {
	}
}
