package com.jaldato.newcomics.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.LoadingImageView;
import com.cf.xinmanhua.common.PullRefreshLayout;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.ComicGroup;
import com.jaldato.newcomics.data.Favorite;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.LoadingViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Update tab of the home page: the comics of the last seven days, one expanded group per day,
 * newest day first, under a pull-to-refresh header.
 */
public class UpdatePageFragment extends HomePageFragment {

	LinearLayout loadingView;

	ImageView loadingImage;

	TextView loadingText;

	PullRefreshLayout refreshLayout;

	ExpandableListView listView;

	/** Weekly page data; parsed from the "mainpage" reply. */
	ComicGroup mainPageData = new ComicGroup();

	/** The seven day groups, in list order. */
	List<DaySection> mainPageList = new ArrayList<DaySection>();

	DaySection[] groups = new DaySection[0];

	private HashMap<DaySection, List<ComicGroup.ComicItem>> childrenMap = new HashMap<DaySection, List<ComicGroup.ComicItem>>();

	private WeekComicAdapter adapter;

	SafeHandler handler = new SafeHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_updatepage, container, false);

		loadingView = (LinearLayout) mainView.findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
		loadingImage = (ImageView) loadingView.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new UpdateRefreshClickListener(this));

		listView = (ExpandableListView) mainView.findViewById(R.id.elist_newcomic);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new UpdateGroupClickListener(this));
		listView.setOnChildClickListener(new UpdateChildClickListener(this));
		adapter = new WeekComicAdapter(getActivity(), mainPageList, childrenMap, R.layout.home_expendlist_group,
				R.layout.home_expendlist_child);
		listView.setAdapter(adapter);

		ImageView headerArrow = (ImageView) mainView.findViewById(R.id.header_arrow);
		LoadingImageView headerProgress = (LoadingImageView) mainView.findViewById(R.id.header_progressbar);
		refreshLayout = (PullRefreshLayout) mainView.findViewById(R.id.refresh_layout);
		refreshLayout.setOnAbleToPullListener(new UpdateListPullCondition(this));
		refreshLayout.setOnUpdateHeaderViewListener(new RefreshHeaderStateListener(this, headerArrow, headerProgress));
		refreshLayout.setOnPullToRefreshListener(new PullRefreshLoader(this));

		LoadingViews.showLoading(getActivity(), loadingView, loadingImage, loadingText, null);
		return mainView;
	}

	/**
	 * Shows the cached page at once, then asks the server for a fresh one.
	 */
	@Override
	protected void loadData() {
		if (ResponseParser.parseComicDetail(mainPageData, ResponseParser.loadCachedJson("mainpage"), false, null)) {
			loadingView.setVisibility(View.GONE);
			setStartDay(ApiConfig.startDay);
		}
		if (MyApplication.appConfig.getMainPageUrl() != null) {
			loadPage();
		} else {
			ApiRequests.requestCommonConfigWithCallback(new UpdateRequestCallback(this));
		}
	}

	String getMainPageUrl() {
		return MyApplication.appConfig.getMainPageUrl();
	}

	void loadPage() {
		loadPage(getMainPageUrl());
	}

	void loadPage(String url) {
		if (url != null) {
			ApiRequests.requestMainPage(new MainPageResponseListener(this), new MainPageErrorListener(this));
		}
	}

	/** Config is in place: the page itself is requested. */
	void showContent() {
		loadPage();
	}

	/** Pull refresh: a new page whose reply ends the refresh header. */
	void requestUpdate() {
		ApiRequests.requestMainPage(new UpdateMainpageListener(this), new UpdateErrorListener(this));
	}

	/** Shows the success header, then scrolls it back after 1.2 s. */
	void finishRefresh() {
		refreshLayout.setState(3);
		handler.postDelayed(new ReturnHeaderTask(refreshLayout), 1200L);
	}

	/**
	 * A failed load shows the error state (retry on tap) unless data is already on screen.
	 */
	void setLoaded(boolean loaded) {
		isDataLoaded = loaded;
		if (!loaded && mainPageList.isEmpty()) {
			LoadingViews.showErrorState(getActivity(), loadingView, loadingImage, loadingText);
		}
	}

	void setStartDay(ApiConfig.Weekday startDay) {
		selectDay(startDay);
	}

	/**
	 * Rebuilds the seven day groups, starting at startDay and running backwards, and expands
	 * them all.
	 */
	void selectDay(ApiConfig.Weekday startDay) {
		mainPageData.syncFavoriteState(false);
		groups = new DaySection[7];
		mainPageList.clear();
		childrenMap.clear();
		Calendar pageDate = mainPageData.name != null ? CommonUtils.parseDate(mainPageData.name, "yyyyMMdd") : null;
		for (int gv = 0; gv < groups.length; gv++) {
			DaySection section = new DaySection();
			int d = startDay.ordinal() - gv;
			if (d < 0) {
				d += ApiConfig.Weekday.SUNDAY.ordinal() + 1;
			}
			section.weekday = ApiConfig.Weekday.values()[d];
			if (pageDate != null) {
				section.date = (Calendar) pageDate.clone();
				section.date.add(Calendar.DAY_OF_MONTH, -gv);
			}
			if (mainPageData.items != null) {
				for (ComicGroup.ComicItem item : mainPageData.items) {
					// flags is a one-based day number
					if (item.flags - 1 == d) {
						item.pinned = isSubscribed(item.id);
						section.comics.add(item);
					}
				}
			}
			groups[gv] = section;
			mainPageList.add(section);
			childrenMap.put(section, section.comics);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			for (int i = 0; i < groups.length; i++) {
				listView.expandGroup(i);
			}
		}
	}

	private boolean isSubscribed(int comicId) {
		List<Favorite> subscribes = AppHolder.getSession().getHistoryList();
		if (subscribes != null) {
			for (Favorite fav : subscribes) {
				if (fav.comicId == comicId) {
					return true;
				}
			}
		}
		return false;
	}

	/** Subscriptions changed: pinned marks are redrawn. */
	@Override
	protected void handleIntent(Intent intent) {
		if (!mainPageList.isEmpty()) {
			selectDay(ApiConfig.startDay);
		}
	}

	/** A comment was sent: the comment counts on the list are redrawn. */
	void handleCommentIntent(Intent intent) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(null);
	}

	static class ReturnHeaderTask implements Runnable {
		private final PullRefreshLayout layout;

		ReturnHeaderTask(PullRefreshLayout layout) {
			this.layout = layout;
		}

		@Override
		public void run() {
			layout.startReturnToTop();
		}
	}
}
