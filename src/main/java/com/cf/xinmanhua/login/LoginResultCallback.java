/*
 * Maps a confirm-or-cancel result onto the login activity's callback. Both onConfirm and onCancel
 * pass the stored profile to onLoginSuccess, so either choice continues the same way.
 */
package com.cf.xinmanhua.login;

import com.cf.xinmanhua.callback.ActionListener;
import com.cf.xinmanhua.model.ComicInfo;

class LoginResultCallback implements ActionListener {
	final UserLoginActivity.LoginCallback outerListener;
	private final ComicInfo userProfile;

	LoginResultCallback(UserLoginActivity.LoginCallback outerListener,
			ComicInfo templateSession) {
		this.outerListener = outerListener;
		this.userProfile = templateSession;
	}

	@Override
	public void onConfirm() {
		outerListener.onLoginSuccess(userProfile);
	}

	@Override
	public void onCancel() {
		outerListener.onLoginSuccess(userProfile);
	}
}
