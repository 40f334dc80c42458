/*
 * Hides an image on click and stores false under its key, so AppHelper.showDismissibleImage keeps
 * that image hidden on later calls.
 */
package com.jaldato.newcomics.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

class PreferenceHideClickListener implements View.OnClickListener {
	private final ImageView imageView;
	private final String key;
	private final SharedPreferences preferences;
	
	PreferenceHideClickListener(ImageView imageView, SharedPreferences preferences, String key) {
		this.imageView = imageView;
		this.preferences = preferences;
		this.key = key;
	}
	
	@Override
	public void onClick(View v) {
		this.imageView.setVisibility(View.GONE);
		
		// A null preferences object still hides the image but remembers nothing.
		if (this.preferences != null) {
			android.content.SharedPreferences.Editor ed = this.preferences.edit();
			ed.putBoolean(key, false);
			ed.commit();
		}
	}
}
