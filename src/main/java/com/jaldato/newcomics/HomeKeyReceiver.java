/*
 * Reacts to the system close-dialogs broadcast when its reason is the home key. It triggers the
 * owner's update check and reports action 1003 if ApiConfig.maxRetry is 1. It records in shared
 * preferences that the app is running in the background, and for reader activities it also calls
 * onSkipUpdate.
 */
package com.jaldato.newcomics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.reader.BaseReaderActivity;

class HomeKeyReceiver extends BroadcastReceiver {
	
	final BaseActivityToCheckUpdate owner;
	
	String reasonExtra = "reason";
	String homeKeyValue = "homekey";
	String recentAppsValue = "recentapps";
	
	HomeKeyReceiver(BaseActivityToCheckUpdate owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(reasonExtra);
			// TextUtils.equals treats a missing reason extra as a mismatch instead of throwing.
			if (TextUtils.equals(reason, homeKeyValue)) {
				owner.checkForUpdate();
				if (1 == ApiConfig.maxRetry) {
					ApiRequests.reportAction(1003, null, null, null);
				}
				SharedPreferences sp = context
						.getSharedPreferences("commoncfg", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("runinbackground", true);
				editor.commit();
				if (owner instanceof BaseReaderActivity) {
					owner.onSkipUpdate();
				}
			} else if (TextUtils.equals(reason, recentAppsValue)) {
			}
		}
	}
}
