/*
 * Runnable that requests the common config and hands the result to a UserDepositRecordLoadCallback
 * built around this task.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.api.ApiRequests;

class UserDepositRecordRefreshTask implements Runnable {

	final UserDepositRecordRefreshListener owner;
	
	UserDepositRecordRefreshTask(UserDepositRecordRefreshListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		ApiRequests.requestCommonConfigWithCallback(new UserDepositRecordLoadCallback(this));
	}
	
}
