/*
 * Runnable that requests the common config and passes in a RefreshCallback built around this task
 * to receive the result.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.api.ApiRequests;

class UserRecordRefreshTask implements Runnable {
	
	final UserRecordRefreshListener owner;

	UserRecordRefreshTask(UserRecordRefreshListener refreshListener) {
		this.owner = refreshListener;
	}

	@Override
	public void run() {
		ApiRequests.requestCommonConfigWithCallback(new RefreshCallback(this));
	}
	
}
