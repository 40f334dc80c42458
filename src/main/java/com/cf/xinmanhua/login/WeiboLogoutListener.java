/*
 * Receives the result of AccountAPI.endSession from logoutWeibo. Both success and error are
 * ignored, so logout never reacts to the Weibo reply.
 */
package com.cf.xinmanhua.login;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboLogoutListener implements RequestListener {
	final LoginManager loginManager;

	WeiboLogoutListener(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void onComplete(String arg0) {
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
	}
}
