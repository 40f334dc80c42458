/*
 * Switches the portrait reader between its two page modes and redisplays the current page in the
 * new mode.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;

class PortraitPageModeToggleListener implements OnClickListener {

	PortraitPageModeToggleListener(PortraitReaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// height serves as the page mode and flips between 0 and 1 (0 becomes 1, 1 becomes 0).
		activity.comicInfo.height = (1 + activity.comicInfo.height) % 2;
		activity.bottomMenu.updatePageMode(activity.comicInfo.height);
		activity.showReadHint();
		activity.pagerController.setPageMode(activity.comicInfo.height);
		// pageNo is 0-based and scrollToPage is 1-based, so index 4 scrolls to page 5.
		int i = 1 + activity.comicInfo.pageNo;
		activity.pagerController.scrollToPage(i, false);
		// Every page counts as changed for this one refresh, so all pages are re-created in the
		// new mode; later refreshes keep their pages.
		activity.pagerController.adapter.setReversed(true);
		activity.pagerController.adapter.notifyDataSetChanged();
		activity.pagerController.adapter.setReversed(false);
		// The change is reported as action 2009 with the comic id and new mode, only when
		// ApiConfig.maxRetry equals 1.
		if (1 == ApiConfig.maxRetry) {
			HashMap<String, Integer> hashmap = new HashMap<String, Integer>();
			hashmap.put("id", Integer.valueOf(activity.comicInfo.comicId));
			hashmap.put("mode", Integer.valueOf(activity.comicInfo.height));
			ApiRequests.reportAction(2009, hashmap, null, null);
		}
	}

	final PortraitReaderActivity activity;
}
