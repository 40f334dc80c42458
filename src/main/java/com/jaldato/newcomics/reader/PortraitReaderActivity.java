/*
 * Runs the portrait comic reader. onCreate reads the screen size, builds the drawer, shade and
 * menus, shows a first-run guide, binds the pager and jumps to item comicInfo.pageNo + 1. Taps on
 * a page move one pager item left or right, or open the menus from the middle band. Stepping past
 * either end switches chapter through pageNavigator, and PageLoadCallback then rebuilds the pager
 * lists and lands on the first or last page. onReaderReady hands the reading state in a bundle to
 * LandscapeReaderActivity and closes this screen, while late bitmaps are matched by URL to
 * PageHolder entries in pageHolders.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Display;

import java.util.HashMap;
import java.util.LinkedList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Display.getWidth and getHeight, read in onCreate, are deprecated; this annotation keeps their
 * warnings quiet.
 */
@SuppressWarnings("deprecation")
public class PortraitReaderActivity extends BaseReaderActivity implements PhotoViewAttacher.OnPhotoTapListener {

	/**
	 * Built during field initialization from the comicInfo and comicDetail references held at that
	 * moment; onCreate sets readerActivity again and binds the pager before any tap or chapter
	 * load uses it.
	 */
	protected PagerController pagerController = new PagerController(comicInfo, comicDetail, this);

