/*
 * Handles the JSON reply to the auto-login request built in LoginManager.autoLogin.
 * handleLoginResponse fills the shared session from the reply. On success the manager is marked
 * logged in, the caller's progress listener gets onProgressLoaded, and a sync-status request
 * follows. On failure the manager logs out and the listener gets onProgressSaved instead.
 */
package com.cf.xinmanhua.login;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.sync.SyncManager;
import com.cf.xinmanhua.callback.ProgressListener;

import org.json.JSONObject;

class AutoLoginSuccessListener implements Response.Listener<JSONObject> {
	final LoginManager loginManager;
	private final ProgressListener loginCallback;

	AutoLoginSuccessListener(LoginManager loginManager,
			ProgressListener loginCallback) {
		this.loginManager = loginManager;
		this.loginCallback = loginCallback;
	}

	@Override
	public void onResponse(JSONObject json) {
		if (loginManager.handleLoginResponse(json)) {
			loginManager.loggedIn = true;
			if (loginCallback != null) {
				loginCallback.onProgressLoaded(AppHolder.getSession());
			}
			// Showing the greeting sets soundEnabled, so neither this listener nor
			// TaskLoginSuccessListener shows it again while that flag stays true. The sign-in tip
			// is queued to run 2000 ms later on the manager's handler.
			if (MyApplication.cacheEnabled && !MyApplication.soundEnabled) {
				String name = "你好！VIP酱";
				DialogHelper.showHelloVip(LoginManager.appContext, name, 2000);// vip醬tips
				loginManager.handler.postDelayed(LoginManager.signInTipTask, 2000);
				MyApplication.soundEnabled = true;
			}
			SyncManager
					.requestSyncStatus(new AutoLoginSessionCallback(this));
		} else {
			// logout(null) signs out of the SDK and resets the session before onProgressSaved is
			// called.
			loginManager.logout(null);
			if (loginCallback != null) {
				loginCallback.onProgressSaved(AppHolder.getSession());
			}
		}
	}

}
