/*
 * Builds the home "hot" tab as a six-column grid RecyclerView. Its adapter wraps the shared items
 * list, with the banner view as header and a footer that opens search. onCreateView shows the
 * loading page and sets needsLoad when no cached "hotpage" JSON exists. loadData wires
 * pull-to-refresh, starts the banner load and requests recommendations through listener objects
 * built with this fragment. applyHotData reparses the cached JSON into hotData, flattens it into
 * items with fillItems and notifies the adapter, or shows the error state. Hiding the tab sets
 * pendingRefresh, so the next onVisible resyncs read status.
 */
package com.jaldato.newcomics.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.LoadingImageView;
import com.cf.xinmanhua.common.PullRefreshLayout;
import com.cf.xinmanhua.model.ComicDetail;
import com.cf.xinmanhua.model.ItemBase;
import com.cf.xinmanhua.search.SearchActivity;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.LoadingViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HotPageFragment extends HomePageFragment implements
		View.OnClickListener {

	TextView loadingText;

	ImageView loadingImage;

	LinearLayout loadingPage;

	PullRefreshLayout pullRefreshLayout;

	HomeAdapter hotAdapter;
	
	/**
	 * Reused for every parse: parseHomePage fills this one object in place, and reloadAdapter
	 * later resyncs its read status.
	 */
	ComicDetail hotData = new ComicDetail();

	/**
	 * This same list instance is handed to HomeAdapter in setupRecyclerView, so fillItems clears
	 * and refills it rather than replacing it; a new list object would leave the adapter showing
	 * the old contents.
	 */
	private List<ItemBase> items = new ArrayList<ItemBase>();
	
	/**
	 * One shared instance that may be inserted into items several times, once between each pair of
	 * full rows in two- and three-column sections.
	 */
	private ItemBase spacerItem = new ItemBase(22);

	RecyclerView recyclerView;

	BannerController pageAdapter;

    private View footerView;
	
	SafeHandler dataLoader = new SafeHandler();
	
	/**
	 * Set by onHidden and consumed by onVisible, so a tab that was hidden redraws once when it is
	 * shown again.
	 */
	private boolean pendingRefresh = false;

	/**
	 * True when no cached "hotpage" JSON existed at view creation; it is only assigned in
	 * onCreateView.
	 */
	boolean needsLoad = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_hotpage, container,
				false);

        // Inflated with no parent because the adapter adds it as a footer. It must exist before
        // setupRecyclerView, which passes footerView to addFooter.
        footerView = inflater.inflate(R.layout.footer_hotpage, null, false);
        View footerImage = footerView.findViewById(R.id.img_footer);
        footerImage.setOnClickListener(this);
        if (ApiConfig.debugEnabled) {
            footerImage.setContentDescription("btn_seemore_homepage");
        }

		// Created before setupRecyclerView because that method adds pageAdapter.getView() as the
		// list header.
		pageAdapter = new BannerController(getActivity());

		setupRecyclerView(mainView);

		initLoadingViews(mainView);

		LoadingViews.showLoading(getActivity(), loadingPage, loadingImage, loadingText, null);

        // Only checks whether a cache entry exists; the cached data is not displayed here but
        // later in applyHotData.
        JSONObject json = ResponseParser.loadCachedJson("hotpage");
        needsLoad = json == null;

		return mainView;
	}

	@Override
	public void onPauseFragment() {
		super.onPauseFragment();
		// The banner stops rolling while the fragment is paused and restarts in onResumeFragment.
		pageAdapter.stopRolling();
	}

	@Override
	public void onResumeFragment() {
		super.onResumeFragment();
		pageAdapter.startRolling();
	}
	
	@Override
	public void onVisible() {
		super.onVisible();
		if (pendingRefresh) {
			reloadAdapter();
			pendingRefresh = false;
		}
	}
	
	@Override
	public void onHidden() {
		super.onHidden();
		pendingRefresh = true;
	}

	protected void setupRecyclerView(View mainView) {
		// With no view, hotAdapter and recyclerView stay null, and later calls that use them would
		// fail.
		if (mainView == null) {
			return;
		}

		hotAdapter = new HomeAdapter(getActivity(), items);

		recyclerView = (RecyclerView) mainView
				.findViewById(R.id.recycler_view);
		// Six spans per row; HotPageSpanSizeLookup, built with this fragment, decides how many
		// spans each position takes.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6 );
		layoutManager.setSpanSizeLookup(new HotPageSpanSizeLookup(this));
		
		recyclerView.setLayoutManager(layoutManager);

		hotAdapter.addHeader(pageAdapter.getView());
        hotAdapter.addFooter(footerView);
		recyclerView.setAdapter(hotAdapter);		
	}

	protected void initLoadingViews(View mainView) {
		loadingPage = (LinearLayout) mainView.findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);

		loadingImage = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new HotPageRefreshClickListener(this));
	}

	/**
	 * Called from loadData with getView(), so the pull listeners are attached only once data
	 * loading starts, and each call installs a fresh set.
	 */
	private void initRefreshLayout(View view) {
		if (view == null) {
			return;
		}

		ImageView headerArrow = (ImageView) view.findViewById(R.id.header_arrow);
		LoadingImageView headerProgressBar = (LoadingImageView) view.findViewById(R.id.header_progressbar);
		pullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.refresh_layout);
		pullRefreshLayout.setOnAbleToPullListener(new HotPageScrollChecker(this));
		pullRefreshLayout.setOnUpdateHeaderViewListener(new PullRefreshStateListener(this, headerArrow, headerProgressBar));
		pullRefreshLayout.setOnPullToRefreshListener(new HotPageRefreshAction(this));
	}

	@Override
	public void loadData() {
		initRefreshLayout(getView());
		pageAdapter.loadBanner();
		loadHotData();
	}

	protected void loadHotData() {
		// Same request as loadNextPage; only the listener classes that handle the result and the
		// error differ.
		ApiRequests.requestRecommend(new HotPageResponseListener(this), 
		                             new HotPageErrorListener(this));
	}

	protected void loadNextPage() {
		ApiRequests.requestRecommend(new HotPageDelayedResponseListener(this), 
				new HotPageDelayedErrorListener(this));
	}
	
	/**
	 * Reads the cached JSON rather than a response object, so it reflects whatever the request
	 * listeners left in the cache. When parsing fails, items and the adapter are left unchanged.
	 */
	protected void applyHotData(boolean isReadByStatus) {
		JSONObject json = ResponseParser.loadCachedJson("hotpage");
		
		if (ResponseParser.parseHomePage(hotData, json, false, null)) {
			loadingPage.setVisibility(View.GONE);
			hotData.syncReadStatus(isReadByStatus);
			fillItems(hotData);
			hotAdapter.notifyDataSetChanged();
		} else {
			LoadingViews.showErrorState(getActivity(), loadingPage, loadingImage, loadingText);
		}
	}
	
	/**
	 * Gathers groups, the extra section and volumes into one list, orders it with
	 * ComicRankComparator, then flattens each node into adapter rows. Only the node ranked first,
	 * if it is an ExtraSection or VolumeSection, is marked expanded.
	 */
	protected void fillItems(ComicDetail data) {
		List<ComicDetail.BaseNode> nodes = new ArrayList<>();
		
		if (data.groups != null) {
			for (int i = 0; i < data.groups.length; i++) {
				nodes.add(data.groups[i]);
			}
		}
		
		if (data.extra != null) {
			nodes.add(data.extra);
		}
		
		if (data.volumes != null) {
			for (int i = 0; i < data.volumes.length; i++) {
				nodes.add(data.volumes[i]);
			}
		}
		
		Collections.sort(nodes, new ComicRankComparator(this));

		items.clear();
		for (int i = 0; i < nodes.size(); i++) {
			ComicDetail.BaseNode node = nodes.get(i);
			if (node instanceof ComicDetail.ExtraSection) {
				if (i == 0) {
					((ComicDetail.ExtraSection) node).expanded = true;
				}
				items.add(node);
			}
			else if (node instanceof ComicDetail.ChapterGroup) {
				ComicDetail.ChapterGroup group = (ComicDetail.ChapterGroup) node;
				// Every chapter of a ChapterGroup becomes its own row, with no spacers and no
				// count limit.
				for (int j = 0; j < group.chapters.length; j++) {
					items.add(group.chapters[j]);
				}				
			}
			else if (node instanceof ComicDetail.VolumeSection) {
				ComicDetail.VolumeSection volumeSection = (ComicDetail.VolumeSection) node;
				if (i == 0) {
					volumeSection.header.expanded = true;
				}
				// volumeId acts as the number of chapters shown. For example, volumeId 4 with 6
				// chapters shows 4 and sets header.finished; volumeId 6 with 6 chapters shows all 6 and
				// clears it.
				if (volumeSection.chapters != null && volumeSection.volumeId < volumeSection.chapters.length) {
					volumeSection.header.finished = true;
				} else {
					volumeSection.header.finished = false;
				}

				// The header gets the section's level as its count and the full chapter array,
				// even when fewer chapters are shown below it.
				volumeSection.header.count = volumeSection.level;
				volumeSection.header.chapters = volumeSection.chapters;
				items.add(volumeSection.header);
				
				// Uses the same cutoff as the finished flag: min(volumeId, chapters.length). With
				// null chapters, only the header row is added.
				int chapterCount = 0;
				if (volumeSection.chapters != null) {
					if (volumeSection.volumeId < volumeSection.chapters.length) {
						chapterCount = volumeSection.volumeId;
					} else {
						chapterCount = volumeSection.chapters.length;
					}
					// Id 7 adds the whole section as one row instead of separate chapter rows, so
					// chapterCount is not used for it.
					if (volumeSection.id == 7) {
						items.add(volumeSection);
					}
					else if (volumeSection.id == 2) {
						// two per row, spacer after each full row
						for (int j = 0; j < chapterCount; j++) {
							items.add(volumeSection.chapters[j]);
							// Example with chapterCount 5: rows c0 c1 S c2 c3 S c4. The j <
							// chapterCount - 1 test keeps a spacer from following the final
							// chapter.
							if (j % 2 == 1 && j < chapterCount - 1) {
								items.add(spacerItem);
							}
						}
					}
					else if (volumeSection.id == 3) {
						// three per row, spacer after each full row
						for (int j = 0; j < chapterCount; j++) {
							items.add(volumeSection.chapters[j]);
							// Example with chapterCount 6: rows c0 c1 c2 S c3 c4 c5. No spacer is
							// added after j = 5 because it is the last chapter.
							if (j % 3 == 2 && j < chapterCount - 1) {
								items.add(spacerItem);
							}
						}
					} else {
						// Any other id lists the counted chapters with no spacers.
						for (int j = 0; j < chapterCount; j++) {
							items.add(volumeSection.chapters[j]);
						}
					}
				}
			}
		}
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_footer:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

	private void reloadAdapter() {
		if (hotAdapter != null) {
			// Passes false, whereas applyHotData passes its caller's flag; only read state is
			// redrawn here, and the list structure is not rebuilt.
			hotData.syncReadStatus(false);
			hotAdapter.notifyDataSetChanged();
		}
	}
		
	@Override
	protected void handleIntent(Intent data) {
		// The incoming intent is not inspected; any delivery just resyncs read status.
		reloadAdapter();
	}
}
