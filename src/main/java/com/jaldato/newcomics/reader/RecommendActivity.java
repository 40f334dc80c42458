/*
 * Screen that shows a comic's recommendation block and, when available, its reward section.
 * onCreate reads the comic's details from the launching intent, shows the loading view and posts
 * REFRESH_RECOMMEND. handleMessage then binds the reward views, loads the recommendations from the
 * network or, when offline, from cached JSON, and lays them out in one of four shapes chosen by
 * the data's count. The reward path checks login, group and network before opening a reward dialog
 * with a loading dialog made here. Callbacks in separate listener classes call back into the
 * package-private methods.
 */
package com.jaldato.newcomics.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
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
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.detail.RewardAvatarAdapter;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends Activity implements View.OnClickListener, Handler.Callback {
	
	// manage page
	LinearLayout loadingPage;
	TextView loadingText;
	ImageView loadingImg;
	AnimationDrawable loadingAnim;


	private RelativeLayout barLayout;
	private LinearLayout sliderLayout;
	/**
	 * Read once in onCreate from the "wid" extra, defaulting to 0; it keys both cache lookups and
	 * every request.
	 */
	int comicId;
	private String comicName;
	private String intro;
    private String logoDetail;
	private String shareUrl;


	//reward
	RelativeLayout rewardLayout;
	RelativeLayout bigShareLayout;
	TextView rewardTotal;
	ImageView rewardIcon;
	TextView rewardTitle;
	private ImageView rewardBtn;
	private GridView rewardGrid;
	/**
	 * From the "dsaccess" extra, defaulting to 0, which keeps the reward section hidden.
	 */
	private int dsAccess;
	
	// data
	ComicSyncData recommendData;
	/**
	 * Filled by the reward-list parsing and handed to RewardDialog; the adapter built in
	 * initRewardAdapter wraps this same list.
	 */
	ArrayList<ProgressRecord> rewardUsers;
	RewardAvatarAdapter rewardAdapter;
	/**
	 * Made by showLoadingDialog and cancelled in handleRewardError, so that method relies on the
	 * reward button path having run first.
	 */
	Dialog loadingDialog = null;
	
	// handler
	SafeHandler mainHandler;
	SafeHandler sideHandler;

	// recommend data
    static final int REFRESH_RECOMMEND = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portraitreader_recommend);

		StatusBarUtil.applyRedStatusBar(this);
		
		// get info
		comicId = getIntent().getIntExtra("wid", 0);
		comicName = getIntent().getStringExtra("name");
		intro = getIntent().getStringExtra("intro");
		logoDetail = getIntent().getStringExtra("logodetail");
        shareUrl = getIntent().getStringExtra("wshareurl");
        dsAccess = getIntent().getIntExtra("dsaccess", 0);
		
		loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingImg = (ImageView) loadingPage.findViewById(R.id.loading);
		// Tapping the loading image is the retry hook, handled by RecommendRetryClickListener.
		loadingImg.setOnClickListener(new RecommendRetryClickListener(this));
		
		LoadingViews.showLoading(this, loadingPage, loadingImg, loadingText, loadingAnim);
		
		mainHandler = new SafeHandler(this);
		sideHandler = new SafeHandler(this);
		
		// View binding and loading run in the message handler, not directly in onCreate.
		if (mainHandler != null) {
			mainHandler.obtainMessageWhat(REFRESH_RECOMMEND).sendToTarget();
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Order matters here. initRewardViews must bind sliderLayout and the reward views first,
		// because the cached load renders into them at once and refreshRewardSection toggles them
		// right after.
		case REFRESH_RECOMMEND:
			initRewardViews();
			loadData();
			refreshRewardSection();
			break;

		default:
			break;
		}
		
		return true;
	}
	
	private void initRewardViews() {
		sliderLayout = (LinearLayout) findViewById(R.id.sliderlayout);
		
		barLayout = (RelativeLayout) findViewById(R.id.bar);
		barLayout.setOnClickListener(this);
		
		bigShareLayout = (RelativeLayout) findViewById(R.id.bigshare_layout);
		bigShareLayout.setOnClickListener(this);
		
		rewardGrid = (GridView) findViewById(R.id.reward_usersview);
		
		rewardLayout = (RelativeLayout) findViewById(R.id.reward_layout);
		
		rewardTotal = (TextView) findViewById(R.id.reward_totalcount);
		rewardTitle = (TextView) findViewById(R.id.reward_title);
		rewardIcon = (ImageView) findViewById(R.id.reward_icon);
		
		rewardBtn = (ImageView) findViewById(R.id.reward_btn);
		rewardBtn.setOnClickListener(this);
		
		// From this line on, rewardBtn refers to the share button; both buttons route to onClick
		// by view id.
		rewardBtn = (ImageView) findViewById(R.id.share_btn);
		rewardBtn.setOnClickListener(this);
	}
	
	/**
	 * 加载推荐阅读
	 */
	public void loadData(){
		// Online always goes to the network; the cache is read only when no network is available.
		if(NetworkUtils.isNetworkAvailable(this)) {
			loadFromNetwork();
		} else {
			loadFromCache();
		}
	}

	private void loadFromNetwork() {
		String type = "reading";
		// The response and error listeners receive this activity and carry on from there.
		ApiRequests.requestCategoryWorks(type, comicId,
				new RecommendResponseListener(this),
				new RecommendErrorListener(this));
	}

	final void loadFromCache() {
		// The cache key is the prefix plus the id, so comic 42 reads "recommendreading42".
		JSONObject zoneJson = ResponseParser.loadCachedJson("recommendreading" + comicId);

		// An existing recommendData object is reused, so parsing fills it in place.
		if (recommendData == null) {
			recommendData = new ComicSyncData();
		}

		// A failed parse, including one from a missing cache entry, shows the error state, where
		// the loading image's retry listener applies.
		if (ResponseParser.parseRecommendBlock(recommendData, zoneJson, false, null)) {
			loadingPage.setVisibility(View.GONE);
			recommendData.syncReadStatus(false);
			renderData(recommendData);
		} else {
			LoadingViews.showErrorState(this, loadingPage, loadingImg, loadingText);
		}
	}


	void renderData(ComicSyncData data) {
		// Only counts 7, 2, 3 and 1 render anything. Any other count draws neither the header nor
		// the items.
		if(7 == data.count) {
			renderMoreColumns(data);
		} else if(2 == data.count) {
			render2Columns(data);
		} else if(3 == data.count) {
			render3Columns(data);
		} else if(1 == data.count) {
			render1Column(data);
		}
	}

	private void renderHeader(ComicSyncData data) {
		ImageView coinView = (ImageView) findViewById(R.id.comicdomain_coin);
		TextView titleView = (TextView) findViewById(R.id.comicdomain_title);
		
		AppBootstrap.imageLoader.displayImage(
				data.detail.cover,
				coinView,
				AppBootstrap.cachedThumbOptions);
		
		titleView.setText(data.detail.name);
	}
	
	private void renderMoreColumns(ComicSyncData data) {
		if (data == null) {
			return;
		}
		
		renderHeader(data);

		if (data.chapters == null) {
			return;
		}
		
		View sliderView = LayoutInflater.from(this).inflate(R.layout.hotpage_recyclerview_morecolumn, null, false);
		// Each layout inserts its items at index 1 of sliderLayout, just after whatever child
		// already sits at index 0.
		sliderLayout.addView(sliderView, 1);
		
		LinearLayout linearLayout = (LinearLayout) sliderView.findViewById(R.id.sliderview);
		linearLayout.removeAllViews();
		
		
		int size = data.chapters.length;

		// The number of items drawn is the smaller of the chapter count and data.status. For
		// example, 10 chapters with status 6 draws 6 items.
		if (data.status < size) {
			size = data.status;
		}
		
		for(int i = 0; i < size; i++) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.hotpage_recyclerview_morecolumn_item, null, false);
			bindComicItem(itemView, data.chapters[i], true);
			linearLayout.addView(itemView);
		}
	}
	
	private void render2Columns(ComicSyncData data) {
		if (data == null) {
			return;
		}
		
		renderHeader(data);

		if (data.chapters == null) {
			return;
		}

		GridLayout gridView = new GridLayout(this);
		gridView.setOrientation(GridLayout.HORIZONTAL);
		gridView.setColumnCount(2);
		sliderLayout.addView(gridView, 1);
		
		int size = data.chapters.length;

		if (data.status < size) {
			size = data.status;
		}
		
		for(int i = 0; i < size; i++) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.hotpage_recyclerview_2column, null, false);
			bindComicItem(itemView, data.chapters[i], true);
			gridView.addView(itemView);
			// A full-width divider, spanning both columns, follows each completed row except the
			// last. With 6 items, dividers come after indexes 1 and 3 but not after 5.
			if(i % 2 == 1 && i < size - 1) {
				View dividerView = LayoutInflater.from(this).inflate(R.layout.hotpage_recyclerview_divider, null, false);
				dividerView.setLayoutParams(new GridLayout.LayoutParams(
						GridLayout.spec(GridLayout.UNDEFINED),
						GridLayout.spec(GridLayout.UNDEFINED, 2)));
				gridView.addView(dividerView);
			}
		}
	}
	
	private void render3Columns(ComicSyncData data) {
		if (data == null) {
			return;
		}
		
		renderHeader(data);

		if (data.chapters == null) {
			return;
		}

		GridLayout gridView = new GridLayout(this);
		gridView.setOrientation(GridLayout.HORIZONTAL);
		gridView.setColumnCount(3);
		sliderLayout.addView(gridView, 1);
		
		int size = data.chapters.length;

		if (data.status < size) {
			size = data.status;
		}
		for(int i = 0; i < size; i++) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.hotpage_recyclerview_3column, null, false);
			bindComicItem(itemView, data.chapters[i], true);
			gridView.addView(itemView);
			// Same rule as the two-column grid, on rows of three. With 6 items, a single divider
			// follows index 2.
			if(i % 3 == 2 && i < size - 1) {
				View dividerView = LayoutInflater.from(this).inflate(R.layout.hotpage_recyclerview_divider, null, false);
				dividerView.setLayoutParams(new GridLayout.LayoutParams(
						GridLayout.spec(GridLayout.UNDEFINED),
						GridLayout.spec(GridLayout.UNDEFINED, 3)));
				gridView.addView(dividerView);
			}
		}
	}
	
	private void render1Column(ComicSyncData data) {
		if (data == null) {
			return;
		}
		
		renderHeader(data);
		if (data.chapters == null) {
			return;
		}
		
		int size = data.chapters.length;

		if (data.status < size) {
			size = data.status;
		}
		for(int i = 0; i < size; i++) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.hotpage_recyclerview_1column, null, false);
			bindComicItem(itemView, data.chapters[i], false);
			
			// Inserting at i + 1 keeps the items in data order after the child at index 0.
			sliderLayout.addView(itemView, i + 1);
		}
	}
	
	/**
	 * rounded selects the rounded thumbnail options, used by the multi-column layouts. The
	 * single-column layout passes false for the home options.
	 */
	private void bindComicItem(View view, ChapterInfo info, boolean rounded) {
		if (view == null) return;

		ImageView comicCoinImage = (ImageView) view.findViewById(R.id.img_comic_cover);
		TextView comicNameText = (TextView) view.findViewById(R.id.name);
		TextView comicUpdateInfoText = (TextView) view.findViewById(R.id.comic_update_info);
		ImageView comicTagLeftImage = (ImageView) view.findViewById(R.id.img_tag_left);
		ImageView comicTagRightImage = (ImageView) view.findViewById(R.id.img_tag_right);
		ImageView comicUpdateSignImage = (ImageView) view.findViewById(R.id.img_comic_update);
		
		// The cover carries its ChapterInfo as a tag, because each listener is built only from the
		// activity and so must read the item from the clicked view.
		comicCoinImage.setTag(info);
		comicCoinImage.setOnClickListener(new RecommendItemClickListener(this));
		
		
		AppBootstrap.imageLoader.displayImage(
				info.logoUrl,
				comicCoinImage,
				rounded ? AppBootstrap.roundedThumbOptions : AppBootstrap.homeThumbOptions);
		
		
		comicNameText.setText(info.comicName);
		
		// Only finished == 1 counts as complete: it shows the finished text and hides the update
		// badge. Every other value shows the chapter title with the badge.
		if(1 == info.finished) {
			comicUpdateInfoText.setText(R.string.comic_finish);
			comicUpdateSignImage.setVisibility(View.GONE);
		} else {
			comicUpdateInfoText.setText(info.chapterTitle);
			comicUpdateSignImage.setVisibility(View.VISIBLE);
		}
		
		
		// tag2 goes to the left tag image and tag1 to the right.
		AppBootstrap.imageLoader.displayImage(
				info.tag2,
				comicTagLeftImage,
				AppBootstrap.cachedThumbOptions);
		
		
		AppBootstrap.imageLoader.displayImage(
				info.tag1,
				comicTagRightImage,
				AppBootstrap.cachedThumbOptions);
		

	}
	
	
	// -------------------- about reward -----------------------------
	
	final void refreshRewardSection() {
		
		// The reward layout and the big share layout are always set to opposite visibility, so
		// exactly one of them shows.
		if(isRewardAvailable()) {
			rewardLayout.setVisibility(View.VISIBLE);
			bigShareLayout.setVisibility(View.GONE);
			
			// The adapter must exist before loading, because the cached path fills rewardUsers and
			// notifies the adapter at once.
			initRewardAdapter();
			loadRewardList();
			bindRewardGrid();
		} else {
			rewardLayout.setVisibility(View.GONE);
			bigShareLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isRewardAvailable() {
		// Both conditions are needed: the global ApiConfig.pageSize must be non-zero and this
		// comic's dsAccess must be positive.
		return ApiConfig.pageSize != 0 && dsAccess > 0;
	}
	
	private void initRewardAdapter() {
		rewardUsers = new ArrayList<ProgressRecord>();
		rewardAdapter = new RewardAvatarAdapter(this, rewardUsers);
	}
	
	private void loadRewardList() {
		if(NetworkUtils.isNetworkAvailable(this)) {
			loadRewardFromNetwork();
		} else {
			loadRewardFromCache();
		}
		
	}
	
	private void loadRewardFromCache() {
		JSONObject jsonObject = ResponseParser.loadCachedJson("recommendrewardlist" + comicId);
		
		// A missing cache entry leaves the list empty and the total text unchanged.
		if(jsonObject != null) {
			int total = ResponseParser.parseRewardList(rewardUsers, jsonObject, false, null );
			setRewardCount(total);
			rewardAdapter.notifyDataSetChanged();
		}
	}
	
	void setRewardCount(int total) {
		// The text is the prefix string, the number and the unit string joined in that order, so a
		// total of 12 puts 12 between them.
		String rewardTotalNumber = getString(R.string.reward_by) + total + getString(R.string.current_unit);
		rewardTotal.setText(rewardTotalNumber);
	}

	private void loadRewardFromNetwork() {
		// No error listener is passed, so a failed request does nothing here.
		ApiRequests.requestRewardList(comicId,
				new RecommendRewardListListener(this), 
				null);
	}
	
	private void bindRewardGrid() {
		rewardGrid.setAdapter(rewardAdapter);
		rewardGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar:
			finish();
			break;
			
		case R.id.reward_btn:	
			// canReward already shows a login screen or a toast when it refuses, so nothing more
			// happens here.
			if(!canReward()) {
				break;
			}
			// The dialog is only built here and is handed to RewardDialog.show in sendReward.
			showLoadingDialog();
			sendReward();
			
			break;
			
		case R.id.share_btn:
			DialogHelper.showShareDialog(this, comicName, intro, comicId, 0, 0, null,
                    logoDetail, shareUrl); 
			break;

		// The big share panel opens the same share dialog with the same arguments as the share
		// button.
		case R.id.bigshare_layout:
			DialogHelper.showShareDialog(this, comicName, intro, comicId, 0, 0, null,
                    logoDetail, shareUrl);
			break;
			
		default:
			break;
		}
		
	}

	private boolean canReward() { //检查用户打赏前的条件

        boolean canRw = false;

        // The checks run in order and only the first failing one acts. Login state 1 opens the
        // login screen, then a disabled group or a missing network each shows its own toast.
        if (AppHolder.getSession().getLoginState() == 1) {
            openLogin();
        } else if (!ComicGroup.isGroupEnabled()) {
            showGroupDisabledToast();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetworkToast();
        } else {
            canRw = true;
        }

        return canRw;
    }
	
	private void openLogin() {
		Intent loginIntent = new Intent(this, UserLoginActivity.class);
		// The comic id goes along with the login screen under the same "wid" key this activity
		// reads.
		loginIntent.putExtra("wid", comicId);
		startActivity(loginIntent);
	}
	
	private void showNoNetworkToast() {
		CustomToast.getInstance(this, getString(R.string.reward_nonetwork), 0).show(true, R.drawable.toast_jb);
	}
	
	private void showGroupDisabledToast() {
		CustomToast.getInstance(this, getString(R.string.reward_groupdisable), 0).show(true, R.drawable.toast_jb);
	}
	
	
	private void showLoadingDialog() {
		loadingDialog = new Dialog(this, R.style.xmhDialog);
		
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.popupwin_loading);

		TextView tipsView = (TextView) loadingDialog.findViewById(R.id.textView1);
		tipsView.setText(getString(R.string.reward_generating));

		View view = loadingDialog.findViewById(R.id.bglayout);
		// Making the background clickable lets its listener, RecommendCancelClickListener, receive
		// taps there.
		view.setClickable(true);

		view.setOnClickListener(new RecommendCancelClickListener(this));
	}
	
	private void sendReward() {
		RewardDialog.show(this, loadingDialog, 
				comicId,
				rewardUsers,
				 new RecommendSaveListener(this),
				 new RecommendFailureListener(this)).show();
	}
	
	final void showAppreciate() {

		DialogHelper.showRoundText(this,
				getString(R.string.reward_appreciate));

	}
	
