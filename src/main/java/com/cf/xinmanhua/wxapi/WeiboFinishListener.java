/*
 * Finishes the held WeiboCallbackActivity when the view it listens on is clicked, here the
 * full-display cancel button.
 */
package com.cf.xinmanhua.wxapi;

import android.view.View;

class WeiboFinishListener implements View.OnClickListener {
	final WeiboCallbackActivity activity;
	
	WeiboFinishListener(WeiboCallbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
