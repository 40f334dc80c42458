/*
 * Opens UserDepositRecordActivity with "recordtype" 1 from the settings screen, while the other
 * record listeners send 2 and 3 to UserRecordActivity.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

class PurchaseRecordClickListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	PurchaseRecordClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserDepositRecordActivity.class);
		intent.putExtra("recordtype", 1);
		activity.startActivity(intent);
	}
}
