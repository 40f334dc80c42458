package com.jaldato.newcomics.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.PullEditLayout;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterInfo;
import com.cf.xinmanhua.model.ChapterListData;
import com.cf.xinmanhua.model.ItemBase;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subscribe tab of the home page: the user's subscriptions in a three-column grid, or, while
 * there are none, an empty notice followed by recommended comics. Pulling the grid down opens the
 * batch unsubscribe bar.
 */
public class SubscribePageFragment extends HomePageFragment implements View.OnClickListener {

	/** Item type of a row of comics that scrolls sideways. */
	static final int TYPE_SLIDER = 7;
	/** Item type of the "no subscription" notice. */
	static final int TYPE_EMPTY = 21;

	PullEditLayout pullEditLayout;

	RecyclerView recyclerView;

	SubscribeAdapter adapter;

	CheckBox selectAllBox;

	TextView unsubscribeButton;

	/** Subscriptions shown first; the empty notice alone while there are none. */
	List<ItemBase> favorites = new ArrayList<ItemBase>();

	/** Recommended comics shown after the empty notice. */
	List<ItemBase> recommendList = new ArrayList<ItemBase>();

	ChapterListData comicData = new ChapterListData();

	/** Set while the fragment itself changes the select-all box. */
	boolean suppressCheck = false;

	boolean firstLoad = true;

	SafeHandler handler = new SafeHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_subscribepage, container, false);

		pullEditLayout = (PullEditLayout) mainView.findViewById(R.id.pulledit_layout);
		pullEditLayout.setOnAbleToPullListener(new SubscribePullGuard(this));
		pullEditLayout.setOnPullToRefreshListener(new SubscribeRefreshListener(this));

		selectAllBox = (CheckBox) mainView.findViewById(R.id.allselect_checkbox);
		selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));
		unsubscribeButton = (TextView) mainView.findViewById(R.id.txt_delete);
		unsubscribeButton.setClickable(false);
		mainView.findViewById(R.id.txt_cancel).setOnClickListener(this);

		reloadFavorites();
		adapter = new SubscribeAdapter(getActivity(), favorites, recommendList);
		adapter.fragment = this;
		adapter.addFooter(inflater.inflate(R.layout.footer_subscribepage, null, false));

		recyclerView = (RecyclerView) mainView.findViewById(R.id.recycler_view);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
		layoutManager.setSpanSizeLookup(new SubscribeSpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		return mainView;
	}

	@Override
	protected void loadData() {
		if (AppHolder.getSession().isHistoryEmpty()) {
			loadRecommend();
		}
	}

	/** Copies the session's subscriptions into favorites. */
	void reloadFavorites() {
		favorites.clear();
		List<Favorite> subscribes = AppHolder.getSession().getHistoryList();
		if (subscribes == null || subscribes.isEmpty()) {
			favorites.add(new ItemBase(TYPE_EMPTY));
		} else {
			favorites.addAll(subscribes);
			recommendList.clear();
		}
	}

	void loadRecommend() {
		ApiRequests.requestRecommend(new SubscribeLoadListener(this), new SubscribeErrorListener(this));
	}

	/**
	 * Fills recommendList from the parsed lists: which 0 takes the first list, any other value the
	 * second. The comics go into one sideways row.
	 */
	void refreshList(int which) {
		List<ChapterListData.ChapterEntry> entries = which == 0 ? comicData.ascChapters : comicData.descChapters;
		recommendList.clear();
		if (entries == null || entries.isEmpty() || !AppHolder.getSession().isHistoryEmpty()) {
			return;
		}
		SliderItem slider = new SliderItem();
		for (ChapterListData.ChapterEntry entry : entries) {
			ChapterInfo comic = new ChapterInfo();
			comic.comicId = entry.id;
			comic.comicName = entry.title;
			comic.chapterTitle = entry.subtitle;
			comic.logoUrl = entry.author;
			comic.tag1 = entry.url;
			comic.tag2 = entry.tagLine;
			comic.finished = entry.sortIndex;
			slider.comics.add(comic);
		}
		recommendList.add(slider);
	}

	/** Redraws the grid from favorites and recommendList. */
	void refreshView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	void showLoadError() {
		if (getActivity() != null && !firstLoad) {
			CustomToast.getInstance(getActivity(), getString(R.string.network_exception), Toast.LENGTH_SHORT)
					.show(true, R.drawable.toast_jb);
		}
	}

	/** The pulled-down bar is open: every subscription can be selected. */
	void onEnterEditMode() {
		adapter.getSelectedMap().clear();
		unsubscribeButton.setOnClickListener(new UnsubscribeClickListener(this, adapter.getItemsCount(),
				adapter.getSelectedMap()));
		updateSelectionState();
	}

	void exitEditMode() {
		adapter.selectMode = false;
		adapter.getSelectedMap().clear();
		pullEditLayout.resetHeader();
		updateSelectionState();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Syncs the select-all box and the unsubscribe button with the selected subscriptions.
	 */
	void updateSelectionState() {
		HashMap<Integer, Boolean> map = adapter.getSelectedMap();
		int count = adapter.getItemsCount();
		boolean all = count > 0;
		boolean some = false;
		for (int i = 0; i < count; i++) {
			Boolean selected = map.get(i);
			if (selected != null && selected) {
				some = true;
			} else {
				all = false;
			}
		}
		if (selectAllBox.isChecked() != all) {
			suppressCheck = true;
			selectAllBox.setChecked(all);
		}
		unsubscribeButton.setClickable(some);
		unsubscribeButton.setTextColor(getResources().getColor(some ? R.color.xmh_red : R.color.xmh_gray));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_cancel) {
			exitEditMode();
		}
	}

	/** Subscriptions changed elsewhere: the grid is rebuilt. */
	@Override
	protected void handleIntent(Intent intent) {
		reloadFavorites();
		if (AppHolder.getSession().isHistoryEmpty() && recommendList.isEmpty()) {
			loadRecommend();
		}
		refreshView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(null);
	}

	/** A row of comics shown side by side. */
	public static class SliderItem extends ItemBase {
		public List<ChapterInfo> comics = new ArrayList<ChapterInfo>();

		public SliderItem() {
			super(TYPE_SLIDER);
		}
	}
}