	/**
	 * Both stay 1 until onCreate reads the default display size in pixels.
	 */
	public int screenWidth = 1;
	public int screenHeight = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portrait_reader);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		initDrawer();
		initShade();
		setupSectionsMenu();
		initBrightnessControls();// 控制UI放在下面
		initTopMenu();
		initBottomMenu();
		initModifyButton();

		findStateViews();
		// These read comicInfo before the pager is bound at the end of onCreate.
		updateChapterTitle(comicInfo.chapterNo);
		onPageChanged(comicInfo.pageNo);

		// 初始化PageLoadCallback
		currentChapter = new PageLoadCallback();

		modifyHintView = (ImageView) findViewById(R.id.course);

		// The guide shows while the stored flag is true, which is also the default when it was
		// never written; comicInfo.height 1 picks the right-hand guide and any other value the
		// portrait one, and the shade is shown or hidden together with it.
		if (preferences.getBoolean("portrait_first_startup", true)) {
			// 漫画阅读模式类型
			if (comicInfo.height == 0) {
				modifyHintView.setImageResource(R.drawable.course_portrait);
			} else if (comicInfo.height == 1) {
				modifyHintView.setImageResource(R.drawable.readguide_right);
			} else {
				modifyHintView.setImageResource(R.drawable.course_portrait);
			}
			modifyHintView.setVisibility(View.VISIBLE);
			shadeLayout.setVisibility(View.VISIBLE);
		} else {
			modifyHintView.setVisibility(View.GONE);
			shadeLayout.setVisibility(View.GONE);
		}
		modifyHintView.setOnClickListener(new PortraitGuideClickListener(this));

		pagerController.readerActivity = this;
		// The pager item is pageNo + 1: with pageNo 0 the reader opens on item 1, the
		// first page.
		pagerController.bindViewPager(findViewById(R.id.pager_comic));

		// 初始化当前位置
		pagerController.scrollToPage(comicInfo.pageNo + 1, false);

		sectionListView.setOnItemClickListener(new PortraitChapterItemClickListener(this));
	}

	/**
	 * Uses the same choice as the first-run guide, read_right for comicInfo.height 1 and read_left
	 * otherwise, but unlike onCreate it leaves the shade as it is.
	 */
	public void showReadHint() {
		// 漫画阅读模式类型
		if (comicInfo.height == 0) {
			modifyHintView.setImageResource(R.drawable.read_left);
		} else if (comicInfo.height == 1) {
			modifyHintView.setImageResource(R.drawable.read_right);
		} else {
			modifyHintView.setImageResource(R.drawable.read_left);
		}
		modifyHintView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initBottomMenu() {
		// Runs the base set-up before wiring this class's own listeners onto bottomMenu.
		super.initBottomMenu();

		bottomMenu.progressSeekBar.setOnSeekBarChangeListener(new PortraitSeekBarListener(this));

		// The page-mode button may be absent, so it is wired only when present; the share button
		// is wired without a check.
		if (null != bottomMenu.getPageModeBtn()) {
			bottomMenu.getPageModeBtn().setOnClickListener(new PortraitPageModeToggleListener(this));
		}
		bottomMenu.getShareBtn().setOnClickListener(new PortraitShareClickListener(this));
		// The menu shows the same comicInfo.height value that onReaderReady forwards under the
		// "pagemode" key.
		bottomMenu.updatePageMode(comicInfo.height);
	}

	@Override
	public void onReaderUpdated() {
		pagerController.loadPageLists(comicInfo.level);
		// Every page counts as changed only around this notifyDataSetChanged, so this refresh re-creates all pages.
		pagerController.adapter.setReversed(true);
		pagerController.adapter.notifyDataSetChanged();
		pagerController.adapter.setReversed(false);
	}

	@Override
	protected void onReaderReady() {
		// The bundle carries the keys that PreloadActivity reads from "comic_info", so the
		// landscape reader gets the current chapter, page and modes; readerStyle 2 is the value
		// PreloadActivity maps to LandscapeReaderActivity.
		Intent intent = new Intent(PortraitReaderActivity.this, LandscapeReaderActivity.class);

		Bundle bundle = new Bundle();

		bundle.putInt("wid", comicInfo.comicId);
		bundle.putInt("cid", comicInfo.chapterNo);
		bundle.putString("title", comicInfo.baseDir);
		bundle.putInt("pages", comicInfo.level);
		bundle.putInt("chapters", comicInfo.scale);
		bundle.putInt("curpage", comicInfo.pageNo);
		bundle.putString("intro", comicInfo.suffix);
		bundle.putInt("readmode", comicInfo.width);
		bundle.putInt("pagemode", comicInfo.height);
		bundle.putInt("isfinish", comicInfo.quality);
		bundle.putInt("readerStyle", 2);
		bundle.putString("comic_name", comicName);
		bundle.putString("chapter_url", chapterUrlBase);
		bundle.putIntArray("cidxlist", getChapterIndexes());

		intent.putExtra("comic_info", bundle);
		this.startActivity(intent);

		// Action 1007 with the portrait ordinal is reported only when ApiConfig.maxRetry is 1.
		if (ApiConfig.maxRetry == 1) {
			HashMap<String, Integer> postParams = new HashMap<String, Integer>();
			postParams.put("sort", Display.ScreenConfig.Orientation.Portrait.ordinal());
			ApiRequests.reportAction(1007, postParams, null, null);
		}
		// Finishing after startActivity takes the portrait reader off the back stack, so back from
		// the landscape reader does not return here.
		this.finish();
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// PhotoView passes x and y as fractions of the image, so the left 29 percent steps back
		// one pager item and the right 29 percent steps forward. Items 0 and level + 1 lie past
		// the real pages: from item 1 a left tap gives 0 and changes chapter; with level 20 a
		// right tap on item 20 gives 21 and changes chapter. comicInfo.height 1 swaps which
		// chapter each side opens.
		int nextPage = pagerController.pager.getCurrentItem();

		// 漫画阅读模式类型
		if (x < 0.29F) {
			// 向左
			if (--nextPage == 0) {
				if (comicInfo.height == 0) {
					goToPrevChapter();
				} else if (1 == comicInfo.height) {
					goToNextChapter();
				} else {
					goToPrevChapter();
				}
			} else {
				pagerController.pager.setCurrentItem(nextPage, false);
			}
		} else if (x > 0.71F) {
			nextPage++;
			// 向右
			if (nextPage == comicInfo.level + 1) {
				if (comicInfo.height == 0) {
					goToNextChapter();
				} else if (1 == comicInfo.height) {
					goToPrevChapter();
				} else {
					goToNextChapter();
				}
			} else {
				pagerController.pager.setCurrentItem(nextPage, false);
			}
		} else {
			// A middle tap only opens the shade and menus when hidden and never closes them; the
			// progress bar is refreshed from comicInfo.pageNo of comicInfo.level.
			if (shadeLayout.getVisibility() == View.GONE) {
				shadeLayout.setVisibility(View.VISIBLE);
				topMenu.showMenu();
				bottomMenu.updateProgress(comicInfo.pageNo, comicInfo.level);
			}
		}
	}

	/**
	 * 跳转到上一章
	 */
	public void goToPrevChapter() {
		// Chapter 1 has no previous chapter, so only a short toast appears, kept in refreshTimer.
		if (comicInfo.chapterNo > 1) {
			// When checkChapterAccess fails only the flags are set and nothing loads. forward
			// false makes PageLoadCallback open the loaded chapter on its last page.
			if (!checkChapterAccess(pageNavigator.findPrevChapter(comicInfo.chapterNo))) {
				currentChapter.setAnimated(true);
				pageNavigator.setForward(false);
			} else {
				pageNavigator.loadPrevious(currentChapter.setAnimated(true));
			}
		} else {
			refreshTimer = CustomToast.getInstance(this, getString(R.string.reader_noprev), Toast.LENGTH_SHORT);
			refreshTimer.show(false, 0);
		}
	}

	/**
	 * 跳转到下一章
	 */
	public void goToNextChapter() {
		// Once chapterNo reaches scale, comicInfo.quality 1 gives a toast; any other value opens
		// RecommendActivity with the comic's details and leaves the reader through exitReader.
		if (comicInfo.chapterNo < comicInfo.scale) {
			// forward true makes PageLoadCallback open the loaded chapter on page 1.
			if (!checkChapterAccess(pageNavigator.findNextChapter(comicInfo.chapterNo))) {
				currentChapter.setAnimated(true);
				pageNavigator.setForward(true);
			} else {
				pageNavigator.loadNext(currentChapter.setAnimated(true));
			}
		} else if (1 == comicInfo.quality) {
			refreshTimer = CustomToast.getInstance(this, getString(R.string.reader_nonext), Toast.LENGTH_SHORT);
			refreshTimer.show(false, 0);
		} else {
			Intent intent = new Intent(this, RecommendActivity.class);

			intent.putExtra("wid", comicInfo.comicId);
			intent.putExtra("name", comicName);
			intent.putExtra("intro", comicDetail.description);
			intent.putExtra("logodetail", comicDetail.tags);
			intent.putExtra("wshareurl", comicDetail.translator);
			intent.putExtra("dsaccess", comicDetail.serial);

			startActivity(intent);
			this.exitReader();
		}
	}

	@Override
	public void onBitmapLoaded(String src, Bitmap bm) {
		// The base handling runs first; then each holder whose URL matches and that has an image
		// view hides its loading container and shows the bitmap.
		super.onBitmapLoaded(src, bm);

		PageHolder holder = null;
		for (PageHolder h : pageHolders) {
			if (src.equals(h.pageUrl) && null != h.image) {
				Log.d("portrait", "portrait later set bmp" + src);
				h.container.setVisibility(View.GONE);
				h.image.setImageBitmap(bm);
				holder = h;
			}
		}
		// holder ends as the last match, so that one entry leaves the queue.
		pageHolders.remove(holder);
	}

	/**
	 * Pages whose image view waits for a bitmap; onBitmapLoaded fills them by URL and removes
	 * them.
	 */
	LinkedList<PageHolder> pageHolders = new LinkedList<PageHolder>();

	/**
	 * Groups a page's loading container, its image view and the image URL it waits for.
	 */
	public class PageHolder {

		public LinearLayout container = null;
		public ImageView image = null;
		public String pageUrl = null;

		public PageHolder(LinearLayout container, ImageView image, String url) {
			this.container = container;
			this.image = image;
			this.pageUrl = url;
		}
	}

	/**
	 * Receives pageNavigator's results after a chapter load; the instance in currentChapter must
	 * exist before goToPrevChapter or goToNextChapter run, since both call setAnimated on it.
	 */
	protected class PageLoadCallback implements PageSwitcher {

		private boolean autoAdvance = true;

		/**
		 * Returns this so the call can be passed straight into loadPrevious or loadNext.
		 */
		@Override
		public PageSwitcher setAnimated(boolean animated) {
			autoAdvance = animated;
			return this;
		}

		@Override
		public void onPageLoaded() {
			// Refreshes the lists for the new chapter's page count; with fewer than 3 pages the
			// adapter is also reattached to the pager.
			pagerController.loadPageLists(comicInfo.level);
			pagerController.adapter.notifyDataSetChanged();
			if (comicInfo.level < 3) {
				pagerController.pager.setAdapter(pagerController.adapter);
			}

			// pageNavigator.forward picks the landing item: 1 for the next chapter,
			// comicInfo.level for the previous one, so a 20-page chapter opens on item 20.
			if (autoAdvance) {// 翻章
				if (pageNavigator.forward) {// 进入下一章时跳转到起始页
					pagerController.scrollToPage(1, false);
				} else {// 进入上一章时跳转到结束页
					pagerController.scrollToPage(comicInfo.level, false);
				}
			}
		}

		@Override
		public void onLoadFailed() {
			// After a failed load the pager moves only when autoAdvance is false, by the same
			// first-or-last rule as onPageLoaded.
			if (!autoAdvance) {
				if (pageNavigator.forward) {// 进入下一章时跳转到起始页
					pagerController.scrollToPage(1, false);
				} else {// 进入上一章时跳转到结束页
					pagerController.scrollToPage(comicInfo.level, false);
				}
			}
		}
	}
}
