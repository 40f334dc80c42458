/*
 * On a landscape chapter-list tap, this reads the item's index and always sets it as the
 * navigator's start chapter. Only when checkChapterAccess allows that chapter does it call
 * startPreload, which finishes this reader; otherwise the choice is just stored.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class LandscapeChapterItemClickListener implements OnItemClickListener {

	LandscapeChapterItemClickListener(LandscapeReaderActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		int j = ((ChapterItem) adapterview.getItemAtPosition(i)).getIndex();
		if (!activity.checkChapterAccess(j)) {
			activity.pageNavigator.setStartChapter(j);
		} else {
			activity.pageNavigator.setStartChapter(j);
			activity.pageNavigator.startPreload();
		}
	}

	final LandscapeReaderActivity activity;
}
