/*
 * Builds and drives the comic detail screen: a three-page pager (intro, chapter list, comments),
 * two copies of the tab row, the bottom action bar, the reward feature and the recommendation
 * block in the intro page. setup() finds the views, binds both tab rows, then builds the pager,
 * whose page changes and tab clicks both go through showTabPanel to recolor tabs and swap
 * bottom-bar controls. Panel 3 is a pager-less variant of the chapter list, chosen when
 * isRecommendMode is set. Reward and recommendation data load from the network when it is
 * available and otherwise from JSON cached under a key built from the work id.
 */
package com.jaldato.newcomics.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.comment.DetailCommentManager;
import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.reward.RewardDialog;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterInfo;
import com.cf.xinmanhua.model.ComicSyncData;
import com.cf.xinmanhua.model.ProgressRecord;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.AutofitXYViewPager;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.AppHelper;
import com.jaldato.newcomics.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailUI {

	public AutofitXYViewPager viewPager;
	/**
	 * Static, so it is shared by every instance; when true, page 1 is shown as panel 3 by both the
	 * tab listener and the page listener.
	 */
	public static boolean isRecommendMode = false;

	private View introView;

	private ListView sectionListView;
	private View commentView;
	private LinearLayout commentBarLayout;
	private View shareButton;
	private View batchDownloadButton;
	private View previewView;
	private View listButtonView;
	private ImageView subscribeButton;
	private View dividerLine;
	private ImageView rewardButton;
	private RelativeLayout bottomLayout;

	private ImageView rankButtonHover;
	private ImageView rankButton;

	/**
	 * Slots 0..2 hold the tab row bound by the latest selectTab call, and slots 3..5 hold the row
	 * bound before it; after setup() these are the normal row and the hover row.
	 */
	private TabHolder[] tabHolders = new TabHolder[3 * 2];
	/**
	 * Static; true while panel 1 or 3 is showing, which lets a second tap on tab 1 toggle sort
	 * order instead of only switching pages.
	 */
	public static boolean isSectionMode = false;

	protected DetailCommentManager commentController;
	private boolean subscribed;

	private GridView rewardUsersGrid;
	RewardAvatarAdapter rewardAdapter;

	RelativeLayout rewardLayout;
	Dialog loadingDialog = null;
	/**
	 * Reward records shown by rewardAdapter; cached data is parsed straight into this list, and
	 * the same list is passed to the reward dialog.
	 */
	ArrayList<ProgressRecord> comics;

	ComicSyncData recommendData;
	View recommendLayout;
	TextView commentCount;
	TextView commentCountHover;

	DetailActivity activity;

	public DetailUI(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	public DetailActivity getActivity() {
		return activity;
	}

	/**
	 * The order is required: findViews must fill the fields that bindCommentCount and showTabPanel
	 * use, and the hover row is bound first so the later call shifts it into slots 3..5, leaving
	 * the normal row in 0..2.
	 */
	public void setup() {
		findViews();
		selectTab(R.id.tabview_layout_hovor);
		selectTab(R.id.tabview_layout);
		bindCommentCount();

		initPager();
		commentController = new DetailCommentManager(this, activity.workId);
	}

	private void findViews() {
		bottomLayout = (RelativeLayout) activity.findViewById(R.id.detail_bottom_layout);
		commentBarLayout = (LinearLayout) activity.findViewById(R.id.layout_sendComment);
		shareButton = activity.findViewById(R.id.btn_share);
		batchDownloadButton = activity.findViewById(R.id.btn_batch_download);
		previewView = activity.findViewById(R.id.preview);
		listButtonView = activity.findViewById(R.id.list);
		subscribeButton = (ImageView) activity.findViewById(R.id.subcribe);
		dividerLine = activity.findViewById(R.id.line2);
		rewardButton = (ImageView) activity.findViewById(R.id.reward);

		// getIntroView inflates the intro layout on first use, so these lookups work before the
		// pager exists.
		rewardUsersGrid = (GridView) getIntroView().findViewById(R.id.reward_usersview);
		rewardLayout = (RelativeLayout) getIntroView().findViewById(R.id.reward_layout);
		recommendLayout = getIntroView().findViewById(R.id.recommend_layout);

		// Both tab rows contain views with the same ids, so each lookup is scoped to its own row.
		commentCountHover = (TextView) activity.findViewById(R.id.tabview_layout_hovor).findViewById(R.id.comment_count);
		commentCount = (TextView) activity.findViewById(R.id.tabview_layout).findViewById(R.id.comment_count);

		rankButtonHover = (ImageView) activity.findViewById(R.id.tabview_layout_hovor).findViewById(R.id.btn_rank);
		rankButton = (ImageView) activity.findViewById(R.id.tabview_layout).findViewById(R.id.btn_rank);
	}

	private void bindCommentCount() {
		commentCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the count into the hover row; the equality check skips a setText when
				// the text already matches.
				if (!commentCountHover.getText().toString().equals(commentCount.getText().toString())) {
					commentCountHover.setText(commentCount.getText());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void selectTab(int tabLayoutID) {
		shiftTabHolders();
		bindTabs(tabLayoutID);
	}

	/**
	 * Moves the current three holders to slots 3..5 and allocates fresh ones in 0..2; on the first
	 * call slots 3..5 stay null, so two calls are needed before syncTabColors can run.
	 */
	private void shiftTabHolders() {
		for (int i = 0; i < 3; i++) {
			if (tabHolders[i] != null) {
				tabHolders[i + 3] = tabHolders[i];
			}
			tabHolders[i] = new TabHolder();
		}
	}

	private void bindTabs(int tabLayoutID) {
		LinearLayout tabsLayout = (LinearLayout) activity.findViewById(tabLayoutID);
		tabHolders[0].title = (TextView) tabsLayout.findViewById(R.id.tab_title_introwithcomment);
		tabHolders[0].mark = tabsLayout.findViewById(R.id.tab_mark_introwithcomment);
		tabHolders[1].title = (TextView) tabsLayout.findViewById(R.id.tab_title_sectionlist);
		tabHolders[1].mark = tabsLayout.findViewById(R.id.tab_mark_sectionlist);
		tabHolders[2].title = (TextView) tabsLayout.findViewById(R.id.tab_title_comments);
		tabHolders[2].mark = tabsLayout.findViewById(R.id.tab_mark_comments);

		tabHolders[0].title.setOnClickListener(new TabClickListener(0));
		tabHolders[1].title.setOnClickListener(new TabClickListener(1));
		tabHolders[2].title.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * All three pages are added to the pager up front; instantiateItem then adds a page only when
	 * it has no parent, destroyItem does nothing, and an offscreen limit of 2 keeps every page
	 * attached.
	 */
	public void initPager() {
		viewPager = (AutofitXYViewPager) activity.findViewById(R.id.detailpage_viewpager);
		viewPager.setAdapter(new DetailPagerAdapter());
		viewPager.removeAllViews();
		viewPager.addView(getIntroView());
		viewPager.addView(getSectionListView());
		viewPager.addView(getCommentView());
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// The "start_index" extra picks the first page; without it the chapter list (page 1)
		// opens.
		int position = activity.getIntent().getIntExtra("start_index", 1);
		viewPager.setCurrentItem(position);
		showTabPanel(position);
	}

	public class DetailPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			if (position == 0) {
				v = getIntroView();
				if (v.getParent() == null) {
					ViewPager pager = (ViewPager) container;
					pager.addView(v);
				}
			} else if (position == 1) {
				v = getSectionListView();
				if (v.getParent() == null) {
					ViewPager pager = (ViewPager) container;
					pager.addView(v);
				}
			} else if (position == 2) {
				v = getCommentView();
				if (v.getParent() == null) {
					ViewPager pager = (ViewPager) container;
					pager.addView(v);
				}
			} else {
				// Any other position gets a newly inflated banner view added to the pager.
				v = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_imager, null);
				ViewPager pager = (ViewPager) container;
				pager.addView(v);
			}

			return v;
		}
	}

	public View getIntroView() {
		if (introView == null) {
			introView = LayoutInflater.from(activity).inflate(R.layout.fragment_introwithcomment, null);
		}
		return introView;
	}

	public View getSectionListView() {
		if (sectionListView == null) {
			sectionListView = new ListView(activity);
			// The divider is drawn from a color resource at a height of 1 pixel.
			sectionListView.setDivider(activity.getResources().getDrawable(R.color.xmh_shallowgray));
			sectionListView.setDividerHeight(1);
		}
		return sectionListView;
	}

	public View getCommentView() {
		if (commentView == null) {
			commentView = LayoutInflater.from(activity).inflate(R.layout.fragment_detailcomment, null);
		}
		return commentView;
	}

	/**
	 * Accepts 0..2 for the pager pages plus 3 for the recommend variant of the chapter list;
	 * highlights tabs first, then copies the colors to the second row, then swaps the bottom
	 * controls and updates the two static mode flags.
	 */
	public void showTabPanel(int position) {
		highlightTab(position);
		syncTabColors();

		if (position == 2) {
			showCommentBar();
			showShareButton();
			isSectionMode = false;
		} else if (position == 0) {
			showBottomBar();
			showRewardPanel();
			showShareButton();
			isSectionMode = false;
		} else {
			// Skipping showBottomBar when already in section mode means moving between panels 1
			// and 3, or tapping tab 1 again, does not replay the bar's enter animation.
			if (!isSectionMode) {
				showBottomBar();
			}
			if (position == 1) {
				showSubscribePanel();
				showBatchDownloadButton();
				isRecommendMode = false;
				isSectionMode = true;
			} else if (position == 3) {
				showRecommendPanel();
				showBatchDownloadButton();
				isRecommendMode = true;
				isSectionMode = true;
			}
		}

		// Asks the pager to lay out again after the panel controls change.
		viewPager.requestLayout();
	}

	private void showShareButton() {
		shareButton.setVisibility(View.VISIBLE);
		batchDownloadButton.setVisibility(View.GONE);
	}

	private void showBatchDownloadButton() {
		shareButton.setVisibility(View.GONE);
		if (activity.hasDownloadableChapters()) {
			batchDownloadButton.setVisibility(View.VISIBLE);
		} else {
			batchDownloadButton.setVisibility(View.GONE);
		}
	}

	private void showSubscribePanel() {
		// The preview view and divider show only when subscribed; the subscribe button's right
		// margin switches between two dimensions to match. setSubscribed must be called before
		// this runs to take effect.
		previewView.setVisibility(subscribed ? View.VISIBLE : View.GONE);
		listButtonView.setVisibility(View.GONE);
		rewardButton.setVisibility(View.GONE);
		if (subscribed) {
			dividerLine.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lllp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
			lllp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_marginright);
			subscribeButton.setLayoutParams(lllp);
		} else {
			dividerLine.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lllp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
			lllp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_right);
			subscribeButton.setLayoutParams(lllp);
		}
	}

	private void showRecommendPanel() {
		listButtonView.setVisibility(View.VISIBLE);
		previewView.setVisibility(View.GONE);
		rewardButton.setVisibility(View.GONE);
	}

	private void showRewardPanel() {
		previewView.setVisibility(View.GONE);
		listButtonView.setVisibility(View.GONE);
		// When rewards are enabled, the reward button and divider appear, a dismissible hint image
		// keyed "rewardcourse" is offered, and the subscribe button takes the margin used when a
		// neighbor is visible.
		if (activity.isRewardEnabled()) {
			rewardButton.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			AppHelper.showDismissibleImage(activity, "rewardcourse", R.id.course, R.drawable.course_reward);
			RelativeLayout.LayoutParams lllp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
			lllp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_marginright);
			subscribeButton.setLayoutParams(lllp);
		} else {
			rewardButton.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lllp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
			lllp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_right);
			subscribeButton.setLayoutParams(lllp);
		}
	}

	private void showBottomBar() {
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_enter));
		commentBarLayout.setVisibility(View.GONE);
		commentBarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_exit));
		// The bottom bar has no text input, so the window is not resized when a keyboard opens.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	private void showCommentBar() {
		bottomLayout.setVisibility(View.GONE);
		bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_exit));
		commentBarLayout.setVisibility(View.VISIBLE);
		commentBarLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_enter));
		// ADJUST_RESIZE lets the window shrink for the soft keyboard so the comment input stays
		// visible.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Copies text color and mark visibility from slots 0..2 to 3..5, so the second row always
	 * mirrors whatever highlightTab set.
	 */
	private void syncTabColors() {
		for (int i = 3; i < 6; i++) {
			tabHolders[i].title.setTextColor(tabHolders[i - 3].title.getCurrentTextColor());
			tabHolders[i].mark.setVisibility(tabHolders[i - 3].mark.getVisibility());
		}
	}

	/**
	 * Resets all three tabs to the unselected color, then marks the chosen one. For position 3 the
	 * write to slot 3 is overwritten by syncTabColors right after, so the visible result is tab 1
	 * highlighted in both rows.
	 */
	private void highlightTab(int position) {
		for (int i = 0; i < 3; i++) {
			tabHolders[i].title.setTextColor(0xFF787878);
			tabHolders[i].mark.setVisibility(View.INVISIBLE);
		}
		tabHolders[position].title.setTextColor(0xFF323232);
		tabHolders[position].mark.setVisibility(View.VISIBLE);
		if (position == 3) {
			tabHolders[1].title.setTextColor(0xFF323232);
			tabHolders[1].mark.setVisibility(View.VISIBLE);
		}
	}

	class TabClickListener implements View.OnClickListener {

		private int position = 0;

		public TabClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			// A tap on tab 1 while the chapter list is already showing flips the sort order; both
			// rank icons get the same image, b when toggled and a otherwise.
			if (1 == position && isSectionMode) {
				boolean toggled = activity.toggleOrder();
				rankButtonHover.setImageResource(toggled ? R.drawable.btn_rank_b : R.drawable.btn_rank_a);
				rankButton.setImageResource(!toggled ? R.drawable.btn_rank_a : R.drawable.btn_rank_b);
			}
			viewPager.setCurrentItem(position);
			// Mapped the same way as onPageSelected, so a click and a swipe to page 1 end in the
			// same panel.
			showTabPanel(position == 1 && isRecommendMode ? 3 : position);
		}
	}

	class TabHolder {
		TextView title;
		View mark;
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			showTabPanel(position == 1 && isRecommendMode ? 3 : position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * initRewardAdapter must run before loadRewardList, because the cached path parses into the
	 * comics list and notifies rewardAdapter. The position argument is not read here.
	 */
	public void setupReward(final int position) {
		initRewardAdapter();
		loadRewardList();
		setupRewardGrid();
		bindRewardClick();
	}

	public void setSubscribed(boolean b) {
		subscribed = b;
	}

	private void bindRewardClick() {
		rewardButton.setOnClickListener(new RewardClickListener());
	}

	class RewardClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reacts only to the reward button's id; the loading dialog is built before the reward
			// dialog because it is passed in to it.
			if (v.getId() == R.id.reward) {
				if (checkRewardPrerequisites()) {
					showLoadingDialog();
					showRewardDialog();
				}
			}
		}
	}

	private void setupRewardGrid() {
		rewardUsersGrid.setAdapter(rewardAdapter);
		rewardUsersGrid.setSelector(new ColorDrawable(0));
	}

	private void loadRewardList() {
		// Online, the list is fetched and handled by RewardListSuccessListener; offline, it falls
		// back to the JSON cached under "rewardlist" plus the work id, and a missing cache leaves
		// the list empty.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			fetchRewardList();
		} else {
			loadCachedRewardList();
		}
	}

	private void loadCachedRewardList() {
		JSONObject cachedData = ResponseParser.loadCachedJson("rewardlist" + activity.workId);
		if (cachedData != null) {
			ResponseParser.parseRewardList(comics, cachedData, false, null);
			rewardAdapter.notifyDataSetChanged();
		}
	}

	private void fetchRewardList() {
		ApiRequests.requestRewardList(activity.workId, new RewardListSuccessListener(this), null);
	}

	private void initRewardAdapter() {
		comics = new ArrayList<ProgressRecord>();
		rewardAdapter = new RewardAvatarAdapter(activity, comics);
	}

	public void refreshComments() {
		commentController.start();
	}

	/**
	 * Builds a title-less dialog with the "generating" text; a tap on its background goes to
	 * CancelClickListener. It is not shown here, only stored in loadingDialog for the reward
	 * dialog and onRewardError.
	 */
	private void showLoadingDialog() {
		loadingDialog = new Dialog(activity, R.style.xmhDialog);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.popupwin_loading);
		TextView text = (TextView) loadingDialog.findViewById(R.id.textView1);
		text.setText(activity.getString(R.string.reward_generating));
		View bglayout = loadingDialog.findViewById(R.id.bglayout);
		bglayout.setClickable(true);
		bglayout.setOnClickListener(new CancelClickListener(this));
	}

	private void showNoNetworkToast() {
		CustomToast.getInstance(activity, activity.getString(R.string.reward_nonetwork), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	}

	private void showGroupDisabledToast() {
		CustomToast.getInstance(activity, activity.getString(R.string.reward_groupdisable), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	}

	/**
	 * Closes the loading dialog, then shows the no-network message if offline, or a long toast
	 * when the error's text contains "TimeoutError"; other errors get no message here.
	 */
	void onRewardError(VolleyError error) {
		loadingDialog.cancel();
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			DialogHelper.showRoundText(activity, activity.getString(R.string.reward_nonetwork));
		} else if (error.toString().contains("TimeoutError")) {
			CustomToast.getInstance(activity, activity.getString(R.string.reward_timeout), Toast.LENGTH_LONG).show(true, R.drawable.toast_jb);
		}
	}

	private void gotoLogin() {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		intent.putExtra("wid", activity.workId);
		activity.startActivity(intent);
	}

	private void showRewardDialog() {
		RewardDialog.show(activity, loadingDialog, activity.workId, comics, new DetailUIInfoListener(this), new RecommendErrorListener(this)).show();
	}

	/**
	 * Shows the server's "msg" field; if the key is missing, getString throws, the trace is
	 * printed and nothing is shown.
	 */
	void showErrorMessage(JSONObject response) {
		String errormsg;
		try {
			errormsg = response.getString("msg");
			DialogHelper.showRoundText(activity, errormsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks in a fixed order and stops at the first failure: login state 1 opens the login
	 * screen, then a disabled group and then no network each show a toast. Returns true only when
	 * all three pass.
	 */
	private boolean checkRewardPrerequisites() {
		if (AppHolder.getSession().getLoginState() == 1) {
			gotoLogin();
		} else if (!ComicGroup.isGroupEnabled()) {
			showGroupDisabledToast();
		} else if (!NetworkUtils.isNetworkAvailable(activity)) {
			showNoNetworkToast();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Runs only when ApiConfig.maxRetry equals 1, sending the work id and the static
	 * RewardDialog.rewardAmount as "id" and "coins" with action code 2007.
	 */
	final void reportCoins() {
		if (1 == ApiConfig.maxRetry) {
			HashMap<String, Integer> params = new HashMap<String, Integer>();
			params.put("id", activity.workId);
			params.put("coins", RewardDialog.rewardAmount);
			ApiRequests.reportAction(2007, params, null, null);
		}
	}

	final void showAppreciateToast() {
		DialogHelper.showRoundText(activity, activity.getString(R.string.reward_appreciate));
	}

	/**
	 * Online, the recommendation is requested with RecommendSuccessListener and
	 * RecommendFailListener; offline, it is read from the cache under "recommenddetail" plus the
	 * work id.
	 */
	public void loadRecommend() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			fetchDetail();
		} else {
			loadCachedRecommend();
		}
	}

	private void fetchDetail() {
		ApiRequests.requestCategoryWorks("detail", activity.workId, new RecommendSuccessListener(this), new RecommendFailListener(this));
	}

	final void loadCachedRecommend() {

		JSONObject response = ResponseParser.loadCachedJson("recommenddetail" + activity.workId);

		if (response != null) {
			// recommendData is created once and reused, so later parses write into the same
			// object.
			if (recommendData == null) {
				recommendData = new ComicSyncData();
			}

			// The block is shown only when parsing reports success; the read status is synced
			// before the items are built.
			if (ResponseParser.parseRecommendBlock(recommendData, response, false, null)) {
				recommendData.syncReadStatus(false);
				recommendLayout.setVisibility(View.VISIBLE);
				showRecommendByType(recommendData);
			}
		}
	}

	/**
	 * The count field picks the layout: 7 a horizontal slider, 2 and 3 grids of that many columns,
	 * 1 a plain vertical list; any other count adds nothing. Each builder appends to the end of
	 * the intro view's children.
	 */
	void showRecommendByType(ComicSyncData recommendData) {
		if (7 == recommendData.count) {
			addMoreColumnRecommend(recommendData);
		} else if (2 == recommendData.count) {
			addTwoColumnRecommend(recommendData);
		} else if (3 == recommendData.count) {
			addThreeColumnRecommend(recommendData);
		} else if (1 == recommendData.count) {
			addOneColumnRecommend(recommendData);
		}
	}

	/**
	 * Fills the header above the recommendation from the block's detail cover and name.
	 */
	private void bindRecommendHeader(ComicSyncData comicSyncData) {
		ImageView comicdomainCoin = (ImageView) getIntroView().findViewById(R.id.comicdomain_coin);
		TextView comicdomainTitle = (TextView) getIntroView().findViewById(R.id.comicdomain_title);

		AppBootstrap.imageLoader.displayImage(comicSyncData.detail.cover, comicdomainCoin, AppBootstrap.cachedThumbOptions);
		comicdomainTitle.setText(comicSyncData.detail.name);
	}

	private void addMoreColumnRecommend(ComicSyncData comicSyncData) {
		if (comicSyncData != null) {
			bindRecommendHeader(comicSyncData);
			if (comicSyncData.chapters != null) {
				View moreColumnLayout = (View) LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_morecolumn, null, false);

				((ViewGroup) getIntroView()).addView(moreColumnLayout);
				LinearLayout sliderview = (LinearLayout) moreColumnLayout.findViewById(R.id.sliderview);
				sliderview.removeAllViews();
				int max;
				// The item count is the smaller of status and the chapter array length; for
				// example status 5 with 8 chapters builds 5 items, and status 10 with 8 chapters
				// builds 8.
				if (comicSyncData.status < comicSyncData.chapters.length) {
					max = comicSyncData.status;
				} else {
					max = comicSyncData.chapters.length;
				}

				for (int i = 0; i < max; i++) {

					View itemView = (View) LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_morecolumn_item, null, false);

					bindComicItem(itemView, comicSyncData.chapters[i], true);

					sliderview.addView(itemView);
				}
			}
		}

	}

	private void addTwoColumnRecommend(ComicSyncData comicSyncData) {
		if (comicSyncData != null) {
			bindRecommendHeader(comicSyncData);
			if (comicSyncData.chapters != null) {
				// two column
				GridLayout twoColumnInthreeColumnLayout = new GridLayout(activity);
				twoColumnInthreeColumnLayout.setOrientation(GridLayout.HORIZONTAL);
				twoColumnInthreeColumnLayout.setColumnCount(2);
				((ViewGroup) getIntroView()).addView(twoColumnInthreeColumnLayout);

				int max;
				if (comicSyncData.status < comicSyncData.chapters.length) {
					max = comicSyncData.status;
				} else {
					max = comicSyncData.chapters.length;
				}

				for (int i = 0; i < max; i++) {
					View itemView = (View) LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_2column, null, false);

					bindComicItem(itemView, comicSyncData.chapters[i], true);

					twoColumnInthreeColumnLayout.addView(itemView);

					// A full-width divider follows every second item unless that item is the last;
					// with 5 items, dividers follow items 1 and 3, and with 4 items only item 1,
					// so no divider trails the grid.
					if (i % 2 == 1 && i < max - 1) {
						View divider = (View) LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_divider, null, false);
						// The column spec spans 2 cells, so the divider takes a whole row of its
						// own.
						GridLayout.LayoutParams p = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 2));
						divider.setLayoutParams(p);
						twoColumnInthreeColumnLayout.addView(divider);
					}
				}
			}
		}
	}

	private void addThreeColumnRecommend(ComicSyncData comicSyncData) {
		if (comicSyncData != null) {
			bindRecommendHeader(comicSyncData);
			if (comicSyncData.chapters != null) {
				// three column
				GridLayout twoColumnInthreeColumnLayout = new GridLayout(activity);
				twoColumnInthreeColumnLayout.setOrientation(GridLayout.HORIZONTAL);
				twoColumnInthreeColumnLayout.setColumnCount(3);
				((ViewGroup) getIntroView()).addView(twoColumnInthreeColumnLayout);

				int max;
				if (comicSyncData.status < comicSyncData.chapters.length) {
					max = comicSyncData.status;
				} else {
					max = comicSyncData.chapters.length;
				}

				for (int i = 0; i < max; i++) {
					View itemView = (View) LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_3column, null, false);

					bindComicItem(itemView, comicSyncData.chapters[i], true);

					twoColumnInthreeColumnLayout.addView(itemView);
					// Same rule as the two-column grid with rows of three; with 7 items, dividers
					// follow items 2 and 5.
					if (i % 3 == 2 && i < max - 1) {
						View divider = (View) LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_divider, null, false);
						GridLayout.LayoutParams p = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 3));
						divider.setLayoutParams(p);
						twoColumnInthreeColumnLayout.addView(divider);
					}
				}
			}
		}
	}

	private void addOneColumnRecommend(ComicSyncData comicSyncData) {
		if (comicSyncData != null) {
			bindRecommendHeader(comicSyncData);
			if (comicSyncData.chapters != null) {
				// one column
				int max;
				if (comicSyncData.status < comicSyncData.chapters.length) {
					max = comicSyncData.status;
				} else {
					max = comicSyncData.chapters.length;
				}

				// Items are added straight into the intro view, one per row, using the square
				// thumbnail options instead of the rounded ones.
				for (int i = 0; i < max; i++) {
					View itemView = (View) LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_1column, null, false);

					bindComicItem(itemView, comicSyncData.chapters[i], false);
					((ViewGroup) getIntroView()).addView(itemView);
				}
			}
		}
	}

	/**
	 * Binds one recommended comic into an inflated item view; a null view is ignored.
	 */
	private void bindComicItem(View itemView, final ChapterInfo comicInfo, boolean defaultUseRoundIcon) {
		if (itemView != null) {
			ImageView cover = (ImageView) itemView.findViewById(R.id.img_comic_cover);
			TextView name = (TextView) itemView.findViewById(R.id.name);
			TextView comic_update_info = (TextView) itemView.findViewById(R.id.comic_update_info);
			ImageView img_tag_left = (ImageView) itemView.findViewById(R.id.img_tag_left);
			ImageView img_tag_right = (ImageView) itemView.findViewById(R.id.img_tag_right);
			ImageView img_comic_update = (ImageView) itemView.findViewById(R.id.img_comic_update);

			// The ChapterInfo is stored as the cover's tag, which is what
			// RecommendItemClickListener receives when the cover is tapped.
			cover.setTag(comicInfo);
			cover.setOnClickListener(new RecommendItemClickListener(this));
			AppBootstrap.imageLoader.displayImage(comicInfo.logoUrl, cover, defaultUseRoundIcon ? AppBootstrap.roundedThumbOptions : AppBootstrap.homeThumbOptions);
			name.setText(comicInfo.comicName);

			// A finished flag of 1 shows the finished label and hides the update icon; any other
			// value shows the latest chapter title with the icon.
			if (1 == comicInfo.finished) {
				comic_update_info.setText(R.string.comic_finish);
				img_comic_update.setVisibility(View.GONE);
			} else {
				comic_update_info.setText(comicInfo.chapterTitle);
				img_comic_update.setVisibility(View.VISIBLE);
			}
			// tag2 goes to the left tag image and tag1 to the right one.
			AppBootstrap.imageLoader.displayImage(comicInfo.tag2, img_tag_left, AppBootstrap.cachedThumbOptions);
			AppBootstrap.imageLoader.displayImage(comicInfo.tag1, img_tag_right, AppBootstrap.cachedThumbOptions);
		}
	}
}
