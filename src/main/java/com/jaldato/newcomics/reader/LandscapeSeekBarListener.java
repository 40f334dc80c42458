/*
 * Links the landscape seek bar to the list. While dragging, the label shows the 1-based page
 * (progress 4 shows "5") and the modify button refreshes. On release, the activity takes the
 * 0-based progress, and the list selects pageNo + 1, where that page sits.
 */
package com.jaldato.newcomics.reader;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class LandscapeSeekBarListener implements OnSeekBarChangeListener {

	LandscapeSeekBarListener(LandscapeReaderActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		activity.updateModifyButton();
		activity.bottomMenu.progressText.setText(String.valueOf(i + 1));
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		int i = seekbar.getProgress();
		activity.onPageChanged(i);
		activity.listView.setSelection(activity.comicInfo.pageNo + 1);
	}

	final LandscapeReaderActivity activity;
}
