/*
 * Click handler that cancels the loading dialog held by the given DetailUI when it is tapped.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final DetailUI ui;

	CancelClickListener(DetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		this.ui.loadingDialog.cancel();
	}
}
