/*
 * Completion callback given to SyncManager.requestSyncStatus after the auto-login reply is
 * accepted. On completion it only writes a success line to the login log.
 */
package com.cf.xinmanhua.login;

import com.cf.xinmanhua.callback.CompletionListener;
import com.jaldato.newcomics.common.Logger2;

class AutoLoginSessionCallback implements CompletionListener {
	final AutoLoginSuccessListener parent;

	AutoLoginSessionCallback(AutoLoginSuccessListener autoLoginSuccessListener) {
		this.parent = autoLoginSuccessListener;
	}

	@Override
	public void onComplete() {
		Logger2.logLogin("<-自动登录成功");
	}

}
