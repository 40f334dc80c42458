/*
 * Dismisses the landscape first-run guide. It hides the hint view, the light panel and both menus,
 * then records in preferences that the guide was seen.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class LandscapeGuideClickListener implements OnClickListener {

	LandscapeGuideClickListener(LandscapeReaderActivity activity) {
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
			// sizeType 1 selects the "portraittiaoman" key; any other value selects the
			// "landscape" key.
			editor.putBoolean(
					activity.comicInfo.sizeType == 1 ? "portraittiaoman_first_startup"
							: "landscape_first_startup", false);
			editor.commit();
		}
		// The modify hint appears only if its setting is still on (default true) and page pageNo +
		// 1 is a modify page. showModifyHint receives 0 for sizeType 1 and 1 otherwise.
		if (activity.preferences.getBoolean(
				activity.comicInfo.sizeType == 1 ? "modify_portrait"
						: "modify_landscape", true)
				&& activity.isModifyPage(activity.comicInfo.pageNo + 1)) {
			activity.showModifyHint(activity.comicInfo.sizeType == 1 ? 0 : 1);
		}
	}

	final LandscapeReaderActivity activity;
}
