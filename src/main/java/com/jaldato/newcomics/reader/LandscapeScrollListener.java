/*
 * Drives the landscape list reader from scroll events. onScroll marks whether the list reached its
 * top item or its last item, updates the page counter and seek bar, and records the scroll
 * direction in preloadEnabled. When scrolling stops, onScrollStateChanged preloads around the
 * current position. If an edge was reached, it then switches to the previous or next chapter, but
 * only when checkChapterAccess allows it.
 */
package com.jaldato.newcomics.reader;

import android.util.Log;
import android.widget.AbsListView;

class LandscapeScrollListener implements android.widget.AbsListView.OnScrollListener {

	LandscapeScrollListener(LandscapeReaderActivity activity) {
		this.activity = activity;
		frontPending = false;
		nextPending = false;
		endReached = false;
	}

	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// 0 is SCROLL_STATE_IDLE, so all work waits until the list stops. preloadAround gets the
		// inverse of preloadEnabled, so a scroll toward the end passes false.
		if (scrollState == 0) {
			PreloadActivity.preloadAround(activity.comicInfo,
					!activity.preloadEnabled);
			if (frontPending) {
				Log.d("dev", "load front");
				frontPending = false;
				// Chapter 1 has no earlier chapter, so reaching the top there only sets
				// endReached.
				if (activity.comicInfo.chapterNo > 1) {
					if (activity.checkChapterAccess(activity.pageNavigator.findPrevChapter(activity.comicInfo.chapterNo))) {
						activity.switchChapter(false);
					} else {
						// A denied chapter leaves the reader in place; setForward also resets the
						// navigator's start chapter to 0.
						activity.pageNavigator.setForward(false);
						// chapter not accessible: skip the navigation text update
						return;
					}
				} else {
					endReached = true;
				}
			} else if (nextPending) {
				Log.d("dev", "load next");
				nextPending = false;
				// chapterNo is compared with scale as the last chapter; at that chapter the bottom
				// edge only sets endReached.
				if (activity.comicInfo.chapterNo < activity.comicInfo.scale) {
					if (activity.checkChapterAccess(activity.pageNavigator.findNextChapter(activity.comicInfo.chapterNo))) {
						activity.switchChapter(true);
					} else {
						activity.pageNavigator.setForward(true);
						return;
					}
				} else {
					endReached = true;
				}
			}
			activity.updateNavText();
		}
	}

	public void onScroll(AbsListView absListView, int i, int j, int k) {
		// Position 0 sits before the first page, since page n is at position n, so reaching it
		// arms the previous-chapter load.
		if (i == 0) {
			frontPending = true;
		} else if (activity.listView.getLastVisiblePosition() == k - 1) {
			nextPending = true;
			String s1 = String.valueOf(activity.comicInfo.level);
			String progress = (new StringBuilder(String.valueOf(s1))).append("/")
					.append(activity.comicInfo.level).toString();
			if (activity.pageStateText != null) {
				activity.pageStateText.setText(progress);
			}
			if (activity.bottomMenu.progressText != null) {
				activity.bottomMenu.progressText.setText(String
						.valueOf(activity.comicInfo.level));
			}
			if (activity.bottomMenu.progressSeekBar != null) {
				activity.bottomMenu.progressSeekBar
						.setProgress(activity.comicInfo.level);
			}
		} else {
			frontPending = false;
			nextPending = false;
			// Position i shows page i, kept 0-based: first visible 5 gives pageNo 4, text
			// "5/level" and seek progress 4. Nothing updates if the page is unchanged or the
			// window lacks focus.
			if (i - 1 != activity.comicInfo.pageNo
					&& activity.hasWindowFocus) {
				activity.comicInfo.pageNo = i - 1;
				String s = (new StringBuilder(String.valueOf(i)))
						.append("/").append(activity.comicInfo.level).toString();
				if (activity.pageStateText != null) {
					activity.pageStateText.setText(s);
				}
				if (activity.bottomMenu.progressText != null) {
					activity.bottomMenu.progressText.setText(String.valueOf(i));
				}
				if (activity.bottomMenu.progressSeekBar != null) {
					activity.bottomMenu.progressSeekBar.setProgress(i - 1);
				}
			}
		}
		// scrollState holds the last first-visible position. A higher position sets preloadEnabled
		// true, a lower one false, and an equal one leaves it unchanged.
		if (i != activity.scrollState) {
			if (i > activity.scrollState) {
				activity.preloadEnabled = true;
			} else {
				activity.preloadEnabled = false;
			}
			activity.scrollState = i;
		}
	}

	final LandscapeReaderActivity activity;
	/**
	 * Set while position 0 is first visible; consumed and cleared at the next idle state.
	 */
	private boolean frontPending;
	/**
	 * Set while the last item is visible; consumed and cleared at the next idle state.
	 */
	private boolean nextPending;
	private boolean endReached;
}
