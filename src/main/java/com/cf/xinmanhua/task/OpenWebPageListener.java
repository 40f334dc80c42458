/*
 * Click listener that opens EmbedBrowserActivity from the stored TaskManagerActivity. It passes
 * ApiConfig.cacheDir as the "url" extra and false as "sharebtnvisible", so the embedded browser
 * starts with that address and that flag off.
 */
package com.cf.xinmanhua.task;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.data.ApiConfig;

class OpenWebPageListener implements View.OnClickListener {
	
	final TaskManagerActivity activity;

	OpenWebPageListener(TaskManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity, EmbedBrowserActivity.class);
		i.putExtra("url", ApiConfig.cacheDir);
		i.putExtra("sharebtnvisible", false);
		this.activity.startActivity(i);
	}
}
