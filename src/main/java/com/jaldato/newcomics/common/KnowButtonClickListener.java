package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

import com.jaldato.newcomics.MyApplication;

/**
 * "Got it" on the mobile-network tip: the tip is not shown again while the app runs.
 */
class KnowButtonClickListener implements View.OnClickListener {
	final Dialog dialog;

	KnowButtonClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MyApplication.showTips = true;
		dialog.dismiss();
	}
}
