/*
 * Switches the app to the development API base URL, records mode 0 in the screen's clickCount,
 * then restarts from SplashActivity.
 */
package com.jaldato.newcomics;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.splash.SplashActivity;
import com.jaldato.newcomics.util.CacheUtils;

class DevServerClickListener implements View.OnClickListener {
	
	DevServerClickListener(TestCursorListView view) {
		this.view = view;
	}
	
	final TestCursorListView view;

	@Override
	public void onClick(View v) {
		ApiConfig.baseUrl = "http://203.0.113.10:9999/api/";
		// Caches are cleared only when switching from another mode, so repeated taps keep them.
		if (view.clickCount != 0) {
			CacheUtils.clearAll(view, null);
		}
		view.clickCount = 0;
		Intent intent = new Intent(view, SplashActivity.class);
		view.startActivity(intent);
	}
}
