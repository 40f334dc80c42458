/*
 * Dismisses the portrait first-run guide. It hides the hint view and both menus, stores
 * "portrait_first_startup" as false, then shows the modify hint if "modify_portrait" is on
 * (default true) and page pageNo + 1 is a modify page. Unlike the landscape version, it leaves the
 * light panel alone and passes MyApplication.pageIndex.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaldato.newcomics.MyApplication;

class PortraitGuideClickListener implements OnClickListener {

	PortraitGuideClickListener(PortraitReaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.modifyHintView.setVisibility(8);
		activity.topMenu.hideMenu();
		activity.bottomMenu.hideMenu();
		if (activity.preferences != null) {
			android.content.SharedPreferences.Editor editor = activity.preferences
					.edit();
			editor.putBoolean("portrait_first_startup", false);
			editor.commit();
		}
		if (activity.preferences.getBoolean("modify_portrait", true)
				&& activity.isModifyPage(activity.comicInfo.pageNo + 1)) {
			activity.showModifyHint(MyApplication.pageIndex);
		}
	}

	final PortraitReaderActivity activity;
}
