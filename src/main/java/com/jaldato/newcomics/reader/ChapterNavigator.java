/*
 * Moves the reader between chapters and opens the preload screen for a chosen chapter. In
 * landscape mode, previous and next are handed to LandscapeReaderActivity.switchChapter. Otherwise
 * chapterNo in the shared ImagePath steps through the ordered list in pendingPages, and the
 * activity rebuilds its chapter views. startPreload reads the chapter record into the same
 * ImagePath, packs it into a Bundle for PreloadActivity, finishes the reader and saves the chapter
 * as the one being read.
 */
package com.jaldato.newcomics.reader;

import android.content.Intent;
import android.os.Bundle;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.util.DatabaseHelper;

public class ChapterNavigator {
	/**
	 * Chapter that startPreload will open; set by setStartChapter and reset to 0 by setForward.
	 */
	protected int startChapter = 0;
	/**
	 * Direction of the last requested move: false after loadPrevious, true after loadNext.
	 */
	protected boolean forward = true;
	private BaseReaderActivity activity;
	/**
	 * Shared with the activity; this class writes chapterNo, baseDir, level and suffix into it.
	 */
	private ImagePath data;

	public ChapterNavigator(BaseReaderActivity activity, ImagePath data) {
		this.activity = activity;
		this.data = data;
	}

	public void loadPrevious(PageSwitcher view) {
		this.forward = false;
		if (activity instanceof LandscapeReaderActivity) {
			((LandscapeReaderActivity) this.activity).switchChapter(false);
			((LandscapeReaderActivity) this.activity).updateNavText();
		} else {
			// Captures chapterNo before it moves to the previous entry; this earlier number is
			// what loadChapter receives.
			int prevChapterNo = this.data.chapterNo;
			this.data.chapterNo = findPrevChapter(data.chapterNo);
			loadChapter(prevChapterNo, view);
		}
	}

	public void loadNext(PageSwitcher view) {
		this.forward = true;
		if (activity instanceof LandscapeReaderActivity) {
			((LandscapeReaderActivity) this.activity).switchChapter(true);
			((LandscapeReaderActivity) this.activity).updateNavText();
		} else {
			int nextChapterNo = this.data.chapterNo;
			this.data.chapterNo = findNextChapter(this.data.chapterNo);
			loadChapter(nextChapterNo, view);
		}
	}

	public void startPreload() {
		// Must come before the database lookup and the bundle, which both read data.chapterNo.
		data.chapterNo = this.startChapter;
		this.activity.loadComicDetail();
		Intent intent = new Intent(this.activity, PreloadActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("wid", this.data.comicId);
		bundle.putInt("cid", this.data.chapterNo);
		// The chapter record fills baseDir, level and suffix, stored in the bundle as "title",
		// "pages" and "intro".
		DatabaseHelper.SectionInfo chapterItem = AppBootstrap.databaseHelper
				.getSectionInfo(this.data.comicId, this.data.chapterNo);
		data.baseDir = chapterItem.name;
		data.level = chapterItem.pages;
		data.suffix = chapterItem.intro;
		bundle.putString("title", this.data.baseDir);
		bundle.putInt("pages", this.data.level);
		bundle.putInt("chapters", this.data.scale);
		bundle.putInt("curpage", 0);
		bundle.putInt("readmode", this.data.width);
		bundle.putInt("pagemode", this.data.height);
		bundle.putInt("isfinish", this.data.quality);
		bundle.putString("intro", this.data.suffix);
		bundle.putString("comic_name", this.activity.comicName);
		bundle.putString("chapter_url", BaseReaderActivity.chapterUrlBase);
		bundle.putInt("readerStyle", this.data.sizeType);
		bundle.putIntArray("cidxlist", this.activity.getChapterIndexes());

		intent.putExtra("comic_info", bundle);
		this.activity.startActivity(intent);
		// The reader is finished once PreloadActivity is launched; the reading chapter is saved
		// after that.
		this.activity.finish();
		AppBootstrap.databaseHelper.saveReadingChapter(this.data.comicId,
				this.data.chapterNo);
	}

	/**
	 * Rebuilds the reader from the chapter values already in data. With level 20, the seek bar
	 * range becomes 0 to 19. It then notifies the switcher, resets the view and shows a toast of
	 * title and intro.
	 */
	private void loadChapter(int nextChapterNo, PageSwitcher view) {
		this.activity.loadComicDetail();
		this.activity.buildChapterLists(this.data.level);
		this.activity.bottomMenu.progressSeekBar.setMax(this.data.level - 1);
		if (view != null) {
			view.onPageLoaded();
		}
		this.activity.resetChapterView();
		this.activity.onChapterSwitched(this.data.comicId, nextChapterNo,
				this.data.scale, true);
		this.activity.refreshTimer = CustomToast.getInstance(this.activity,
				data.baseDir + " " + data.suffix, 0);
		this.activity.refreshTimer.show(false, 0);
		this.activity.recordChapterRead();
	}

	/**
	 * Also clears startChapter back to 0.
	 */
	public void setForward(boolean forward) {
		this.forward = forward;
		this.startChapter = 0;
	}

	public void setStartChapter(int startChapter) {
		this.startChapter = startChapter;
	}

	/**
	 * Returns the entry after currentChapter in pendingPages. With [3,5,8], 5 gives 8 and 8 stays
	 * 8. A chapter missing from the list, or a null list, returns the input.
	 */
	public int findNextChapter(int currentChapter) {
		int nextChapter = currentChapter;
		if (this.data.pendingPages != null) {
			for (int i = 0; i < this.data.pendingPages.size(); i++) {
				if (this.data.pendingPages.get(i).intValue() == currentChapter) {
					if (i + 1 < this.data.pendingPages.size()) {
						nextChapter = this.data.pendingPages
								.get(i + 1).intValue();
					}
					return nextChapter;
				}
			}
		}
		return nextChapter;
	}

	/**
	 * Mirror of findNextChapter: with [3,5,8], 5 gives 3, and 3 stays 3.
	 */
	public int findPrevChapter(int currentChapter) {
		int prevChapter = currentChapter;
		if (this.data.pendingPages != null) {
			for (int i = 0; i < this.data.pendingPages.size(); i++) {
				if (this.data.pendingPages.get(i).intValue() == currentChapter) {
					if (i - 1 >= 0)
						prevChapter = this.data.pendingPages
								.get(i - 1).intValue();
					return prevChapter;
				}
			}
		}
		return prevChapter;
	}

	/**
	 * In landscape mode this sets initialScrollPending on the activity; otherwise it calls
	 * onLoadFailed on the switcher if one is given.
	 */
	public void markReady(PageSwitcher pageSwitchView) {
		if (activity instanceof LandscapeReaderActivity) {
			(((LandscapeReaderActivity) activity).initialScrollPending) = true;
		} else if (pageSwitchView != null) {
			pageSwitchView.onLoadFailed();
		}
	}
}
