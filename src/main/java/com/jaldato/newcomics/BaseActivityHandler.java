/*
 * Message handler that calls the activity's setupViews when message 1 arrives; it ignores any
 * other what value.
 */
package com.jaldato.newcomics;

import android.os.Message;

import com.jaldato.newcomics.common.SafeHandler;

class BaseActivityHandler extends SafeHandler {
	
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.setupViews();
			break;
		}
	}
}
