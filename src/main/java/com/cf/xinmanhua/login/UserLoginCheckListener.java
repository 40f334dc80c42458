/*
 * Copies the agreement checkbox state into the activity's agreeProtocol flag on every change, so
 * the flag tracks the box once this listener is attached.
 */
package com.cf.xinmanhua.login;

import android.widget.CompoundButton;

class UserLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UserLoginActivity activity;

	UserLoginCheckListener(UserLoginActivity context) {
		this.activity = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.agreeProtocol = isChecked;
	}
}
