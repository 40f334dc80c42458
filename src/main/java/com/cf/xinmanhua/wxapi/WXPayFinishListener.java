/*
 * Finishes the held WXPayEntryActivity when the view it listens on is clicked.
 */
package com.cf.xinmanhua.wxapi;

import android.view.View;

class WXPayFinishListener implements View.OnClickListener {
	final WXPayEntryActivity activity;
	
	WXPayFinishListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
