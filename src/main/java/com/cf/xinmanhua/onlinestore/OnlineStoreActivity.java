/*
 * Runs the online store screen: it fills a ChapterCatalog from the cached "shopmainpage" JSON or
 * from a network request, then shows a grid of Tag items and an expandable list of Volume groups
 * inside a pull-to-refresh scroll view. onCreate only posts HANDLE_ON_CREATE to mainHandler, and
 * handleMessage then calls loadStoreData. refreshItems copies storeData into comics and groups and
 * marks entries found in the session history. refreshOnResume pushes those lists into both
 * adapters after applyReadStates merges the per-id review states kept by the database helper.
 * saveReadStates writes the catalog back as HistoryItem records.
 */
package com.cf.xinmanhua.onlinestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.cf.xinmanhua.model.ChapterCatalog.Chapter;
import com.cf.xinmanhua.model.ChapterCatalog.Tag;
import com.cf.xinmanhua.model.ChapterCatalog.Volume;
import com.cf.xinmanhua.search.SearchActivity;
import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.common.ViewFactory;
import com.jaldato.newcomics.common.XScrollView4PullRefresh;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.data.HistoryItem;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.home.HomeActivity;
import com.jaldato.newcomics.reader.MyGridView;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.DatabaseHelper.ReviewState;
import com.jaldato.newcomics.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** * 在线书城 */
public class OnlineStoreActivity extends Activity implements Handler.Callback, View.OnClickListener,
        XScrollView4PullRefresh.ScrollRefreshListener {

    /**
     * HANDLE_MODE_SHOW turns off autoRefresh and refreshes the lists; HANDLE_ON_CREATE starts the
     * first load.
     */
    protected static final int HANDLE_MODE_SHOW = 2;
    protected static final int HANDLE_ON_CREATE = 1;
    /**
     * Built in setupViews only when groups is non-null; refreshOnResume skips it while it is null.
     */
    public StoreExpandableAdapter chapterAdapter;
    /**
     * Rebuilt by refreshItems as new Volume objects, but each one's chapters list holds the same
     * Chapter objects as storeData, so flags set on storeData chapters show here too.
     */
    Volume groups[] = null;
    /**
     * Grid items, replaced by a new list on every refreshItems call and holding the same Tag
     * objects as storeData.tags.
     */
    private ArrayList<Tag> comics;
    /**
     * Filled in place by ResponseParser.parseChapterCatalog, then read by the list builders, the
     * read-state merge and the detail intents.
     */
    ChapterCatalog storeData;
    private LinearLayout.LayoutParams expandView;
    private LinearLayout titleBanner;
    private ImageButton backButton;
    private ImageButton searchButton;
    LinearLayout loadingPage;
    private TextView loadingText;
    private ImageView loadingImage;
    private RelativeLayout homeBar;
    AnimationDrawable loadingAnim;
    /**
     * Reset to false just before the delayed load runnable is posted in loadStoreData.
     */
    boolean loadFailed;
    LinearLayout mainBody;
    XScrollView4PullRefresh scrollView;
    SafeHandler mainHandler;
    /**
     * Set by onPause and onStop. onResume refreshes only when it is true, so the first resume
     * after onCreate does no refresh.
     */
    private boolean paused = false;
    /**
     * While true, setupViews posts a ScrollToTopRunnable; a HANDLE_MODE_SHOW message clears it.
     */
    private boolean autoRefresh = true;
    /**
     * True when the catalog had no tags and the banner and grid were hidden; passed on to
     * StoreExpandableAdapter.
     */
    private boolean emptyState = false;
    private LimitedFreeAdapter comicAdapter;
    private MyGridView comicGrid;
    private ExpandableListView chapterList;
    /**
     * One handler per delay: the 8000 ms timeout, the 2500 ms pull refresh and the 2000 ms load
     * runnable each post on their own handler, and onDestroy calls removeCallbacks(null) on each.
     */
    SafeHandler timeoutHandler = new SafeHandler();
    SafeHandler networkRetryHandler = new SafeHandler();
    private SafeHandler auxHandler = new SafeHandler();
    SafeHandler retryHandler = new SafeHandler();
    /**
     * Set once in onCreate from whether a cached page existed at startup; saveReadStates uses it
     * to decide whether covers are stored.
     */
    private boolean noCachedData = false;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy, so each
     * registration has a matching unregister.
     */
    private BroadcastReceiver subscribeReceiver = new SubscribeReceiver(this);
    private BroadcastReceiver commentReceiver = new CommentReceiver(this);

    @Override protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.onlinestore_main);
        this.backButton = ((ImageButton) findViewById(R.id.btn_back));
        this.searchButton = ((ImageButton) findViewById(R.id.btn_search));
        this.backButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.titleBanner = ((LinearLayout) findViewById(R.id.title_banner));
        // Checked before any load writes or reads the cache, so the flag describes the cache as it
        // was when the screen opened.
        this.noCachedData = ResponseParser.loadCachedJson("shopmainpage") == null;
        this.storeData = new ChapterCatalog();
        this.loadingPage = ((LinearLayout) findViewById(R.id.loadingpage));
        this.loadingText = ((TextView) this.loadingPage.findViewById(R.id.loading_text));
        this.loadingImage = ((ImageView) this.loadingPage.findViewById(R.id.loading));
        // The loading image doubles as a retry button: showLoadingAnimation disables it, and both
        // error screens enable it again.
        this.loadingImage.setOnClickListener(new RefreshClickListener(this));
        showLoadingAnimation();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.cf.xinmanhua.subscribe");
        registerReceiver(this.subscribeReceiver, localIntentFilter);
        IntentFilter localIntentFilter2 = new IntentFilter();
        localIntentFilter2.addAction("com.cf.xinmanhua.sendcomment");
        registerReceiver(this.commentReceiver, localIntentFilter2);
        // Loading is sent as HANDLE_ON_CREATE, so it runs from handleMessage rather than inside
        // onCreate.
        this.mainHandler = new SafeHandler(this);
        if (this.mainHandler != null) {
            this.mainHandler.obtainMessageWhat(HANDLE_ON_CREATE).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        // Returning true marks every message as handled; unknown what values fall through and are
        // ignored.
        switch (paramMessage.what) {
            case HANDLE_ON_CREATE:
                loadStoreData();
                break;

            case HANDLE_MODE_SHOW:
                // Clearing autoRefresh first means a later setupViews will not post the
                // scroll-to-top runnable.
                autoRefresh = false;
                refreshOnResume();
                break;
        }
        return true;
    }

    /**
     * With a network, a cached page that parses is shown at once and prefetchData requests a fresh
     * copy in the background. If the cache is missing or does not parse, requestStoreData asks the
     * server with its own response and error listeners, and LoadTimeoutRunnable is posted after
     * 2000 ms. Without a network, only the cache is tried.
     */
    protected void loadStoreData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject localJSONObject = ResponseParser.loadCachedJson("shopmainpage");
            if (ResponseParser.parseChapterCatalog(this.storeData, localJSONObject, false, null)) {
                // Read states are merged before setupViews, so the refreshItems call inside
                // setupViews already sees the merged flags.
                applyReadStates(false);
                loadingPage.setVisibility(View.GONE);
                setupViews();
                // Uses the same request as requestStoreData but passes null as the error listener.
                prefetchData();
            } else {
                requestStoreData();
                loadFailed = false;
                retryHandler.postDelayed(new LoadTimeoutRunnable(this), 2000L);
            }
        } else {
            loadCachedData();
        }
    }

    /**
     * Offline path: shows the cached catalog, or the screen chosen by showLoadError when there is
     * no cache or it does not parse.
     */
    protected void loadCachedData() {
        JSONObject localJSONObject = ResponseParser.loadCachedJson("shopmainpage");
        if (ResponseParser.parseChapterCatalog(this.storeData, localJSONObject, false, null)) {
            applyReadStates(false);
            loadingPage.setVisibility(View.GONE);
            setupViews();
        } else {
            showLoadError();
        }
    }

    /**
     * Does nothing unless all three loading views exist. It sets a random caption, swaps in the
     * ani_loading animation at the loading size and starts it, and adds loadani_offer bottom
     * padding that both error screens reset to 0.
     */
    public void showLoadingAnimation() {
        if ((this.loadingPage != null) && (this.loadingText != null) && (this.loadingImage != null)) {
            String str = CommonUtils.randomLoadingText();
            this.loadingText.setText(str);
            this.loadingImage.setEnabled(false);
            this.loadingImage.setBackgroundResource(R.drawable.ani_loading);
            this.loadingImage.getLayoutParams().width = ((int) getResources().getDimension(R.dimen.home_loading_w));
            this.loadingImage.getLayoutParams().height = ((int) getResources().getDimension(R.dimen.home_loading_h));
            // The cast relies on ani_loading being an animation drawable; getBackground returns
            // the drawable set a few lines above.
            this.loadingAnim = ((AnimationDrawable) this.loadingImage.getBackground());
            this.loadingAnim.start();
            this.loadingPage.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.loadani_offer));
        }
    }

    /**
     * The network is checked again here, so the same call shows the network-error image when
     * offline and the load-failed image when connected.
     */
    public void showLoadError() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            showLoadFailed();
        }
    }

    /**
     * Swaps in the network-anomaly image at its own size, re-enables the image so a tap reaches
     * RefreshClickListener, and clears the padding added by the animation.
     */
    public void showNetworkError() {
        if (this.loadingImage != null) {
            this.loadingImage.setBackgroundResource(R.drawable.networkanomaly);
            this.loadingImage.getLayoutParams().width = ((int) getResources().getDimension(R.dimen.home_loading_neterr_w));
            this.loadingImage.getLayoutParams().height = ((int) getResources().getDimension(R.dimen.home_loading_neterr_h));
            this.loadingImage.setEnabled(true);
        }
        if (this.loadingText != null) {
            this.loadingText.setText(getResources().getString(R.string.net_exception_tip));
        }
        if (this.loadingPage != null) {
            this.loadingPage.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Same steps as showNetworkError, with the load-failed image, its size, and the load-again
     * text.
     */
    public void showLoadFailed() {
        if (this.loadingImage != null) {
            this.loadingImage.setBackgroundResource(R.drawable.loadfailed);
            this.loadingImage.getLayoutParams().width = ((int) getResources().getDimension(R.dimen.home_loading_loaderr_w));
            this.loadingImage.getLayoutParams().height = ((int) getResources().getDimension(R.dimen.home_loading_loaderr_h));
            this.loadingImage.setEnabled(true);
        }
        if (this.loadingText != null) {
            this.loadingText.setText(getResources().getString(R.string.load_again_tip));
        }
        if (this.loadingPage != null) {
            this.loadingPage.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * An item is selected when its id equals the comicId of any Favorite in the session history
     * list. For example, tags with ids 5 and 7 and a history holding comicId 7 give selected false
     * for 5 and true for 7.
     */
    protected void refreshItems() {
        // A fresh list on each call; lists handed to comicAdapter earlier are not changed here.
        this.comics = new ArrayList();
        if ((this.storeData != null) && (this.storeData.tags != null)) {
            // Visibility changes only once setupViews has created the grid; before that,
            // emptyState keeps its value.
            if ((this.titleBanner != null) && (this.comicGrid != null)) {
                this.titleBanner.setVisibility(View.VISIBLE);
                this.comicGrid.setVisibility(View.VISIBLE);
                this.emptyState = false;
            }
            for (int i = 0; i < this.storeData.tags.length; i++) {
                // Cleared first so that an item no longer in the history loses its mark on the
                // next refresh.
                this.storeData.tags[i].selected = false;
                this.comics.add(this.storeData.tags[i]);
                // Without a history list, the item is still added but stays unselected.
                if (AppHolder.getSession().getHistoryList() == null) continue;
                for (int j = 0; j < AppHolder.getSession().getHistoryList().size(); j++) {
                    // The cast treats every history entry as a Favorite; the loop stops at the
                    // first match.
                    if (this.storeData.tags[i].id != ((Favorite) AppHolder.getSession().getHistoryList().get(j)).comicId)
                        continue;
                    this.storeData.tags[i].selected = true;
                    Log.d("devuser11", "limitedSubflag is:" + i);
                    break;
                }
            }
        } else if ((this.titleBanner != null) && (this.comicGrid != null)) {
            this.titleBanner.setVisibility(View.GONE);
            this.comicGrid.setVisibility(View.GONE);
            this.emptyState = true;
        }
        // This catalog serves only as the outer instance needed to create the inner Volume
        // objects.
        ChapterCatalog localChapterCatalog = new ChapterCatalog();
        if ((this.storeData != null) && (this.storeData.volumes != null)) {
            // groups is replaced, not updated. A catalog without volumes leaves the previous
            // groups in place and hides the chapter list.
            this.groups = new Volume[this.storeData.volumes.length];
            for (int k = 0; k < this.storeData.volumes.length; k++) {
                this.groups[k] = localChapterCatalog.new Volume();
                this.groups[k].name = this.storeData.volumes[k].name;
                this.groups[k].cover = this.storeData.volumes[k].cover;
                this.groups[k].count = this.storeData.volumes[k].count;
                this.groups[k].order = this.storeData.volumes[k].order;
                // Same history match as for tags, applied to every chapter of every volume; the
                // flag is written on the storeData chapter, which groups shares.
                for (int l = 0; l < this.storeData.volumes[k].chapters.size(); l++) {
                    this.storeData.volumes[k].chapters.get(l).selected = false;
                    this.groups[k].chapters.add(this.storeData.volumes[k].chapters.get(l));
                    if (AppHolder.getSession().getHistoryList() == null) continue;
                    for (int i1 = 0; i1 < AppHolder.getSession().getHistoryList().size(); i1++) {
                        if (this.storeData.volumes[k].chapters.get(l).id != ((Favorite) AppHolder.getSession().getHistoryList().get(i1)).comicId)
                            continue;
                        this.storeData.volumes[k].chapters.get(l).selected = true;
                        break;
                    }
                }
            }
        } else if (this.chapterList != null)
            this.chapterList.setVisibility(View.GONE);
    }

    /**
     * Puts a newly inflated body layout into the scroll view, then looks titleBanner up again and
     * hides it until refreshItems finds tags.
     */
    private void inflateBody() {
        LinearLayout localLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.onlinestore_body, null);
        this.scrollView.setContentView(localLinearLayout);
        this.titleBanner = ((LinearLayout) findViewById(R.id.title_banner));
        this.titleBanner.setVisibility(View.GONE);
    }

    /**
     * Left empty; setupViews turns pull-to-load off.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Offline, it shows a "network error, check network settings" toast and ends the pull at once.
     * Online, it posts LoadDataRunnable to run 2500 ms later.
     */
    @Override public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CustomToast.getInstance(this, "网络错误，请检查网络设置", Toast.LENGTH_SHORT).show(true,
                    R.drawable.toast_jb);
            stopRefresh();
        } else {
            this.networkRetryHandler.postDelayed(new LoadDataRunnable(this), 2500L);
        }
    }

    /**
     * The network-error runnable runs after 8000 ms on its own handler.
     */
    final void startTimeout() {
        this.timeoutHandler.postDelayed(new NetworkErrorRunnable(this), 8000L);
    }

    /**
     * Needs scrollView, which is set only in setupViews. It ends the pull UI and clears the
     * app-wide pullRefreshing flag.
     */
    final void stopRefresh() {
        this.scrollView.onRefreshComplete();
        MyApplication.pullRefreshing = false;
    }

    /**
     * Runs once a catalog is parsed. It inflates the body, adds the grid and the expandable list,
     * fills comics and groups, then attaches adapters and listeners.
     */
    protected void setupViews() {
        this.scrollView = ((XScrollView4PullRefresh) findViewById(R.id.scroll));
        inflateBody();
        this.mainBody = ((LinearLayout) findViewById(R.id.body_list));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height set by content.
        this.expandView = new LinearLayout.LayoutParams(-1, -2);
        this.comicGrid = ViewFactory.createGridView(this, 3);
        this.mainBody.addView(this.comicGrid, this.expandView);
        this.chapterList = ViewFactory.createExpandableListView(this);
        this.mainBody.addView(this.chapterList, this.expandView);
        // Must run before the adapters are built, because they take comics and groups directly.
        refreshItems();
        this.homeBar = ((RelativeLayout) findViewById(R.id.home_bar));
        this.scrollView.setPullRefreshEnable(true);
        this.scrollView.setPullLoadEnable(false);
        this.scrollView.setIXScrollViewListener(this);
        this.scrollView.setOnCustomTouchEvent(new PullRefreshTouchListener(this));
        scheduleRefresh();
        this.comicAdapter = new LimitedFreeAdapter(this, this.comics);
        this.comicGrid.setAdapter(this.comicAdapter);
        this.comicGrid.setOnItemClickListener(new LogItemClickListener(this));
        // Without groups, only the grid gets an adapter and the chapter list has no listeners.
        if (this.groups != null) {
            this.chapterList.setCacheColorHint(0);
            this.chapterList.setGroupIndicator(null);
            this.chapterList.setFocusable(false);
            this.chapterList.setOnChildClickListener(new ChildClickListener(this));

            this.chapterAdapter = new StoreExpandableAdapter(this, this.groups, this.emptyState);
            this.chapterList.setAdapter(this.chapterAdapter);
            // Every group starts expanded, and NoOpGroupClickListener is attached afterwards.
            for (int i = 0; i < this.groups.length; i++) {
                this.chapterList.expandGroup(i);
            }
            this.chapterList.setOnGroupClickListener(new NoOpGroupClickListener(this));
            // The height of the visible window frame and the home bar height are passed to
            // CommonUtils.setExpandableListHeight to size the list.
            Rect localRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
            CommonUtils.setExpandableListHeight(this.chapterList, localRect.height(),
                    this.homeBar.getHeight());
        }
        ((ImageButton) this.findViewById(R.id.btn_onlinestoreshare)).setOnClickListener(new OnlineStoreClickListener(this));
    }

    /**
     * Posting through scrollView makes ScrollToTopRunnable run later on the UI thread, after
     * setupViews has returned.
     */
    private void scheduleRefresh() {
        if (this.autoRefresh) {
            this.scrollView.post(new ScrollToTopRunnable(this));
        }
    }

    /**
     * Full request with both listeners, used when no usable cache exists.
     */
    protected void requestStoreData() {
        ApiRequests.requestShopingPage(new StoreResponseListener(this), new StoreErrorListener(this));
    }

    protected void prefetchData() {
        ApiRequests.requestShopingPage(new StoreDataResponseListener(this), null);
    }

    /**
     * Puts the group index and each chapter's order into the intent for ComicMoreActivity; a group
     * whose chapters have order 3 and 1 sends [3, 1] under "commentcount". paramInt must index
     * groups.
     */
    public void openGroupMore(int paramInt) {
        Intent localIntent = new Intent(this, ComicMoreActivity.class);
        localIntent.putExtra("groupPosition", paramInt);
        int[] arrayOfInt = new int[this.groups[paramInt].chapters.size()];
        for (int i = 0; i < this.groups[paramInt].chapters.size(); i++) {
            arrayOfInt[i] = this.groups[paramInt].chapters.get(i).order;
        }
        localIntent.putExtra("commentcount", arrayOfInt);
        startActivity(localIntent);
    }

    /**
     * Takes the group and child positions from the list click and opens the chapter's id through
     * openDetailById.
     */
    public void openChapter(int paramInt1, int paramInt2) {
        Chapter c = this.groups[paramInt1].chapters.get(paramInt2);
        if (c != null) {
            openDetailById(c.id);
        }
    }

    /**
     * The position indexes comics, the list the grid adapter was built from.
     */
    public void openComicFromGrid(int paramInt) {
        Tag localTag = this.comics.get(paramInt);
        if (localTag != null) {
            openDetail(localTag.id);
        }
    }

    /**
     * needUpdate comes from the tag's visible flag set by applyReadStates, and is true when the id
     * is not among the tags.
     */
    public void openDetail(int paramInt) {
        Intent localIntent = new Intent(this, DetailActivity.class);
        localIntent.putExtra("wid", paramInt);
        boolean needUpdate = true;
        Tag localTag = this.storeData.findTag(paramInt);
        if (localTag != null) {
            needUpdate = localTag.visible;
        }
        Log.d("devuser0303", "startDetailActivity_grid needupdate is:" + needUpdate);
        localIntent.putExtra("needUpdate", needUpdate);
        localIntent.putExtra("activityCode", 1000);
        startActivity(localIntent);
    }

    /**
     * Marks reviewLast true in the database before opening. needUpdate comes from
     * chapter.downloaded, or true when no chapter has this id.
     */
    public void openDetailById(int paramInt) {
        AppBootstrap.databaseHelper.setReviewLast(paramInt, true);
        Intent localIntent = new Intent(this, DetailActivity.class);
        localIntent.putExtra("wid", paramInt);
        Chapter localChapter = this.storeData.findChapter(paramInt);
        boolean bool = localChapter != null ? localChapter.downloaded : true;
        localIntent.putExtra("needUpdate", bool);
        localIntent.putExtra("activityCode", 1000);
        startActivity(localIntent);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_back:
                // The caller's code picks where back goes: 1001 reopens HomeActivity, 1002 reopens
                // UserManageActivity, and any other value, including the default 0, only finishes.
                int i = getIntent().getIntExtra("activityCode", 0);
                if (1001 == i) {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                if (1002 == i) {
                    startActivity(new Intent(this, UserManageActivity.class));
                }
                finish();
                return;

            case R.id.btn_search:
                startActivity(new Intent(this, SearchActivity.class));
                return;

        }
    }

    /**
     * Passes results to the login manager's SSO handler whenever one exists, so its authorization
     * can complete.
     */
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (AppHolder.getLoginManager().getSsoHandler() != null) {
            AppHolder.getLoginManager().getSsoHandler().authorizeCallBack(paramInt1, paramInt2, paramIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.subscribeReceiver);
        unregisterReceiver(this.commentReceiver);
        this.mainHandler.removeCallbacks(null);
        this.timeoutHandler.removeCallbacks(null);
        this.networkRetryHandler.removeCallbacks(null);
        this.auxHandler.removeCallbacks(null);
        this.retryHandler.removeCallbacks(null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Set here as well as in onPause, so returning from a stopped state also triggers a
        // refresh.
        this.paused = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Skipped on the first resume after onCreate, because paused is still false then.
        if (this.paused) {
            refreshOnResume();
        }
        this.paused = false;
    }

    /**
     * Order matters: merge read states, rebuild the lists, then hand them to the adapters. Before
     * setupViews both adapters are null, so only the data is refreshed.
     */
    protected void refreshOnResume() {
        applyReadStates(false);
        refreshItems();
        if (this.comicAdapter != null) {
            this.comicAdapter.replaceComics(this.comics);
        }
        if (this.chapterAdapter != null) {
            this.chapterAdapter.updateGroups(this.groups);
        }
    }

    /**
     * For each stored ReviewState, the tag and the chapter with the same id are reconciled. If the
     * stored title equals the item's string (tag.color or chapter.cover), the flag becomes the
     * inverse of reviewLast. If it differs and usePreviousReviewLast is false, the stored title is
     * copied onto the item with that flag. Otherwise the flag becomes true and the item's string
     * is written to the database. For example, stored "A" with reviewLast true and color "A" gives
     * visible false.
     */
    protected void applyReadStates(boolean usePreviousReviewLast) {
        if (this.storeData == null) return;

        for (Map.Entry<Integer, ReviewState> entry : AppBootstrap.databaseHelper.loadReviewStates().entrySet()) {
            int id = entry.getKey();
            ReviewState state = entry.getValue();
            if (state == null) continue;

            // Update tags (ungrouped items)
            if (storeData.tags != null) {
                for (int i = 0; i < storeData.tags.length; i++) {
                    Tag tag = storeData.tags[i];
                    // Only the first tag with this id is updated, because of the break below.
                    if (tag == null || id != tag.id) continue;

                    if (state.chapterTitle != null
                            && state.chapterTitle.compareTo(tag.color) == 0) {
                        tag.visible = !state.reviewLast;
                    } else if (!usePreviousReviewLast && state.chapterTitle != null) {
                        tag.visible = !state.reviewLast;
                        tag.color = state.chapterTitle;
                    } else {
                        tag.visible = true;
                        AppBootstrap.databaseHelper.setChapterTitle(id, tag.color);
                    }
                    break;
                }
            }

            // Update chapters within volumes (grouped items)
            if (storeData.volumes != null) {
                for (int i = 0; i < storeData.volumes.length; i++) {
                    for (int j = 0; j < storeData.volumes[i].chapters.size(); j++) {
                        Chapter chapter = storeData.volumes[i].chapters.get(j);
                        // As with tags, only the first matching chapter in each volume is handled
                        // before the break.
                        if (chapter == null || id != chapter.id) continue;

                        if (state.chapterTitle != null
                                && state.chapterTitle.compareTo(chapter.cover) == 0) {
                            chapter.downloaded = !state.reviewLast;
                        } else {
                            Log.d("devuser0224", "element.chaptertitle is:" + chapter.cover);
                            if (!usePreviousReviewLast && state.chapterTitle != null) {
                                chapter.downloaded = !state.reviewLast;
                                chapter.cover = state.chapterTitle;
                            } else {
                                chapter.downloaded = true;
                                AppBootstrap.databaseHelper.setChapterTitle(id, chapter.cover);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds one HistoryItem per tag and per chapter, flags ids whose stored modified time
     * differs, then saves them in a single saveMangaList call.
     */
    protected void saveReadStates() {
        if (storeData == null) return;

        List<HistoryItem> items = new ArrayList<HistoryItem>();

        if (storeData.tags != null) {
            for (int i = 0; i < storeData.tags.length; i++) {
                Tag tag = storeData.tags[i];
                HistoryItem item = new HistoryItem();
                item.mangaId = tag.id;
                item.name = tag.name;
                // Covers are kept only in fullscreen mode or when no cached page existed at
                // startup. Otherwise chapterTitle is null and reviewLast is false.
                if (MyApplication.fullscreen || noCachedData) {
                    item.chapterTitle = tag.color;
                    item.reviewLast = true;
                } else {
                    item.chapterTitle = null;
                    item.reviewLast = false;
                }
                item.modifiedTime = tag.count;
                // Stored times are compared with tag.count. A stored 100 against a count of 120
                // sets needUpdate for that id; equal values leave the flag unchanged.
                if (AppBootstrap.databaseHelper.getMangaMtime(item.mangaId) != tag.count) {
                    AppBootstrap.databaseHelper.setNeedUpdate(item.mangaId, true);
                }
                item.finishState = tag.sortOrder;
                items.add(item);
            }
        }

        if (storeData.volumes != null) {
            for (int i = 0; i < storeData.volumes.length; i++) {
                // Volumes whose chapters list is null are skipped here.
                if (storeData.volumes[i].chapters == null) continue;
                for (int j = 0; j < storeData.volumes[i].chapters.size(); j++) {
                    Chapter chapter = storeData.volumes[i].chapters.get(j);
                    HistoryItem item = new HistoryItem();
                    item.mangaId = chapter.id;
                    item.name = chapter.title;
                    if (MyApplication.fullscreen || noCachedData) {
                        item.chapterTitle = chapter.cover;
                        item.reviewLast = true;
                    } else {
                        item.chapterTitle = null;
                        item.reviewLast = false;
                    }
                    item.modifiedTime = chapter.updateTime;
                    // Same check for chapters, against chapter.updateTime.
                    if (AppBootstrap.databaseHelper.getMangaMtime(item.mangaId) != chapter.updateTime) {
                        AppBootstrap.databaseHelper.setNeedUpdate(item.mangaId, true);
                    }
                    item.finishState = chapter.sortOrder;
                    items.add(item);
                }
            }
        }

        // All items are written in one batch after both loops.
        AppBootstrap.databaseHelper.saveMangaList(items, false);
    }

}
