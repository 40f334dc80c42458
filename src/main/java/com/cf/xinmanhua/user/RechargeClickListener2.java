/*
 * Starts RechargeActivity for a result, with the activityCode extra set to 102 and request code 2,
 * the same request code the sign-in listeners use.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

class RechargeClickListener2 implements View.OnClickListener {
	final UserSettingActivity activity;
	
	RechargeClickListener2(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RechargeActivity.class);
		intent.putExtra("activityCode", 102);
		activity.startActivityForResult(intent, 2);
	}
}
