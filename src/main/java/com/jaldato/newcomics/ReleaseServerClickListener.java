/*
 * Switches the app to the release API base URL, records mode 2 in clickCount, then restarts from
 * SplashActivity.
 */
package com.jaldato.newcomics;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.splash.SplashActivity;
import com.jaldato.newcomics.util.CacheUtils;

class ReleaseServerClickListener implements View.OnClickListener {
	ReleaseServerClickListener(TestCursorListView view) {
		this.view = view;
	}
	
	final TestCursorListView view;

	@Override
	public void onClick(View v) {
		ApiConfig.baseUrl = "http://www.comicreader.example/api/";
		// A tap while already in mode 2 keeps the caches; coming from any other mode clears them
		// first.
		if (view.clickCount != 2) {
			CacheUtils.clearAll(view, null);
		}
		view.clickCount = 2;
		Intent intent = new Intent(view, SplashActivity.class);
		view.startActivity(intent);
	}
}
