/*
 * Cancels the dialog it was built with on click; UpgradeErrorListener uses it to close its popup
 * on tap.
 */
package com.jaldato.newcomics.util;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener  {
	private final Dialog dialog;
	
	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
