/*
 * Closes the reader's overlays on any click: the light panel first, then the shared activity's top
 * and bottom menus.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class BaseReaderClickListener implements OnClickListener {

	BaseReaderClickListener(BaseReaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.hideLightPanel();
		activity.topMenu.hideMenu();
		activity.bottomMenu.hideMenu();
	}

	final BaseReaderActivity activity;
}