final void reportRewardRecord() {
		
		// The report is sent only when ApiConfig.maxRetry is 1. It carries the comic id and the
		// amount RewardDialog last recorded, under action code 2007, with no listeners.
		if (ApiConfig.maxRetry == 1) {
			HashMap<String, Integer> parameters = new HashMap<String, Integer>();

			parameters.put("id", comicId);
			parameters.put("coins", Integer.valueOf(RewardDialog.rewardAmount));

			ApiRequests.reportAction(2007, parameters, null, null);
		}
	}
	
	void showServerMessage(JSONObject jsonObject) {
		try {
			// A response without "msg" throws JSONException, which is caught and printed, so no
			// dialog appears.
			DialogHelper.showRoundText(this, jsonObject.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void handleRewardError(VolleyError error) {
		// Cancelling comes first, so the loading dialog closes on every error. No network shows a
		// round message. Otherwise only an error whose text contains "TimeoutError" shows a toast,
		// and other errors give no message.
		loadingDialog.cancel();
		if(!NetworkUtils.isNetworkAvailable(this)) {
			DialogHelper.showRoundText(this, getString(R.string.reward_nonetwork));
		} else if(error.toString().contains("TimeoutError")) {
			CustomToast.getInstance(this, getString(R.string.reward_timeout), 1).show(true, R.drawable.toast_jb);
		}
	}

	@Override
	protected void onNewIntent(Intent intent){
		// Storing the new intent makes later getIntent calls return it, but the comic fields read
		// in onCreate keep their old values.
		setIntent(intent);
		super.onNewIntent(intent);
	}
}
