/*
 * Closes the guide overlay in the same way as LandscapeGuideClickListener: it hides the hint,
 * light panel and menus, then clears the first-startup flag.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class LandscapeGuideDismissListener implements OnClickListener {

	LandscapeGuideDismissListener(LandscapeReaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.modifyHintView.setVisibility(8);
		activity.hideLightPanel();
		activity.topMenu.hideMenu();
		activity.bottomMenu.hideMenu();
		if (activity.preferences != null) {
			android.content.SharedPreferences.Editor editor = activity.preferences
					.edit();
			// The key depends on sizeType: 1 writes "portraittiaoman_first_startup", anything else
			// "landscape_first_startup".
			editor.putBoolean(
					activity.comicInfo.sizeType == 1 ? "portraittiaoman_first_startup"
							: "landscape_first_startup", false);
			editor.commit();
		}
		// The follow-up hint needs the matching modify setting to be true (its default) and the
		// next page, pageNo + 1, to be a modify page.
		if (activity.preferences.getBoolean(
				activity.comicInfo.sizeType == 1 ? "modify_portrait"
						: "modify_landscape", true)
				&& activity.isModifyPage(activity.comicInfo.pageNo + 1)) {
			activity.showModifyHint(activity.comicInfo.sizeType == 1 ? 0 : 1);
		}
	}

	final LandscapeReaderActivity activity;
}
