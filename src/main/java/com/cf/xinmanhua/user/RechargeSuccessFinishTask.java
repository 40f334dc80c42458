/*
 * Runnable that closes the recharge success screen. When the static fromSigninPage is 99 it first
 * opens HomeActivity, and when it is 100 it first opens SigninRecordsActivity, each with
 * activityCode 101. Any other value only finishes.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;

import com.cf.xinmanhua.signin.SigninRecordsActivity;
import com.jaldato.newcomics.home.HomeActivity;

class RechargeSuccessFinishTask implements Runnable {
	
	final RechargeSuccessActivity activity;

	RechargeSuccessFinishTask(RechargeSuccessActivity rechargeSuccessActivity) {
		this.activity = rechargeSuccessActivity;
	}

	@Override
	public void run() {
		if (99 == RechargeSuccessActivity.fromSigninPage) {
			Intent it = new Intent(this.activity, HomeActivity.class);
			it.putExtra("activityCode", 101);
			this.activity.startActivity(it);
		} else if (100 == RechargeSuccessActivity.fromSigninPage) {
			Intent it = new Intent(this.activity, SigninRecordsActivity.class);
			it.putExtra("activityCode", 101);
			this.activity.startActivity(it);
		}
		this.activity.finish();
	}
	
}
