/*
 * Starts UpdateAppService from the update dialog with the app name, latest version and download
 * url read from the VersionCheckListener that created it, the same extras the reading-screen path
 * sends directly.
 */
package com.jaldato.newcomics.util;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.UpdateAppService;

class UpdateClickListener implements View.OnClickListener {
	final AppHelper.VersionCheckListener parent;
	
	UpdateClickListener(AppHelper.VersionCheckListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.context, UpdateAppService.class);
		intent.putExtra("titleId", parent.context.getResources().getString(R.string.app_name));
		intent.putExtra("version", parent.info.details.text);
		intent.putExtra("url", parent.info.details.url);
		parent.context.startService(intent);
	}
}
