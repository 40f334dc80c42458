/*
 * Selects mode 1 on the test screen and restarts from SplashActivity, leaving ApiConfig.baseUrl
 * unchanged. Caches are cleared only when switching from another mode.
 */
package com.jaldato.newcomics;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.splash.SplashActivity;
import com.jaldato.newcomics.util.CacheUtils;

class ModeOneClickListener implements View.OnClickListener {
	ModeOneClickListener(TestCursorListView view) {
		this.view = view;
	}
	
	final TestCursorListView view;

	@Override
	public void onClick(View v) {
		if (view.clickCount != 1) {
			CacheUtils.clearAll(view, null);
		}
		view.clickCount = 1;
		Intent intent = new Intent(view, SplashActivity.class);
		view.startActivity(intent);
	}
}
