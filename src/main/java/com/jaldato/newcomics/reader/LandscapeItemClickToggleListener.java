/*
 * Opens the reader menus when a list item is tapped. It shows the shade layout (0 is View.VISIBLE)
 * and both menus, but only when the list is not refreshing and the shade is GONE (8).
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class LandscapeItemClickToggleListener implements OnItemClickListener {

	LandscapeItemClickToggleListener(LandscapeReaderActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (!activity.listView.refreshing
				&& activity.shadeLayout.getVisibility() == 8) {
			activity.shadeLayout.setVisibility(0);
			activity.topMenu.showMenu();
			activity.bottomMenu.showMenu();
		}
	}

	final LandscapeReaderActivity activity;
}
