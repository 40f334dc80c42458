/*
 * Dismisses the dialog when the animation ends. The isShowing check skips a dialog that is already
 * closed.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.animation.Animation;

/**
 * Closes the loading dialog when its spin ends.
 */
class LoadingAnimationListener implements Animation.AnimationListener {
	final Dialog dialog;

	LoadingAnimationListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
