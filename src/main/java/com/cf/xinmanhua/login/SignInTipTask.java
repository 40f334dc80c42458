/*
 * Shows the sign-in coin dialog, replacing every $ in the award tip with
 * MyApplication.signInAward. It reads resources through LoginManager.appContext, so init must have
 * run first.
 */
package com.cf.xinmanhua.login;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

class SignInTipTask implements Runnable {

	@Override
	public void run() {
		String tip = LoginManager.appContext.getResources().getString(R.string.task_award_tip);
		tip = tip.replace("$", MyApplication.signInAward + "");
		String title = LoginManager.appContext.getResources().getString(R.string.signin_success_tip);

		DialogHelper.showGetCoins(LoginManager.appContext, title, tip);
	}

}
