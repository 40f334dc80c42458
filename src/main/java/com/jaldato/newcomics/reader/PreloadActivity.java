/*
 * Shows a loading screen while a chapter's pages are fetched, then opens the matching reader.
 * onCreate unpacks the "comic_info" bundle into readerInfo, picks the reading style and screen
 * orientation, stores the page read and calls startPreload, which counts pages found in the local
 * cache and asks the image loader for the rest. checkLoadComplete sends message 1 once every
 * counted page has finished, and handleMessage then starts PortraitReaderActivity or
 * LandscapeReaderActivity with the same bundle. The static preloadAround and preloadSingleImage
 * need no instance; they fetch neighbouring pages one at a time, sharing the static state and
 * callback maps under a lock on preloadStates.
 */
package com.jaldato.newcomics.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Display;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StorageUtil;

import java.io.File;
import java.util.HashMap;

public class PreloadActivity extends Activity implements Handler.Callback {

	/**
	 * Shared by all instances and static callers: maps an image URL or local path to one of the
	 * STATE_ values; startPreload clears it.
	 */
	public static HashMap<String, Integer> preloadStates = new HashMap<String, Integer>();
	/**
	 * Callbacks waiting for an image, keyed like preloadStates; preloadSingleImage calls and drops
	 * one when the image turns up locally after a failed or not-found state.
	 */
	public static HashMap<String, BitmapLoadCallback> preloadCallbacks = new HashMap<String, BitmapLoadCallback>();
	public final static Integer STATE_LOADING = 0;
	public final static Integer STATE_LOADED = 1;
	public final static Integer STATE_FAILED = 2;
	public final static Integer STATE_NOT_FOUND = 3;

	/**
	 * pageUrls holds full image URLs for network loads and pageNames the medium-size names used
	 * for the cache lookup, index i being page pageNo + i + 1.
	 */
	private String[] pageUrls = null;
	private String[] pageNames = null;

	private LinearLayout loadingLayout;
	private ImageView loadingIcon;
	private TextView loadingText;

	/**
	 * False until onCreate finishes set-up and again after destroy or back, so checkLoadComplete
	 * ignores results arriving then.
	 */
	boolean activityActive = false;
	SafeHandler uiHandler = new SafeHandler(this);
	private int retryCount = 0;

	protected ImagePath readerInfo = new ImagePath();
	/**
	 * Compared against pageTotal in checkLoadComplete; loadedCount is raised in startPreload for
	 * each cached page.
	 */
	int failedCount = 0;
	int loadedCount = 0;
	private int pageTotal = 1;

	/**
	 * loadForward keeps the direction of the last preloadAround call, so the chain restarted from
	 * preloadSingleImage continues the same way.
	 */
	static boolean loadForward = true;
	static boolean verboseLogging = false;

