/*
 * Posted by RetryClickListener; sends message 1 to NewsActivity, whose handler rebinds the views
 * and reruns loadData.
 */
package com.cf.xinmanhua.notice;

import android.os.Message;

class ReloadRunnable implements Runnable {
	final RetryClickListener listener;

	ReloadRunnable(RetryClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message msg = listener.activity.messageHandler.obtainMessageWhat(1);
		msg.sendToTarget();
	}
}
