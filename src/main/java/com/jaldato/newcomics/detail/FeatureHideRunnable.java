/*
 * Delayed step that hides the loading page and then builds the detail screen through initUi.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

class FeatureHideRunnable implements Runnable {
	final FeatureInfoSuccessListener parent;

	FeatureHideRunnable(FeatureInfoSuccessListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.activity.loadingPage.setVisibility(View.GONE);
		this.parent.activity.initUi();
	}
}
