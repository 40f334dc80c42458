/*
 * Clickable text span on the recharge screen that starts FeedbackActivity from the recharge
 * activity, with no extras.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jaldato.newcomics.setting.FeedbackActivity;

class RechargeFeedbackSpan extends ClickableSpan {

	final RechargeActivity activity;

	RechargeFeedbackSpan(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onClick(View arg0) {
		Intent it = new Intent(this.activity, FeedbackActivity.class);
		this.activity.startActivity(it);
	}

}
