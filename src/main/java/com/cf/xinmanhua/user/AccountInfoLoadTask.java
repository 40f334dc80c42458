/*
 * Runnable that asks ApiRequests for the common config and sends the result to an
 * AccountInfoLoadCallback built around this task.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.api.ApiRequests;

class AccountInfoLoadTask implements Runnable {
	
	final RechargeClickListener owner;

	AccountInfoLoadTask(RechargeClickListener rechargeClickListener) {
		this.owner = rechargeClickListener;
	}

	@Override
	public void run() {
		ApiRequests.requestCommonConfigWithCallback(new AccountInfoLoadCallback(this));
	}
	
}
