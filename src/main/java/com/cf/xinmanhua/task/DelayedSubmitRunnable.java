/*
 * Runnable that ReceiveClickListener posts two seconds after a click. It starts the common-config
 * request and hands the outcome to SubmitCallback, which reaches the activity back through parent.
 */
package com.cf.xinmanhua.task;

import com.jaldato.newcomics.api.ApiRequests;

class DelayedSubmitRunnable implements Runnable {
	final ReceiveClickListener parent;

	DelayedSubmitRunnable(ReceiveClickListener receiveClickListener) {
		this.parent = receiveClickListener;
	}

	@Override
	public void run() {
		ApiRequests.requestCommonConfigWithCallback(new SubmitCallback(this)); 
	}
}
