/*
 * Hosts the home screen: a three-page ViewPager with tab labels and a sliding underline, a side
 * drawer with the user menu, and portrait and search buttons. onCreate binds the notify service,
 * registers itself as MyApplication.homeActivity, and sets up views, pages, auto-login and a
 * broadcast receiver, which onDestroy releases. onPause marks the activity as returning from
 * background so the next onResume refreshes the portrait, drawer and, when the stored
 * runinbackground flag is set, the common config. The back key asks before leaving, and exitApp
 * stops downloads before moving the task back or ending the process.
 */
package com.jaldato.newcomics.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.CustomDrawerLayout;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.search.SearchActivity;
import com.cf.xinmanhua.user.XmhFragmentPagerAdapter;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.BaseActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.NotifyCenter;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.download.DownloaderService;
import com.jaldato.newcomics.service.SplashService;
import com.jaldato.newcomics.util.AppHelper;
import com.jaldato.newcomics.util.ImageUtils;
import com.jaldato.newcomics.util.StatusBarUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class HomeComicActivity extends FragmentActivity implements View.OnClickListener {
	/** 默认头像 */
	Bitmap defaultAvatar;
	protected NotifyCenter notifyCenter;
	/**
	 * Display width in pixels, set once in onCreate.
	 */
	public float screenWidth;
	private CustomDrawerLayout drawerLayout;
	/**
	 * Array index matches the pager page index: 0 hot, 1 update, 2 subscribe.
	 */
	private TextView[] tabViews = new TextView[3];

	private ImageView portraitView;
	/** 底部下划线 */
	private ImageView tabIndicator;
	/**
	 * Static so other code can reach the drawer menu; set in onCreate, and onResume assumes it is
	 * non-null.
	 */
	public static SlidingMenuFragment slidingMenu;
	/**
	 * Stays 0 until updateTabIndicator runs; onPageScrolled reuses the last computed value.
	 */
	private int tabWidth;
	private int tabOffset;
	/**
	 * Shown only for a logged-in user whose comic info has more chapters, as set in
	 * updatePortrait.
	 */
	public static ImageView vipBadge;
	private com.umeng.fb.a_2 feedbackAgent;

	/**
	 * Set in every onPause, so the first onResume after onCreate skips the refresh and later
	 * resumes run it.
	 */
	private boolean fromBackground = false; // 从后台返回前台的标志

	/** Last notify state reported by NotifyCenter. */
	boolean notified = false;

	/** 接收订阅和评论的广播 */
	private BroadcastReceiver receiver = new CommentBroadcastReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 启动notify service
		Intent bindIntent = new Intent(HomeComicActivity.this, NotifyCenter.class);
		// The connection object is a field initializer, so it exists before onCreate; this bind is
		// paired with the unbind in onDestroy.
		this.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		StatusBarUtil.applyRedStatusBar(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Keeps a single home activity alive by finishing any earlier one before registering this
		// one.
		if (MyApplication.homeActivity != null) {
			MyApplication.homeActivity.finish();
		}
		MyApplication.homeActivity = this;

		initPushAndFeedback();

		// 水印
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoding at high density makes the watermark the same pixel size on every device.
		opts.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
		Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark_app_800, opts);
		ImageUtils.setWatermark(logo);

		// 侧滑
		drawerLayout = (CustomDrawerLayout) findViewById(R.id.slidingmenu);
		slidingMenu = (SlidingMenuFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);

		initViews();
		initViewPager();

		// The login result is reported to a ComicDataListener holding this activity.
		AppHolder.getLoginManager().autoLogin(new ComicDataListener(HomeComicActivity.this));

		// 监听订阅和评论的广播
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.cf.xinmanhua.subscribe");
		mFilter.addAction("com.cf.xinmanhua.sendcomment");

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, mFilter);

		defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.head_portrait_default);

	}

	@Override
	protected void onResume() {

		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		if (fromBackground) {
			// 更新用户头像
			updatePortrait(AppHolder.getSession());
			// 刷新用户信息
			slidingMenu.refreshUserInfo(AppHolder.getSession());

			slidingMenu.refreshStarCount();

			// 根据activityCode刷新侧滑菜单
			long activityCode = getIntent().getLongExtra("activityCode", 0);
			// Reads the intent set by onNewIntent; only codes 108, 105, 106 and 107 act, and a
			// missing extra gives 0, which does nothing.
			if (activityCode == 108) {
				slidingMenu.refreshSignButton();
			} else if (activityCode == 105) {
				// 清除意见反馈的红点
				slidingMenu.feedRedDot.setVisibility(View.GONE);
			} else if (activityCode == 106) {
				slidingMenu.onLogout();
			} else if (activityCode == 107) {
				slidingMenu.onUserChanged();
			}

			// When the stored flag is set, the common config is requested again and the flag is
			// cleared so it runs once.
			if (this.getSharedPreferences("commoncfg", MODE_PRIVATE).getBoolean("runinbackground", false)) {
				ApiRequests.requestCommonConfigWithCallback(null);
				SharedPreferences settings = HomeComicActivity.this.getSharedPreferences("commoncfg", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("runinbackground", false);
				editor.commit();
			}

			fromBackground = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);

		fromBackground = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (notifyCenter != null) {
			notifyCenter.stopSelf();
		}
		// Must follow the bind done in onCreate; pending handler messages are dropped so none run
		// after destroy.
		this.unbindService(serviceConnection);
		unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
	}

	ViewPager pager;
	ArrayList<Fragment> fragments;

	protected void initViewPager() {
		pager = (ViewPager) findViewById(R.id.viewpager_fragment);
		// With three pages, a limit of 2 keeps every page's fragment alive whichever page is
		// shown.
		pager.setOffscreenPageLimit(2);

		fragments = new ArrayList<Fragment>();
		fragments.add(new HotPageFragment());
		fragments.add(new UpdatePageFragment());
		fragments.add(new SubscribePageFragment());

		pager.setAdapter(new XmhFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new TabPageChangeListener());
		// Opens on the update page, index 1.
		pager.setCurrentItem(1);
	}

	protected void initViews() {
		portraitView = (ImageView) findViewById(R.id.img_portrait);
		vipBadge = (ImageView) findViewById(R.id.img_vip);
		tabViews[0] = (TextView) findViewById(R.id.txt_hotpush);
		tabViews[1] = (TextView) findViewById(R.id.txt_update);
		tabViews[2] = (TextView) findViewById(R.id.txt_subscribe);
		tabIndicator = (ImageView) findViewById(R.id.img_tab);
		View searchView = findViewById(R.id.img_search);

		portraitView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		tabViews[0].setOnClickListener(new TabClickListener(0));
		tabViews[1].setOnClickListener(new TabClickListener(1));
		tabViews[2].setOnClickListener(new TabClickListener(2));

		// The post runs the task later on the UI thread rather than inside onCreate.
		tabViews[1].post(new ComicPageSelectTask(this));
		// Content descriptions are set only in debug builds of the config.
		if (ApiConfig.debugEnabled) {
			portraitView.setContentDescription("comm_btn_portrait_homepage");
			tabViews[0].setContentDescription("btn_hot_homepage");
			tabViews[1].setContentDescription("btn_update_homepage");
			tabViews[2].setContentDescription("btn_subscribe_homepage");
			searchView.setContentDescription("btn_search_homepage");
		}
	}

	protected void updatePortrait(ComicInfo comicInfo) {
		if (AppHolder.getLoginManager().isLoggedIn()) {

			Log.d("devuser0820", "InstanceSet.getUser().getAvatar() is:" + AppHolder.getSession().getShareUrl());

			// A non-empty share URL from the session wins; otherwise chapter index 4 or 5 shows
			// the logged-in selector, and any other value loads the image named by the category,
			// with defaultAvatar for both fallback arguments.
			if (AppHolder.getSession().getShareUrl() != null && !AppHolder.getSession().getShareUrl().isEmpty()) {
				AppBootstrap.finalBitmap.display(portraitView, AppHolder.getSession().getShareUrl(), defaultAvatar,
						defaultAvatar);
			} else {
				if (4 == comicInfo.getChapterIndex() || 5 == comicInfo.getChapterIndex()) {
					portraitView.setImageResource(R.drawable.btn_portrait_logindefault_selector);
				} else {
					AppBootstrap.finalBitmap.display(portraitView, comicInfo.getCategory(), defaultAvatar, defaultAvatar);
				}
			}
			vipBadge.setVisibility(comicInfo.hasMoreChapters() ? View.VISIBLE : View.GONE);
		} else {
			portraitView.setImageResource(R.drawable.head_portrait_selector);
			vipBadge.setVisibility(View.GONE);
		}

	}

	class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Selecting the page makes the pager scroll, and onPageScrolled moves the underline.
			HomeComicActivity.this.pager.setCurrentItem(tabIndex);

		}

	}

	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		private int currentPage;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int page, float arg1, int arg2) {

			// page is the index of the leftmost page on screen during a scroll.
			if (tabIndicator == null || tabViews[page] == null) {
				return;
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();

			// With tabOffset 60, tabWidth 240, currentPage 1, page 1 and offset 0.5, the margin is
			// 60 + 240 + 120 = 420; combinations not listed keep the previous margin.
			if (currentPage == 0 && page == 0) {
				params.leftMargin = tabOffset + tabWidth * currentPage + (int) (tabWidth * arg1);
			} else if (1 == currentPage && 1 == page) {
				params.leftMargin = tabOffset + tabWidth * currentPage + (int) (tabWidth * arg1);
			} else if (2 == currentPage && 1 == page) {
				// With currentPage 2, page 1 and offset 0.25, the margin is 60 + 480 − 180 = 360,
				// sliding left toward tab 1.
				params.leftMargin = tabOffset + tabWidth * currentPage - (int) ((1 - arg1) * tabWidth);
			} else if (1 == currentPage && 0 == page) {
				params.leftMargin = tabOffset + tabWidth * currentPage - (int) ((1 - arg1) * tabWidth);
			}

			tabIndicator.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int page) {
			// Updated only on selection, so offsets during a drag are measured from the last
			// selected page.
			currentPage = page;

		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_portrait:
			drawerLayout.toggle();
			break;

		// 搜索页面
		case R.id.img_search:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void openDetail(int wId) {
		// Also called by BannerPagerAdapter for banners of index 2.
		boolean needUpdate = AppBootstrap.databaseHelper.getNeedUpdate(wId);
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("wid", wId);
		intent.putExtra("needUpdate", needUpdate);
		intent.putExtra("activityCode", 999);
		startActivity(intent);
	}

	// 处理返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The drawer gets the key first, and the dialogs show only when it does not consume
			// it.
			if (!drawerLayout.onKeyDown(keyCode, event)) {
				// Downloads count as pending when the queue is non-empty or a task is current;
				// then the exit confirmation is shown instead of the plain prompt.
				if (DownloaderService.taskManager != null
						&& DownloaderService.taskManager.getQueue() != null
						&& (!DownloaderService.taskManager.getQueue().isEmpty()
								|| DownloaderService.taskManager.getCurrent() != null)) {
					DialogHelper.showExitConfirm(this, new ComicRetryClickListener(this), new BackClickListener(this));
				} else {
					DialogHelper.showUserSelect(this, new ComicReloadClickListener(this), "不看了吗？");
				}
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		// True for the back key, so it is always consumed here.
		return ret;
	}

	protected void exitApp() {
		// The exit action is reported only when maxRetry equals 1.
		if (1 == ApiConfig.maxRetry) {
			ApiRequests.reportAction(1002, null, null, null);
		}
		DownloaderService.stopAll();

		try {
			// Waits 1.5 seconds on the calling thread between stopping downloads and stopping the
			// service.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 停止服务
		stopService(new Intent(getApplicationContext(), DownloaderService.class));

		// exitOnBack keeps the process running in the background; otherwise the flag is cleared
		// and the process ends.
		if (MyApplication.exitOnBack) {
			moveTaskToBack(true);
		} else {
			SharedPreferences settings = HomeComicActivity.this.getSharedPreferences("commoncfg", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("runinbackground", false);
			editor.commit();

			finish();
			System.exit(0);
		}
	}

	final void updateTabIndicator(int index) {
		if (tabIndicator == null || tabViews[index] == null) {
			return;
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
		tabWidth = tabViews[index].getWidth();
		// A 240-pixel tab and a 120-pixel underline give an offset of 60, so for index 1 the
		// margin is 60 + 240 = 300, centering the line under that tab.
		tabOffset = (tabWidth - tabIndicator.getWidth()) / 2;
		params.leftMargin = +tabOffset + tabWidth * index;

		tabIndicator.setLayoutParams(params);
	}

	protected void startupTasks() {
		// The splash service starts only when a splash group id is configured.
		if (MyApplication.appConfig.splashGroupId != 0) {
			startService(new Intent(this, SplashService.class));
		}

		// 标记最后一次检查时间
		if (MyApplication.showUpdateTip) {
			// Clearing showUpdateTip afterwards makes later calls skip the check until the flag is
			// set again.
			AppHelper.checkUpdate(this, false);
			SharedPreferences settings = HomeComicActivity.this.getSharedPreferences("commoncfg", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("app_update_tip_todaytime", System.currentTimeMillis());
			editor.commit();
			MyApplication.showUpdateTip = false;
		}
	}

	// 通知消息的接收消息
	private void initPushAndFeedback() {
		// Registers a FeedbackNotifier on the feedback agent before enabling push.
		feedbackAgent = new com.umeng.fb.a_2(this);
		feedbackAgent.b().a(new FeedbackNotifier(this));
		PushAgent.getInstance(this).enable();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the intent makes onResume read activityCode from the latest intent.
		setIntent(intent);
	}

	// 绑定服务完成
	protected ServiceConnection serviceConnection = new NotifyServiceConnection(this);

	/**
	 * Its messages and callbacks are removed in onDestroy.
	 */
	protected final BaseActivity.ToastHandler handler = new BaseActivity.ToastHandler(this);
	protected boolean alive = true;

}