	public ReaderMenuTopView topMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_preload);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
		loadingIcon = (ImageView) loadingLayout.findViewById(R.id.loading);
		loadingIcon.setOnClickListener(new PreloadRetryClickListener(this));
		showLoading();

		Bundle bundle = getIntent().getBundleExtra("comic_info");

		// 封装 ImagePath
		readerInfo.comicId = bundle.getInt("wid", 1);
		// Defaults when a key is missing: chapter 1, pages 1, page 0, chapters -1, and readerStyle
		// -1 meaning no style was chosen.
		readerInfo.chapterNo = bundle.getInt("cid", 1);
		readerInfo.scale = bundle.getInt("chapters", -1);
		readerInfo.level = bundle.getInt("pages", 1);
		readerInfo.baseDir = bundle.getString("title");
		readerInfo.pageNo = bundle.getInt("curpage", 0);
		readerInfo.sizeType = bundle.getInt("readerStyle", -1);
		readerInfo.suffix = bundle.getString("intro", "未知");

		// 切换阅读模式
		int readMode = bundle.getInt("readmode");
		// A style is derived only when readerStyle is absent: readmode 0 gives 0 in portrait,
		// readmode 1 gives 1, and either gives 2 in landscape; other readmode values leave -1.
		if (readMode == 0 && readerInfo.sizeType == -1) {
			if (Display.ScreenConfig.orientation == Display.ScreenConfig.Orientation.Portrait) {
				readerInfo.sizeType = 0;
			} else {
				readerInfo.sizeType = 2;
			}
		} else if (readMode == 1 && readerInfo.sizeType == -1) {
			if (Display.ScreenConfig.orientation == Display.ScreenConfig.Orientation.Portrait) {
				readerInfo.sizeType = 1;
			} else {
				readerInfo.sizeType = 2;
			}
		}

		// The current chapter and page are stored locally before any orientation change or loading
		// starts.
		AppBootstrap.databaseHelper.saveReadPage(readerInfo.comicId, readerInfo.chapterNo, readerInfo.pageNo);

		// Styles 0 and 1 lock the activity to portrait and style 2 to landscape; the request is
		// made only when the orientation differs, and action 1007 is reported with it when
		// ApiConfig.maxRetry is 1.
		if (readerInfo.sizeType == 0 || readerInfo.sizeType == 1) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				if (ApiConfig.maxRetry == 1) {
					HashMap<String, Integer> postParams = new HashMap<String, Integer>();
					postParams.put("sort", Display.ScreenConfig.Orientation.Landscape.ordinal());
					ApiRequests.reportAction(1007, postParams, null, null);
				}
			}
		} else {
			if (readerInfo.sizeType == 2) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					if (ApiConfig.maxRetry == 1) {
						HashMap<String, Integer> postParams = new HashMap<String, Integer>();
						postParams.put("sort", Display.ScreenConfig.Orientation.Landscape.ordinal());
						ApiRequests.reportAction(1007, postParams, null, null);
					}
				}
			}
		}

		// Action 3002 reports the comic and chapter with quality 2 when ApiConfig.pageMode is 1
		// and 1 otherwise.
		if (ApiConfig.maxRetry == 1) {
			int quality = 0;
			if (ApiConfig.pageMode == 1) {
				quality = 1;
			}
			HashMap<String, Integer> postParams = new HashMap<String, Integer>();
			postParams.put("id", readerInfo.comicId);
			postParams.put("cid", readerInfo.chapterNo);
			postParams.put("quality", quality == 0 ? 1 : 2);
			ApiRequests.reportAction(3002, postParams, null, null);
		}

		initTopMenu();
		// activityActive is set before startPreload because cached pages call checkLoadComplete
		// straight from that method.
		activityActive = true;
		startPreload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Later load results see activityActive false and no longer lead to a reader launch.
		activityActive = false;
		uiHandler.removeCallbacks(null);
		cacheHandler.removeCallbacks(null);
	}

	public void showLoading() {
		// Returns without change when any loading view is missing.
		if (null == loadingLayout || null == loadingText || null == loadingIcon) {
			return;
		}
		String text = CommonUtils.randomLoadingText();
		loadingText.setText(text);
		loadingIcon.setEnabled(false);
		// ani_loading becomes the background so the AnimationDrawable cast below can start it; the
		// icon stays disabled until an error state enables it.
		loadingIcon.setBackgroundResource(R.drawable.ani_loading);
		loadingIcon.getLayoutParams().width = (int) getResources().getDimension(R.dimen.home_loading_w);
		loadingIcon.getLayoutParams().height = (int) getResources().getDimension(R.dimen.home_loading_h);
		((AnimationDrawable) loadingIcon.getBackground()).start();
		// The loading state keeps a bottom padding that both error states reset to 0.
		loadingLayout.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.loadani_offer));
	}

	/**
	 * Shown when too many pages failed with no network; the icon becomes clickable and runs
	 * PreloadRestartClickListener, whereas showLoadError attaches PreloadStartClickListener.
	 */
	public void showNetError() {
		if (null != loadingIcon) {
			loadingIcon.setBackgroundResource(R.drawable.networkanomaly);
			loadingIcon.getLayoutParams().width = (int) getResources().getDimension(R.dimen.home_loading_neterr_w);
			loadingIcon.getLayoutParams().height = (int) getResources().getDimension(R.dimen.home_loading_neterr_h);
			loadingIcon.setEnabled(true);
			loadingIcon.setOnClickListener(new PreloadRestartClickListener(this));
		}
		if (null != loadingText) {
			loadingText.setText(getResources().getString(R.string.net_exception_tip));
		}
		if (null != loadingLayout) {
			loadingLayout.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Shown when too many pages failed while the network is up.
	 */
	public void showLoadError() {
		if (null != loadingIcon) {
			loadingIcon.setBackgroundResource(R.drawable.loadfailed);
			loadingIcon.getLayoutParams().width = (int) getResources().getDimension(R.dimen.home_loading_loaderr_w);
			loadingIcon.getLayoutParams().height = (int) getResources().getDimension(R.dimen.home_loading_loaderr_h);
			loadingIcon.setEnabled(true);
			loadingIcon.setOnClickListener(new PreloadStartClickListener(this));
		}
		if (null != loadingText) {
			loadingText.setText(getResources().getString(R.string.load_again_tip));
		}
		if (null != loadingLayout) {
			loadingLayout.setPadding(0, 0, 0, 0);
		}
	}

	protected void checkLoadComplete() {
		if (activityActive == false) {
			return;
		}
		// Waits until every counted page has loaded or failed. A fifth of pageTotal or more
		// failures shows an error: with pageTotal 1 a single failure is enough, with 10 pages two
		// failures show it and one lets the reader open.
		if (loadedCount + failedCount == pageTotal) {
			if (failedCount >= 0.2 * pageTotal) {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					showNetError();
				} else {
					showLoadError();
				}
			} else {
				// Message 1 is handled by handleMessage, which opens the reader.
				uiHandler.obtainMessageWhat(1).sendToTarget();
			}
		}
	}

	/**
	 * Picks the first nearby page with no entry in preloadStates and starts loading it; the choice
	 * and the LOADING mark happen inside the lock, so a concurrent call cannot pick the same URL,
	 * while the load itself runs outside it.
	 */
	public static void preloadAround(ImagePath path, boolean forward) {

		String nextLoadUrl = null;

		// Without a resolved base URL or main host the page URLs cannot be built, so the common
		// config is requested instead with a listener holding path and forward.
		if (null == MyApplication.appConfig.resolvedBaseUrl || MyApplication.appConfig.resolvedBaseUrl.isEmpty() || null == MyApplication.appConfig.mainHost) {
			ApiRequests.requestCommonConfig(new CommonConfigResponseListener(path, forward), null);
		} else {
			loadForward = forward;
			synchronized (preloadStates) {
				boolean needPreload = false;
				if (forward) {// 从当前页开始向前加载
					// Checks pages pageNo + 1 down to pageNo - 3, at most five: with
					// pageNo 7, pages 8, 7, 6, 5, 4.
					for (int i = path.pageNo; i >= 0 && i > path.pageNo - 5; --i) {
						// getImageUrl takes a page number one above the loop index.
						nextLoadUrl = path.getImageUrl(i + 1);
						if (preloadStates.get(nextLoadUrl) == null) {
							needPreload = true;
							break;
						}
					}
					// 如果没有任何可以加载的图片 && 当前章节的加载位置 <5 ; 并且不是第一话
					if (needPreload == false && path.pageNo < 5 && path.chapterNo > 1) {
						// Near the chapter start, falls back to the previous chapter's last page;
						// ChapterTable.findChapter must return that chapter.
						nextLoadUrl = path.resolveImagePath(com.cf.xinmanhua.database.ChapterTable.findChapter(path.comicId, path.chapterNo - 1).pageCount,
								path.chapterNo - 1, null);
						// The previous chapter's page count comes from the chapter table, and its
						// last page is queued only if it has no state yet.
						if (preloadStates.get(nextLoadUrl) == null) {
							needPreload = true;
						}
					}
				} else {// 向后加载
					// The next page, pageNo + 1, is tried first; the wider scan runs only when it
					// already has a state.
					nextLoadUrl = path.getImageUrl(path.pageNo + 1);
					if (preloadStates.get(nextLoadUrl) == null) {
						needPreload = true;
					} else {
						boolean hasPending = !preloadCallbacks.isEmpty();
						// Scans from the page before the current one (item 1 at page 0), skipping
						// the current index, below pageNo + 5, or two fewer while callbacks
						// are pending: pageNo 3 checks pages 3, 5, 6, 7, 8.
						int startId = path.pageNo > 0 ? path.pageNo - 1 : path.pageNo + 1;
						for (int i = startId; i < path.level && i < path.pageNo + 5 + (hasPending ? -2 : 0); ++i) {
							if (i != path.pageNo) {
								nextLoadUrl = path.getImageUrl(i + 1);
								if (preloadStates.get(nextLoadUrl) == null) {
									needPreload = true;
									break;
								}
							}
						}
					}
					// 如果没有任何可以加载的图片 && 当前章节的加载位置==pageCount-1 ; 并且不是最后一话
					if (needPreload == false && path.pageNo == path.level - 1 && path.chapterNo < path.scale) {
						// On the last page, index level - 1, of a chapter below scale, page 1 of
						// the next chapter is queued: pageNo 19 of 20 in chapter 3 queues chapter
						// 4, page 1.
						nextLoadUrl = path.resolveImagePath(1, path.chapterNo + 1, null);
						if (preloadStates.get(nextLoadUrl) == null) {
							needPreload = true;
						}
					}
				}
				// With nothing unseen nearby the chain of preloads stops here.
				if (!needPreload) {
					return;
				}
				preloadStates.put(nextLoadUrl, STATE_LOADING);
			}
			preloadSingleImage(nextLoadUrl, path);
		}
	}

	/**
	 * Loads one image, from local storage when a copy exists or else through the image loader;
	 * after a local hit it calls preloadAround again so the next page is fetched.
	 */
	public static void preloadSingleImage(String nextLoadUrl, ImagePath path) {

		// Reads the ids from the URL path using File.separator as divider: it drops the first
		// seven characters and the next segment, then parses the following two; for a remainder of
		// host/12/34/5.jpg, workId is 12 and chapterId is 34. A non-numeric segment makes
		// Integer.valueOf throw NumberFormatException.
		String relativeUrl = nextLoadUrl.substring(7);
		relativeUrl = relativeUrl.substring(relativeUrl.indexOf(File.separator) + 1);
		int workId = Integer.valueOf(relativeUrl.substring(0, relativeUrl.indexOf(File.separator)));
		relativeUrl = relativeUrl.substring(relativeUrl.indexOf(File.separator) + 1);
		int chapterId = Integer.valueOf(relativeUrl.substring(0, relativeUrl.indexOf(File.separator)));

		String localPath = StorageUtil.DownloadCache.findLocalFile(MyApplication.getAppContext(), Integer.valueOf(workId), Integer.valueOf(chapterId), nextLoadUrl);
		// The local copy is decoded under the lock; a callback waiting under localPath after a
		// failed or not-found attempt gets the bitmap and is dropped, and localPath is then marked
		// LOADED.
		if (localPath != null) {
			synchronized (preloadStates) {
				Bitmap bitmap = BitmapFactory.decodeFile(localPath);
				if (STATE_FAILED == preloadStates.get(localPath) || STATE_NOT_FOUND == preloadStates.get(localPath)) {
					BitmapLoadCallback callback = preloadCallbacks.get(localPath);
					if (null != callback) {
						callback.onBitmapLoaded(localPath, bitmap);
					}
					preloadCallbacks.remove(localPath);
				}
				preloadStates.put(localPath, STATE_LOADED);
			}
			// A null path ends the chain after this image.
			if (path != null) {
				preloadAround(path, loadForward);
			}
		} else {
			Log.d("720", "(preloadSingleImage)网络加载 " + nextLoadUrl);
			// Network loads hand path to PreloadImageLoadListener.
			AppBootstrap.imageLoader.loadImage(nextLoadUrl, new PreloadImageLoadListener(path));
		}
	}

	/**
	 * Without a resolved base URL or main host the config is fetched first through
	 * PreloadConfigResponseListener.
	 */
	final void startPreload() {
		if (null == MyApplication.appConfig.resolvedBaseUrl || MyApplication.appConfig.resolvedBaseUrl.isEmpty() || null == MyApplication.appConfig.mainHost) {
			ApiRequests.requestCommonConfig(new PreloadConfigResponseListener(this), null);
		} else {
			// readerInfo.pageNo：已经显示过的页数；readerInfo.level：本话的总页数
			// 在未显示完该话时：pageTotal = 1
			pageTotal = (readerInfo.pageNo + 1) > readerInfo.level ? readerInfo.level - readerInfo.pageNo : 1;
			// The shared maps are emptied at each start, dropping states and callbacks left by
			// earlier reads.
			synchronized (preloadStates) {
				preloadStates.clear();
				preloadCallbacks.clear();
			}
			// pageTotal is 1 until the chapter has been read through; pageNo 20 of pageCount
			// 20 gives 0, which opens the reader at once.
			if (pageTotal == 0) {
				uiHandler.obtainMessageWhat(1).sendToTarget();
				return;
			}
			pageUrls = new String[pageTotal];
			pageNames = new String[pageTotal];

			// pageUrls 存储未读页面的图片地址
			for (int i = 0; i < pageTotal; i++) {
				// For pageNo 3 and pageTotal 1, index 0 holds page 4.
				pageUrls[i] = readerInfo.getImageUrl(i + 1 + readerInfo.pageNo);
				pageNames[i] = readerInfo.getMediumImageUrl(i + 1 + readerInfo.pageNo);
			}
			// 判断是否需要在网络加载该资源
			for (int i = 0; i < pageUrls.length; i++) {
				// getApplicationContext()：获取Activity的应用程序上下文
				// findLocalFile：查找对应图片文件的本地路径
				String localPath = StorageUtil.DownloadCache.findLocalFile(getApplicationContext(), Integer.valueOf(readerInfo.comicId), Integer.valueOf(readerInfo.chapterNo),
						pageNames[i]);
				// A cached file counts as loaded at once and its medium name is marked LOADED;
				// only missing pages are marked LOADING under their full URL and sent to the image
				// loader with PreloadImageCountListener.
				if (localPath != null && new File(localPath).exists()) {
					String url = pageNames[i];
					Log.d("720", "预加载成功：" + url);
					++loadedCount;
					synchronized (preloadStates) {
						preloadStates.put(url, STATE_LOADED);
					}
					checkLoadComplete();
					continue;
				}
				synchronized (preloadStates) {
					preloadStates.put(pageUrls[i], STATE_LOADING);
				}
				Log.d("720", "(okProcess)网络加载 " + pageUrls[i]);
				AppBootstrap.imageLoader.loadImage(pageUrls[i], new PreloadImageCountListener(this));
			}
		}
	}

	/**
	 * 收到UI线程消息，执行页面跳转
	 */
	@Override
	public boolean handleMessage(Message msg) {

		// Only message 1 opens a reader; the result is always false.
		if (msg.what == 1) {

			Bundle bundle = getIntent().getBundleExtra("comic_info");

			// A readerStyle of 0, 1 or 2 in the bundle overrides the derived sizeType; otherwise
			// the derived value is written back so the reader receives it. Style 0 opens the
			// portrait reader and 1 or 2 the landscape reader.
			int screenType = bundle.getInt("readerStyle", -1);
			// 切换阅读器
			if (screenType == 0 || screenType == 1 || screenType == 2) {
				readerInfo.sizeType = screenType;
			} else {
				bundle.putInt("readerStyle", readerInfo.sizeType);
			}

			Class<?> c = null;

			if (readerInfo.sizeType == 0) {
				c = PortraitReaderActivity.class;
			} else if (readerInfo.sizeType == 1 || readerInfo.sizeType == 2) {
				c = LandscapeReaderActivity.class;
			}

			// 有网络时保存翻页记录
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Reading progress goes to the server only when a network is available.
				ApiRequests.saveReadProgress(readerInfo.comicId, readerInfo.chapterNo, 1, 0, readerInfo);
			}

			// 跳转到阅读界面
			Intent intent = new Intent(PreloadActivity.this, c);
			intent.putExtra("comic_info", bundle);

			PreloadActivity.this.startActivity(intent);
			// Finishing removes the loading screen from the back stack once the reader starts.
			this.finish();

		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 响应后退按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back clears activityActive before finishing, so results arriving afterwards do not
			// open a reader, and the event is consumed.
			activityActive = false;
			uiHandler.removeCallbacks(null);
			finish();
			ret = true;
		}
		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 初始化顶部菜单条
	protected void initTopMenu() {
		topMenuView = (ReaderMenuTopView) findViewById(R.id.readerMenuTopView);
		topMenuView.setVisibility(View.VISIBLE);
		topMenuView.setChapterText(readerInfo.baseDir);
		topMenuView.setTitleText(readerInfo.suffix);
		topMenuView.getBackBtn().setOnClickListener(new PreloadCancelClickListener(this));
		// The sections button is made invisible, not gone, so it keeps its space in the menu bar.
		topMenuView.getSectionsBtn().setVisibility(View.INVISIBLE);
	}

	SafeHandler cacheHandler = new SafeHandler();
}
