/*
 * Links the portrait seek bar to the pager. While dragging, it refreshes the modify button and
 * shows progress + 1, so progress 0 shows "1". On release, it jumps the pager to the chosen page.
 */
package com.jaldato.newcomics.reader;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class PortraitSeekBarListener implements OnSeekBarChangeListener {

	PortraitSeekBarListener(PortraitReaderActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		activity.updateModifyButton();
		activity.bottomMenu.progressText.setText(String.valueOf(i + 1));
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		// i is the 1-based page. onPageChanged takes it 0-based and scrollToPage takes it 1-based.
		int i = seekbar.getProgress() + 1;
		activity.onPageChanged(i - 1);
		activity.pagerController.scrollToPage(i, false);
	}

	final PortraitReaderActivity activity;
}
