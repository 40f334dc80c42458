/*
 * Runnable posted one second after a recharge list response; it hides the loading page, where 8 is
 * View.GONE.
 */
package com.cf.xinmanhua.user;

class RechargeHideLoadingTask implements Runnable {
	
	final RechargeListResponseListener owner;

	RechargeHideLoadingTask(RechargeListResponseListener rechargeListResponseListener) {
		this.owner = rechargeListResponseListener;
	}

	@Override
	public void run() {
		this.owner.activity.loadingPage.setVisibility(8);
	}
	
}
