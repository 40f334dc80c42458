/*
 * Runs the search screen, which starts with a SearchPageFragment of hot words and categories and
 * pushes a SearchResultFragment on the back stack once a search runs. Pages load from cached JSON
 * first and then from the network, or from cache only when offline, while a loading layout shows
 * progress or an error. uiHandler receives message 1 at creation and message 2 from startSearch,
 * and the same codes are wired to the retry tap. Search history is kept newest first, capped at
 * ten and saved to SharedPreferences in onDestroy.
 */
package com.cf.xinmanhua.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterListData;
import com.cf.xinmanhua.model.TagBundle;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchActivity extends Activity {

	public EditText searchEdit;
	/**
	 * Static, so it outlives the instance; initLoadingPage reassigns it each time.
	 */
	static LinearLayout loadingLayout;
	static final Runnable dismissHintRunnable = new HideViewRunnable();

	// PRIVATE MEMBERS

	protected SearchSource searchSource;
	/**
	 * Also forms part of the result cache key and is read by SearchResultFragment for its
	 * no-result hint.
	 */
	protected String searchKeyword;
	/**
	 * Shared with historyAdapter, so changes need notifyDataSetChanged to show.
	 */
	ArrayList<String> searchHistory;

	FragmentManager fragmentManager;
	SearchPageFragment searchPageFragment;

	ImageView loadingImage;
	TextView loadingText;
	boolean isRetrying;
	AnimationDrawable loadingAnimation;
	SafeHandler timerHandler = new SafeHandler();

	/**
	 * Both models are filled in place by ResponseParser and handed by reference to the fragments,
	 * so later parses show up after bindData.
	 */
	TagBundle searchInfo = new TagBundle();
	ChapterListData searchResult = new ChapterListData();

	LinearLayout historyLayout;
	private ListView historyList;
	private TextView clearHistoryButton;
	private View fillView;
	private SearchHistoryAdapter historyAdapter;

	private ImageView backButton;
	ImageButton eraseButton;
	/**
	 * Registered in onCreate for com.cf.xinmanhua.subscribe and unregistered in onDestroy.
	 */
	private BroadcastReceiver subscribeReceiver = new SubscribeReceiver(this);

	// PUBLIC TYPES
	public enum SearchSource {
		/**
		 * ordinal() is sent as the search type, so the constant order fixes the values: CATEGORY
		 * 0, HOTWORD 1, CUSTOM 2.
		 */
		CATEGORY,
		HOTWORD,
		CUSTOM
	}

	// ACTIVITY METHODS

	@SuppressLint("HandlerLeak")
	SafeHandler uiHandler = new SearchHandler(this);

	/**
	 * The order matters. The loading views must be found before showLoading, history must be
	 * loaded before initViews hands it to the adapter, and message 1 is sent last so the views and
	 * the receiver are already in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		StatusBarUtil.applyRedStatusBar(this);

		// 初始化加载页
		initLoadingPage();
		LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);

		// 初始化专用Fragment
		fragmentManager = getFragmentManager();
		searchPageFragment = (SearchPageFragment) fragmentManager.findFragmentById(R.id.fragment_searchPage);

		// 初始化页面
		searchHistory = loadHistory();
		initViews();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cf.xinmanhua.subscribe");
		registerReceiver(subscribeReceiver, intentFilter);
		uiHandler.obtainMessageWhat(1).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// History is written only here, so searches made in this instance persist when the
		// activity is destroyed.
		saveHistory();
		uiHandler.removeCallbacks(null);
		timerHandler.removeCallbacks(null);
		unregisterReceiver(subscribeReceiver);
	}

	/**
	 * Online with a parsable searchinfo cache, the cached page shows at once and a silent refresh
	 * follows. Without one, it requests with an error listener and posts SearchTimeoutRunnable
	 * after 2000 ms, clearing isRetrying first. Offline, it falls back to showOfflineSearchPage.
	 */
	protected void loadSearchPage() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			JSONObject responseJson = ResponseParser.loadCachedJson("searchinfo");
			if (ResponseParser.parseSearchHints(searchInfo, responseJson, false, null)) {
				loadingLayout.setVisibility(View.GONE);
				searchPageFragment.setSearchInfo(searchInfo);
				searchPageFragment.bindData();
				requestSearchInfoSilently();
			} else {
				requestSearchInfo();
				isRetrying = false;
				timerHandler.postDelayed(new SearchTimeoutRunnable(this), 2000L);
			}
		} else {
			showOfflineSearchPage();
		}
	}

	/**
	 * Follows the same cache-then-network scheme for results, keyed by "searchresult" plus the
	 * keyword. A hit shows the cached list and refreshes without an error listener. A miss uses
	 * requestResultWithRetry, which has one.
	 */
	protected void loadResultPage() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			JSONObject responseJson = ResponseParser.loadCachedJson("searchresult" + searchKeyword);
			if (ResponseParser.parseComicLists(searchResult, responseJson, false, null)) {
				searchResult.syncReadStatus(false);
				showResultFragment();
				requestSearchResult();
			} else {
				requestResultWithRetry();
			}
		} else {
			showOfflineResultPage();
		}
	}

	/**
	 * Uses the cache only: it shows the saved search page, or the error state on the loading
	 * layout when nothing parses.
	 */
	protected void showOfflineSearchPage() {
		JSONObject responseJson = ResponseParser.loadCachedJson("searchinfo");
		if (ResponseParser.parseSearchHints(searchInfo, responseJson, false, null)) {
			loadingLayout.setVisibility(View.GONE);
			searchPageFragment.setSearchInfo(searchInfo);
			searchPageFragment.bindData();
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
		}
	}

	protected void showOfflineResultPage() {
		JSONObject responseJson = ResponseParser.loadCachedJson("searchresult" + searchKeyword);
		if (ResponseParser.parseComicLists(searchResult, responseJson, false, null)) {
			searchResult.syncReadStatus(false);
			showResultFragment();

		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
		}
	}

	/**
	 * 初始化当前页面所有的显示元素与UI事件
	 */
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.ibtn_back);
		eraseButton = (ImageButton) findViewById(R.id.ibtn_erase);
		searchEdit = (EditText) findViewById(R.id.edt_search);

		historyLayout = (LinearLayout) findViewById(R.id.llayout_searchHistory);
		historyList = (ListView) findViewById(R.id.list_searchHistory);
		clearHistoryButton = (TextView) findViewById(R.id.txt_delHistory);
		fillView = findViewById(R.id.fill_view);

		// historyAdapter shares the searchHistory list, which must already be loaded.
		historyAdapter = new SearchHistoryAdapter(this, searchHistory);
		historyList.setAdapter(historyAdapter);
		backButton.setOnClickListener(new SearchMenuClickListener(this));
		eraseButton.setOnClickListener(new ClearTextClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnFocusChangeListener(new HistoryFocusListener(this));
		clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
		fillView.setOnClickListener(new SearchButtonClickListener(this));

		// Content descriptions are set only when ApiConfig.debugEnabled is on, giving fixed ids to
		// the back button, search box and erase button.
		if (ApiConfig.debugEnabled) {
			backButton.setContentDescription("com_btn_back_searchpage");
			searchEdit.setContentDescription("text_search_searchpage");
			eraseButton.setContentDescription("btn_eraser_searchpage");
		}
	}

	public void hideHistory() {
		historyLayout.setVisibility(View.GONE);
		// Clearing focus also fires HistoryFocusListener, which hides the panel again.
		searchEdit.clearFocus();
	}

	public void requestSearchInfo() {
		// Both search-info requests go through requestMessageCount; this one passes an error
		// listener, while the silent variant passes null.
		ApiRequests.requestMessageCount(new SearchInfoResponseListener(this), new SearchInfoErrorListener(this));
	}

	public void requestSearchInfoSilently() {
		ApiRequests.requestMessageCount(new SearchInfoCacheListener(this), null);
	}

	public void requestSearchResult() {
		// The source's ordinal travels with the keyword. There is no error listener because this
		// runs after a cached result is already shown.
		ApiRequests.requestSearch(searchSource.ordinal(), searchKeyword, new SearchResultResponseListener(this), null);
	}

	public void requestResultWithRetry() {
		ApiRequests.requestSearch(searchSource.ordinal(), searchKeyword, new SearchResultFetchListener(this), new SearchResultErrorListener(this));
	}

	protected void showResultFragment() {
		// Looked up by the "searchRes" tag so that repeated searches rebind the existing fragment
		// instead of stacking another.
		SearchResultFragment searchResultFragment = (SearchResultFragment) fragmentManager.findFragmentByTag("searchRes");
		if (searchResultFragment == null) {
			searchResultFragment = new SearchResultFragment();
			// Set once; later searches refill the same searchResult object, so bindData alone
			// picks them up.
			searchResultFragment.setSearchResult(searchResult);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.fragment_container, searchResultFragment, "searchRes");
			// This back-stack entry is what handleBack pops to return to the search page.
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			searchResultFragment.bindData();
		}
		uiHandler.postDelayed(dismissHintRunnable, 1000L);
	}

	public void openComicDetail(int comic) {
		boolean isNeedSubscribe = AppBootstrap.databaseHelper.getNeedUpdate(comic);
		Intent detailIntent = new Intent(this, DetailActivity.class);
		detailIntent.putExtra("wid", comic);
		// The extras "wid" and "needUpdate" carry the comic id and the flag read from the database
		// helper.
		detailIntent.putExtra("needUpdate", isNeedSubscribe);
		startActivity(detailIntent);
	}

	public ArrayList<String> loadHistory() {
		ArrayList<String> history = new ArrayList<>();
		SharedPreferences preferences = getSharedPreferences("historydata", MODE_PRIVATE);
		String historyString = preferences.getString("search", "");
		// Entries are comma-separated and empty pieces are dropped, so "a,b," gives two entries; a
		// missing key yields an empty list.
		if (!historyString.isEmpty()) {
			String[] histories = historyString.split(",");
			for (String h : histories) {
				if (!h.isEmpty()) {
					history.add(h);
				}
			}
		}
		return history;
	}

	public void saveHistory() {
		SharedPreferences preferences = getSharedPreferences("historydata", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		String searchData = "";
		if (searchHistory != null && searchHistory.size() != 0) {
			for (String s : searchHistory) {
				// Commas inside an entry become a full-width "，" so the split in loadHistory
				// cannot cut it; ["x,y", "z"] is saved as "x，y,z," and reloads as "x，y" and "z".
				String content = s.replace(",", "，");
				searchData += content;
				searchData += ",";
			}
		}
		editor.putString("search", searchData);
		editor.commit();
	}

	public void addHistory(String history) {
		if (searchHistory != null) {
			int p = -1;
			for (int i = 0; i < searchHistory.size(); i++) {
				String h = searchHistory.get(i);
				if (h.equals(history)) {
					p = i;
					break;
				}
			}
			// A new term goes to the front, and a repeated one is moved there, so the size does
			// not grow.
			if (p == -1) {
				searchHistory.add(0, history);
			} else {
				searchHistory.remove(p);
				searchHistory.add(0, history);
			}
			// Each call adds one entry, so one removal of the oldest trims an eleven-entry list
			// back to ten.
			if (10 < searchHistory.size()) {
				searchHistory.remove(searchHistory.size() - 1);
			}
		}
	}

	public void initLoadingPage() {
		loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading);
		// Retry taps start with code 1; startSearch rebinds them to code 2.
		bindRetryListener(1);
	}

	public void bindRetryListener(int nextWhat) {
		loadingImage.setOnClickListener(new DelayedActionClickListener(this, nextWhat));
	}

	// PUBLIC METHODS

	public void submitSearch() {
		String keyword = searchEdit.getText().toString();
		// Blank or whitespace-only input shows a toast and starts nothing.
		if (keyword == null || keyword.length() == 0 || keyword.trim().length() == 0) {
			CustomToast.getInstance(this, getResources().getString(R.string.search_noSearchKey), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
		} else {
			startSearch(SearchSource.CUSTOM, keyword);
			// History is updated after the search starts, and the adapter is notified so the list
			// redraws.
			addHistory(keyword);
			historyAdapter.notifyDataSetChanged();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	public void handleBack() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// While the keyboard is active for the search box, back only closes it and the history
		// panel.
		if (inputManager.isActive(searchEdit)) { // 如果键盘是收起状态，就不需要再关键盘了
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			hideHistory();
		} else {
			// 检查是否在展示搜索页
			if (fragmentManager.getBackStackEntryCount() > 0) { // 搜索结果页则返回搜索页
				fragmentManager.popBackStack();
			} else { // 搜索页则退出
				uiHandler.removeCallbacks(null);
				finish();
			}
		}
	}

	public void startSearch(SearchSource searchSource, String keyword) {
		// Retry taps now send code 2, and the loading view is shown again.
		bindRetryListener(2);
		LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);

		// Source and keyword are stored before message 2 is sent, so whatever handles it sees the
		// new search.
		this.searchSource = searchSource;
		this.searchKeyword = keyword;

		uiHandler.obtainMessageWhat(2).sendToTarget();
		searchEdit.clearFocus();

		// Only typed searches leave the keyword in the box; category and hot-word searches empty
		// it.
		if (SearchSource.CUSTOM == this.searchSource) {
			searchEdit.setText(this.searchKeyword);
		} else {
			searchEdit.setText("");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back key-downs are always consumed and routed to handleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
