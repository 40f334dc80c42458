/*
 * Confirm handler for the delete dialog; confirming removes the checked rows through
 * NewsActivity.deleteSelected.
 */
package com.cf.xinmanhua.notice;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener{
	final NewsActivity activity;

	DeleteConfirmListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteSelected();
	}
}
