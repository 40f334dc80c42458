/*
 * Base screen for reading one comic: it reads the comic and starting chapter from the launch
 * intent's "comic_info" bundle, tracks the current page, chapter read-states and purchase state,
 * and drives the shared reader chrome (top and bottom menus, chapter drawer, brightness panel,
 * clock, network and battery indicators). onCreate registers the subscribe receiver and the
 * purchase callback, which onDestroy removes; onResume and onPause register and unregister the
 * status receiver as a pair. Chapter moves go through checkChapterAccess, which either allows
 * reading or shows a login, share or purchase prompt; a finished purchase resumes loading through
 * ChapterNavigator. Page bitmaps come from the memory cache, the disk cache or a downloaded
 * offline copy, and preload bookkeeping shares PreloadActivity's static maps under a lock on
 * preloadStates.
 */
package com.jaldato.newcomics.reader;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.database.ChapterTable;
import com.cf.xinmanhua.database.FeatureTable;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterSelection;
import com.cf.xinmanhua.model.OrderInfo;
import com.cf.xinmanhua.order.OrderManager;
import com.cf.xinmanhua.order.PurchaseCallback;
import com.cf.xinmanhua.task.TaskWithH5Activity;
import com.cf.xinmanhua.user.RechargeActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.BaseActivityToCheckUpdate;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.HackyDrawerLayout;
import com.jaldato.newcomics.common.ImageTailor;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.ComicDetail;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.share.ShareHelper;
import com.jaldato.newcomics.util.DatabaseHelper;
import com.jaldato.newcomics.util.ImageUtils;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.ScreenCapture;
import com.jaldato.newcomics.util.StorageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseReaderActivity extends BaseActivityToCheckUpdate implements BitmapLoadCallback {
    protected HackyDrawerLayout drawerLayout;
    public ReaderMenuTopView topMenu;
    public ImageTailor imageTailor;
    protected LinearLayout lightLayout;
    protected ListView sectionListView;
    protected ImageView modifyHintView;
    protected RelativeLayout shadeLayout;
    protected Button modifyButton;
    protected ImageView iconImage;
    protected LinearLayout rightMenu;
    protected TextView pageStateText;
    protected TextView chapterStateText;
    /**
     * Position and layout of the open comic: comicId, chapterNo, zero-based pageNo, page count in
     * level, chapter title in baseDir and the reader style in sizeType.
     */
    protected ImagePath comicInfo = new ImagePath();
    protected ComicDetail comicDetail = new ComicDetail();
    protected ArrayList<ChapterItem> sectionItems;
    protected SectionListAdapter sectionAdapter;
    protected SharedPreferences preferences;
    protected ReaderMenuBottomView bottomMenu;
    protected TextView timeText;
    protected TextView netStateText;
    protected ImageView powerStateImage;
    protected static Context baseContext;
    /**
     * Current chapter handed to pageNavigator when a purchase finishes and loading resumes in the
     * reading direction.
     */
    protected PageSwitcher currentChapter;
    protected String comicName = "";
    protected boolean menuVisible = false;
    protected boolean chapterLoading = false;
    protected boolean lightPanelVisible = false;
    protected boolean adShown = false;
    protected boolean networkConnected = true;
    /**
     * Session version captured at create and on each pause; onResume compares it to the live
     * version to decide whether chapter read-states must be refreshed.
     */
    protected int orderVersion = 0;
    protected CustomToast refreshTimer = null;
    protected ChapterNavigator pageNavigator;
    /**
     * One-based page numbers of the current chapter that carry a modification; null means none,
     * and both updateModifyButton and isModifyPage then report no match.
     */
    int[] modifyPages = null;
    int sectionIndex;
    /**
     * Static prefix ending just after the last '=' of the launch chapter URL, completed with a
     * chapter number by getChapterUrl.
     */
    protected static String chapterUrlBase = "";
    /**
     * Static, so it survives across reader instances in the same process; -1 means not yet loaded
     * and makes initBrightnessControls read preferences and system settings again.
     */
    static int savedBrightness = -1;
    static boolean followSysLight = true;
    public static String fallbackTitle = "新漫画对白改编";
    public static String fallbackTitleCopy = "新漫画对白改编";
    private int resumeChapterId;
    SafeHandler resourceHolder = new SafeHandler();
    /**
     * Chapter ids already opened in this activity; seeded in onCreate with the start chapter so
     * recordChapterRead only reports chapters reached afterwards.
     */
    protected ArrayList<Integer> pendingChapterIds = new ArrayList<>();
    protected ArrayList<Integer> loadedChapterIds = new ArrayList<>();
    protected List<String> chapterTitles = new ArrayList();
    protected List<String> chapterSubtitles = new ArrayList();
    protected boolean offlineAvailable = false;
    protected boolean comicReadable = false;
    /**
     * Holds the object OrderManager.purchaseInfo refers to when the activity is constructed, so
     * purchase results written there are read here through paid and type.
     */
    protected OrderInfo orderState = OrderManager.purchaseInfo;
    final BroadcastReceiver statusReceiver = new StatusReceiver(this);
    private BroadcastReceiver subscribeReceiver = new SubscribeBroadcastReceiver(this);
    private OrderStateListener orderListener = new OrderStateListener();

    /**
     * Linear scan that sets the read-state of the first drawer item whose index equals chapterId;
     * an id with no item is a silent no-op, and the adapter is not notified here, so callers must
     * call notifyDataSetChanged themselves.
     */
    public void updateSectionState(int comicId, int chapterId, int i) {
        for (int i2 = 0; i2 < this.sectionItems.size(); i2++) {
            ChapterItem chapterItem = this.sectionItems.get(i2);
            if (chapterItem.getIndex() == chapterId) {
                chapterItem.setReadState(i);
                return;
            }
        }
    }

    /**
     * Marks the new chapter with state 2 and, when the current chapter is between 1 and savedState
     * inclusive, marks it 1 and stores it as the reading chapter; for example chapterNo 3 with
     * savedState 5 passes, chapterNo 0 never does. The list is redrawn only after both updates.
     */
    public void onChapterSwitched(int comicId, int newChapterId, int savedState, boolean animated) {
        updateSectionState(comicId, newChapterId, 2);
        if (this.comicInfo.chapterNo > 0 && this.comicInfo.chapterNo <= savedState) {
            updateSectionState(comicId, this.comicInfo.chapterNo, 1);
            AppBootstrap.databaseHelper.saveReadingChapter(comicId, this.comicInfo.chapterNo);
        }
        sendModificationIntent();
        this.sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the current chapter's title, page count and intro from the local database into
     * comicInfo and recomputes the global offline flag for that chapter, so it must run after
     * chapterNo changes and before pages are counted.
     */
    public void loadComicDetail() {
        DatabaseHelper.SectionInfo sectionInfo = AppBootstrap.databaseHelper.getSectionInfo(this.comicInfo.comicId, this.comicInfo.chapterNo);
        this.comicInfo.baseDir = sectionInfo.name;
        this.comicInfo.level = sectionInfo.pages;
        this.comicInfo.suffix = sectionInfo.intro;
        MyApplication.offlineMode = DetailActivity.isChapterDownloaded(this.comicInfo.comicId, this.comicInfo.chapterNo);
    }

    /**
     * Needs both the drawer items and their adapter, which setupSectionsMenu creates; before that
     * nothing happens, not even the network request.
     */
    protected void refreshSectionStates() {
        if (this.sectionItems != null && this.sectionAdapter != null) {
            ChapterSelection selection = AppHolder.getSession().findBookmark(this.comicInfo.comicId);
            int i;
            // With a bookmark, ids in its set get 2, the bookmark's current id gets 1 and all
            // others 0; without one the states are left as they were but the feature request below
            // still runs.
            if (selection != null) {
                for (i = 0; i < this.sectionItems.size(); i++) {
                    ChapterItem chapterItem = this.sectionItems.get(i);
                    if (selection.containsId(chapterItem.getIndex())) {
                        chapterItem.setReadState(2);
                    } else {
                        if (selection.getCurrentId() == chapterItem.getIndex()) {
                            chapterItem.setReadState(1);
                        } else {
                            chapterItem.setReadState(0);
                        }
                    }
                }
            }
            ApiRequests.requestWorksFeature(this.comicInfo.comicId, new WorksFeatureResponseListener(this), null);
        }
    }

    /**
     * Returns true when the whole comic is readable or this chapter is; otherwise it returns false
     * after showing exactly one prompt chosen in order: charge 2 or 1 blocked by the group
     * setting, then action 1 asks to log in, action 3 asks to share, and otherwise a purchase is
     * requested unless orderState is already paid.
     */
    protected boolean checkChapterAccess(int newChapterId) {
        boolean islimit = this.comicReadable || FeatureTable.isReadable(this.comicInfo.comicId, newChapterId);
        if (!islimit) {
            int charge = FeatureTable.getCharge(this.comicInfo.comicId, newChapterId);
            if (!ComicGroup.isFreeReadAllowed() && charge == 2) {
                DialogHelper.showFailureText(this, "免费禁止阅读", 2000);
            } else if (!ComicGroup.isLimitedFreeAllowed() && charge == 1) {
                DialogHelper.showFailureText(this, "限免禁止阅读", 2000);
            } else {
                int action = FeatureTable.getAction(this.comicInfo.comicId, newChapterId);
                if (action == 1) {
                    DialogHelper.showCustomSelect(this, new LoginOpenClickListener(this), R.string.dialog_read_login,
                            R.color.xmh_black, R.string.login, 0, 0, 0, 0);
                } else if (action == 3) {
                    DialogHelper.showRoundText(this, getString(R.string.order_Shareneeded));
                } else if (!this.orderState.paid) {
                    String title = ChapterTable.findChapter(this.comicInfo.comicId, newChapterId).title;
                    OrderManager.requestPurchase(this, 1, this.comicInfo.comicId, newChapterId, title, this.orderState);
                }
            }
        }
        Log.d("comic", this.comicInfo.comicId + "chapter " + newChapterId + " reader state is " + (islimit ? "y" : "n"));
        return islimit;
    }

    /**
     * Despite the list names, this fills both lists with per-index image URLs 1 through maxChapter
     * from comicInfo; onCreate passes the page count, so a 3-page chapter yields URLs for indices
     * 1, 2 and 3 and a count of 0 leaves both lists empty.
     */
    public void buildChapterLists(int maxChapter) {
        this.chapterTitles.clear();
        this.chapterSubtitles.clear();
        for (int i = 1; i <= maxChapter; i++) {
            this.chapterTitles.add(this.comicInfo.getImageUrl(i));
            this.chapterSubtitles.add(this.comicInfo.getMediumImageUrl(i));
        }
    }

    /**
     * Unboxes comicInfo.pendingPages into a new array in the same order; an empty list gives a
     * zero-length array.
     */
    public int[] getChapterIndexes() {
        int[] iArr = new int[this.comicInfo.pendingPages.size()];
        for (int i = 0; i < this.comicInfo.pendingPages.size(); i++) {
            iArr[i] = ((Integer) this.comicInfo.pendingPages.get(i)).intValue();
        }
        return iArr;
    }

    /**
     * Requires the "comic_info" bundle extra; missing keys fall back to comic id 1, chapter 1,
     * chapters -1 and 1 page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        // Window feature 1 is FEATURE_NO_TITLE, which must be requested before any content view is
        // set; flag 1024 is FLAG_FULLSCREEN and 128 is FLAG_KEEP_SCREEN_ON so the screen stays lit
        // while reading.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        this.preferences = getPreferences(0);
        Bundle bundle = getIntent().getBundleExtra("comic_info");
        this.comicDetail.description = bundle.getString("comic_intro");
        this.comicDetail.tags = bundle.getString("comic_logodetail");
        this.comicDetail.translator = bundle.getString("comic_wshareurl");
        this.comicDetail.serial = bundle.getInt("comic_dsaccess");
        this.comicInfo.comicId = bundle.getInt("wid", 1);
        this.comicInfo.chapterNo = bundle.getInt("cid", 1);
        this.comicInfo.scale = bundle.getInt("chapters", -1);
        this.comicInfo.level = bundle.getInt("pages", 1);
        this.comicInfo.baseDir = bundle.getString("title");
        chapterUrlBase = bundle.getString("chapter_url", "");
        // Keeps everything up to and including the last '=', so "a?b=7" becomes "a?b="; a URL
        // without '=' gives index -1 + 1 = 0 and an empty prefix.
        chapterUrlBase = chapterUrlBase.substring(0, chapterUrlBase.lastIndexOf('=') + 1);
        this.comicInfo.pageNo = bundle.getInt("curpage");
        this.comicInfo.suffix = bundle.getString("intro", "未知");
        this.comicInfo.sizeType = bundle.getInt("readerStyle", 0);
        this.comicInfo.width = bundle.getInt("readmode", 0);
        this.comicInfo.height = bundle.getInt("pagemode", 0);
        this.comicInfo.quality = bundle.getInt("isfinish", 0);
        this.comicName = bundle.getString("comic_name", getString(R.string.app_name));
        this.comicReadable = FeatureTable.isReadable(this.comicInfo.comicId, 0);
        Log.d("check", "comic readeable = " + this.comicInfo.comicId + (this.comicReadable ? "yes" : "no"));
        // The page list from the launcher replaces comicInfo's pending pages only when present;
        // otherwise whatever comicInfo already holds is kept.
        int[] intArray = bundle.getIntArray("cidxlist");
        if (intArray != null) {
            this.comicInfo.pendingPages.clear();
            for (int value : intArray) {
                this.comicInfo.pendingPages.add(Integer.valueOf(value));
            }
        }
        buildChapterLists(this.comicInfo.level);
        ArrayList<Integer> arrayList = this.loadedChapterIds;
        int chapterNo = this.comicInfo.chapterNo;

        arrayList.add(chapterNo);
        IntentFilter intentFilter = new IntentFilter();
        // The subscribe, modification response and dialogue edit actions stay registered for the
        // whole life of the activity and are unregistered in onDestroy.
        intentFilter.setPriority(880);
        intentFilter.addAction("com.cf.xinmanhua.subscribe");
        intentFilter.addAction("com.cf.xinmanhua.modification_resp");
        intentFilter.addAction("com.cf.xinmanhua.edit_dialogue");
        registerReceiver(this.subscribeReceiver, intentFilter);
        boolean hasOfflineCopy;
        // Any downloaded file for this comic, with no chapter or page given, enables the offline
        // lookup in loadOfflinePage.
        if (StorageUtil.DownloadCache.findLocalFile(this, Integer.valueOf(this.comicInfo.comicId), null, null) != null) {
            hasOfflineCopy = true;
        } else {
            hasOfflineCopy = false;
        }
        this.offlineAvailable = hasOfflineCopy;
        MyApplication.offlineMode = DetailActivity.isChapterDownloaded(this.comicInfo.comicId, this.comicInfo.chapterNo);
        this.pageNavigator = new ChapterNavigator(this, this.comicInfo);
        // Registered here and removed in onDestroy so purchases finished while this reader lives
        // resume chapter loading.
        OrderManager.purchaseCallbacks.add(this.orderListener);
        this.orderVersion = AppHolder.getSession().getVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        registerStatusReceivers();
        // A changed session version means purchases or bookmarks moved while the screen was
        // hidden, so read-states are rebuilt once and the new version stored.
        if (this.orderVersion != AppHolder.getSession().getVersion()) {
            this.orderVersion = AppHolder.getSession().getVersion();
            refreshSectionStates();
        }
        // Chapter 0 means no chapter is open yet, so the chapter recorded by the last purchase
        // flow is used to look up neighbours instead.
        if (this.comicInfo.chapterNo == 0) {
            this.resumeChapterId = MyApplication.purchaseChapterId;
        } else {
            this.resumeChapterId = this.comicInfo.chapterNo;
        }
        // Returns early unless a neighbouring chapter is VIP-only while the session page count is
        // 0, or the update check has completed; either case triggers a read-state refresh.
        if (!((FeatureTable.isVipOnly(this.comicInfo.comicId, this.pageNavigator.findPrevChapter(this.resumeChapterId)) ||
                FeatureTable.isVipOnly(this.comicInfo.comicId, this.pageNavigator.findNextChapter(this.resumeChapterId))) &&
                AppHolder.getSession().getPageCount() == 0) && !MyApplication.updateChecked) {
            return;
        }
        refreshSectionStates();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cancels the pending toast timer so it does not fire over another screen.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        // Pairs with the registration in onResume; the field is final and never null, so this
        // always unregisters.
        if (this.statusReceiver != null) {
            unregisterReceiver(this.statusReceiver);
        }
        this.orderVersion = AppHolder.getSession().getVersion();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate before the activity is torn down.
        unregisterReceiver(this.subscribeReceiver);
        OrderManager.purchaseCallbacks.remove(this.orderListener);
        super.onDestroy();
        this.resourceHolder.removeCallbacks(null);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        ShareHelper.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from a recharge or task screen continues the interrupted purchase, and both
        // flags are cleared so a later restart does not repeat it.
        if (RechargeActivity.vipRedirect || TaskWithH5Activity.isAwarding) {
            OrderManager.continuePendingPurchase();
            RechargeActivity.vipRedirect = false;
            TaskWithH5Activity.isAwarding = false;
        }
    }

    protected void updateClock() {
        TextView view = (TextView) findViewById(R.id.curtime);
        if (view != null) {
            Date date = new Date();
            // 24-hour format, e.g. 9:05 pm shows as "21:05"; refreshed by the TIME_TICK broadcast
            // each minute.
            String clock = new SimpleDateFormat("HH:mm").format(date);
            view.setText(clock);
        }
    }

    protected void updateNetworkState() {
        TextView view = (TextView) findViewById(R.id.net_state);
        if (view != null) {
            view.setText(NetworkUtils.getNetworkTypeName(this));
        }
        // Network is back: retry the images that could not be loaded while offline
        if (!this.networkConnected && NetworkUtils.isNetworkAvailable(this)) {
            // Locked on the same map claimPreload uses, so states cannot change while entries in
            // STATE_NOT_FOUND or STATE_FAILED are requeued.
            synchronized (PreloadActivity.preloadStates) {
                Iterator it = PreloadActivity.preloadStates.keySet().iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    if (PreloadActivity.preloadStates.get(str) == PreloadActivity.STATE_NOT_FOUND ||
                            PreloadActivity.preloadStates.get(str) == PreloadActivity.STATE_FAILED) {
                        Log.d("netload", "found neterror" + str);
                        PreloadActivity.preloadSingleImage(str, null);
                    }
                }
            }
        }
        // Stored after the retry so the retry fires only on an offline-to-online transition, not
        // on every connectivity broadcast.
        this.networkConnected = NetworkUtils.isNetworkAvailable(this);
    }

    protected void updatePowerState(int i) {
        ImageView imageView = (ImageView) findViewById(R.id.power_state);
        if (imageView != null) {
            Matrix matrix = new Matrix();
            // Stretches the battery bar horizontally by level × 1.4 / 100, so 100% gives a scale
            // of 1.4 and 50% gives 0.7, while the height is always doubled.
            matrix.setScale((((float) i) * 1.4f) / 100.0f, 2.0f);
            imageView.setImageMatrix(matrix);
        }
    }

    protected void registerStatusReceivers() {
        // Fills the indicators immediately; the battery starts at 100% until the BATTERY_CHANGED
        // broadcast, which is sticky and delivered on registration, reports the real level.
        updateClock();
        updateNetworkState();
        updatePowerState(100);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.statusReceiver, intentFilter);
    }

    @Override
    protected void onSkipUpdate() {
        // Keeps the reading position when the update prompt is skipped.
        AppBootstrap.databaseHelper.saveReadPage(this.comicInfo.comicId, this.comicInfo.chapterNo, this.comicInfo.pageNo);
    }

    protected void exitReader() {
        // finish() only schedules the close, so the position below is still saved from the current
        // fields.
        finish();
        MyApplication.shouldRefresh = false;
        Log.d("reader_trace", "mid=" + this.comicInfo.comicId + ",cid=" + this.comicInfo.chapterNo + ",curpage=" + this.comicInfo.pageNo);
        AppBootstrap.databaseHelper.saveReadPage(this.comicInfo.comicId, this.comicInfo.chapterNo, this.comicInfo.pageNo);
    }

    /**
     * Each database entry is inserted at the front, so the drawer shows chapters in the reverse of
     * the map's iteration order; every entry needs a non-null "readstate" value or unboxing fails.
     */
    protected void setupSectionsMenu() {
        this.sectionItems = new ArrayList();
        for (Map.Entry<Integer, ContentValues> entry : AppBootstrap.databaseHelper.loadSectionProgress(this.comicInfo.comicId).entrySet()) {
            this.sectionItems.add(0, new ChapterItem(this.comicInfo.comicId, ((Integer) entry.getKey()).intValue(), ((ContentValues) entry.getValue()).getAsInteger("readstate").intValue()));
        }
        this.rightMenu = (LinearLayout) findViewById(R.id.menu_right);
        this.sectionAdapter = new SectionListAdapter(this, R.layout.reader_menu_right_list_item, this.sectionItems);
        this.sectionListView = (ListView) this.rightMenu.findViewById(R.id.list_sections);
        this.sectionListView.setAdapter(this.sectionAdapter);
    }

    /**
     * Values are 0–255, matching the seek bar maximum; 128 becomes 128/255 ≈ 0.50, 0 is raised to
     * 1 so the screen is never fully dark, and -1 or following the system setting stores -1, which
     * lets the system brightness apply.
     */
    protected void setScreenBrightness(int i) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (i != -1 && !followSysLight) {
            if (i <= 0) {
                i = 1;
            }
            attributes.screenBrightness = ((float) i) / 255.0f;
        } else {
            attributes.screenBrightness = -1.0f;
        }
        window.setAttributes(attributes);
    }

    protected void findStateViews() {
        this.iconImage = (ImageView) findViewById(R.id.icon);
        this.chapterStateText = (TextView) findViewById(R.id.chapter_state);
        this.pageStateText = (TextView) findViewById(R.id.page_state);
        this.netStateText = (TextView) findViewById(R.id.net_state);
        this.timeText = (TextView) findViewById(R.id.curtime);
        this.powerStateImage = (ImageView) findViewById(R.id.power_state);
    }

    protected void updateChapterTitle(int i) {
        this.chapterStateText.setText(this.comicInfo.baseDir);
    }

    protected void onPageChanged(int i) {
        this.comicInfo.pageNo = i;
        int page = i + 1;
        if (page > this.comicInfo.level) {
            page = 1;
        }
        String str = page + "/" + this.comicInfo.level;
        if (this.pageStateText != null) {
            this.pageStateText.setText(str);
        }
        this.bottomMenu.updateProgress(i, this.comicInfo.level);
        updateModifyButton();
    }

    protected void initDrawer() {
        this.drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);
        this.drawerLayout.setDrawerLockMode(1, 5);
        this.drawerLayout.setDrawerListener(new ReaderDrawerListener(this));
    }

    protected void initTopMenu() {
        this.topMenu = (ReaderMenuTopView) findViewById(R.id.readerMenuTopView);
        this.topMenu.setVisibility(0);
        this.topMenu.setChapterText(this.comicInfo.baseDir);
        this.topMenu.setTitleText(this.comicInfo.suffix);
        this.topMenu.getBackBtn().setOnClickListener(new ReaderTapClickListener(this));
        this.topMenu.getSectionsBtn().setOnClickListener(new ReaderPageModeClickListener(this));
    }

    protected void initBrightnessControls() {
        this.lightLayout = (LinearLayout) findViewById(R.id.layout_light);
        this.lightLayout.setClickable(true);
        CheckBox checkBox = (CheckBox) findViewById(R.id.followsyslight_checkbox);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar_light);
        seekBar.setMax(255);
        // Preferences and system settings are read only while the static value is unset; if the
        // settings read throws, the value stays -1, the seek bar shows 0 and brightness follows
        // the system.
        if (savedBrightness < 0) {
            followSysLight = getSharedPreferences("commoncfg", 0).getBoolean("followsyslight", true);
            ContentResolver contentResolver = getContentResolver();
            try {
                if (followSysLight) {
                    savedBrightness = Settings.System.getInt(contentResolver, "screen_brightness");
                } else {
                    // With the system setting unfollowed, the saved manual value is used, falling
                    // back to the current system brightness when none was saved.
                    savedBrightness = getSharedPreferences("commoncfg", 0).getInt("savelightval", Settings.System.getInt(contentResolver, "screen_brightness"));
                }
            } catch (Exception e) {
            }
        }
        checkBox.setChecked(followSysLight);
        checkBox.setOnCheckedChangeListener(new FollowSystemLightListener(this));
        seekBar.setProgress(savedBrightness);
        setScreenBrightness(savedBrightness);
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this, checkBox));
    }

    protected void hideLightPanel() {
        this.lightPanelVisible = false;
        // 8 is View.GONE, so the panel and its marker take no space while hidden.
        this.lightLayout.setVisibility(8);
        this.bottomMenu.getLightMarkImg().setVisibility(8);
    }

    protected void initShade() {
        this.shadeLayout = (RelativeLayout) findViewById(R.id.relative_shade);
        this.shadeLayout.setOnClickListener(new BaseReaderClickListener(this));
    }

    protected void initModifyButton() {
        this.modifyButton = (Button) findViewById(R.id.modifyInReader);
        if (this.modifyButton != null) {
            // Asks through a local broadcast for the current chapter's modification data; page -1
            // covers the whole chapter rather than one page.
            sendModificationIntent();
            this.modifyButton.setOnClickListener(new ModificationClickListener(this));
        }
    }

    protected void sendModificationIntent() {
        Intent intent = new Intent("com.cf.xinmanhua.modification");
        intent.putExtra("wid", this.comicInfo.comicId);
        intent.putExtra("cid", this.comicInfo.chapterNo);
        intent.putExtra("pageNO", -1);
        MyApplication.localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Shows the button only when the current page, converted to one-based, is listed in
     * modifyPages; the first time per orientation (preference still true) it also shows the
     * tutorial hint unless already visible.
     */
    protected void updateModifyButton() {
        this.modifyButton = (Button) findViewById(R.id.modifyInReader);
        if (this.modifyButton != null) {
            if (this.modifyPages != null) {
                for (int i : this.modifyPages) {
                    if (i == this.comicInfo.pageNo + 1) {
                        this.modifyButton.setVisibility(0);
                        // pageIndex 0 selects the portrait flag; any other value selects the
                        // landscape flag, matching showModifyHint's image choice.
                        if (this.preferences.getBoolean(MyApplication.pageIndex == 0 ? "modify_portrait" : "modify_landscape", true)) {
                            if (this.modifyHintView.getVisibility() == 8) {
                                showModifyHint(MyApplication.pageIndex);
                            }
                        }
                        return;
                    }
                }
            }
            this.modifyButton.setVisibility(8);
        }
    }

    /**
     * Compares i directly with the one-based entries of modifyPages, so callers must pass a
     * one-based page number.
     */
    protected boolean isModifyPage(int i) {
        if (this.modifyPages != null) {
            for (int i2 : this.modifyPages) {
                if (i2 == i) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void showModifyHint(int i) {
        this.modifyHintView.setVisibility(0);
        if (i == 0) {
            this.modifyHintView.setImageResource(R.drawable.course_modify_01);
        } else {
            this.modifyHintView.setImageResource(R.drawable.course_landscape_modify_01);
        }
        // The listener receives the orientation so it can clear the matching first-time flag.
        this.modifyHintView.setOnClickListener(new ModifyFlagResetClickListener(this, i));
    }

    protected void onReaderReady() {
    }

    protected void onReaderUpdated() {
    }

    protected Bitmap captureScreen() {
        // Hides the tap shade first so it does not appear in the captured image.
        this.shadeLayout.setVisibility(8);
        return ScreenCapture.capture(this);
    }

    protected void initBottomMenu() {
        this.bottomMenu = (ReaderMenuBottomView) findViewById(R.id.readerMenuBottomView);
        this.bottomMenu.inflateMenu(this.comicInfo.sizeType);
        this.bottomMenu.setVisibility(0);
        this.imageTailor = (ImageTailor) findViewById(R.id.tailor);
        updateSeeModeButton();
        // The seek bar runs from 0 to level − 1 to match the zero-based pageNo; a 20-page chapter
        // gives positions 0 through 19.
        this.bottomMenu.progressSeekBar.setMax(this.comicInfo.level - 1);
        this.bottomMenu.outAnimation.setAnimationListener(new PageFadeOutListener(this));
        this.bottomMenu.inAnimation.setAnimationListener(new PageFadeInListener(this));
        this.bottomMenu.getCaptureBtn().setOnClickListener(new ScreenModeClickListener(this));
        this.bottomMenu.getLightBtn().setOnClickListener(new LightMarkToggleListener(this));
        this.bottomMenu.getOrientationBtn().setOnClickListener(new ReaderRefreshClickListener(this));
        this.bottomMenu.getCommentBtn().setOnClickListener(new CommentOpenClickListener(this));
        this.bottomMenu.getSeeModeBtn().setOnClickListener(new SeeModeSwitchClickListener(this));
    }

    /**
     * When no refresh is pending, the global mode is derived from ApiConfig.pageMode (1 gives
     * smooth mode and index 1, anything else high definition and index 0); otherwise the button
     * only mirrors the index already stored.
     */
    public void updateSeeModeButton() {
        if (!MyApplication.shouldRefresh) {
            if (ApiConfig.pageMode == 1) {
                this.bottomMenu.getSeeModeBtn().setBackgroundResource(R.drawable.reader_see_h);
                this.bottomMenu.getSeeModeBtn().setText(baseContext.getResources().getString(R.string.reader_see_smooth));
                MyApplication.chapterIndex = 1;
                return;
            }
            this.bottomMenu.getSeeModeBtn().setBackgroundResource(R.drawable.reader_see_n);
            this.bottomMenu.getSeeModeBtn().setText(baseContext.getResources().getString(R.string.reader_see_highDef));
            MyApplication.chapterIndex = 0;
        } else if (MyApplication.chapterIndex == 0) {
            this.bottomMenu.getSeeModeBtn().setBackgroundResource(R.drawable.reader_see_n);
            this.bottomMenu.getSeeModeBtn().setText(baseContext.getResources().getString(R.string.reader_see_highDef));
        } else {
            this.bottomMenu.getSeeModeBtn().setBackgroundResource(R.drawable.reader_see_h);
            this.bottomMenu.getSeeModeBtn().setText(baseContext.getResources().getString(R.string.reader_see_smooth));
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN; only that press leaves the
        // reader so the position is saved once, and every other key goes to the default handling.
        if (i != 4 || keyEvent.getAction() != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        exitReader();
        return true;
    }

    public ImagePath getComicInfo() {
        return this.comicInfo;
    }

    public String getComicName() {
        return this.comicName;
    }

    /**
     * Appends the current chapter number to the stored prefix, e.g. prefix "a?b=" and chapter 12
     * give "a?b=12".
     */
    public String getChapterUrl() {
        return chapterUrlBase + this.comicInfo.chapterNo;
    }

    /**
     * Under the preloadStates lock: a URL whose state is STATE_LOADING gets STATE_FAILED, this
     * activity is registered in preloadCallbacks and false is returned; a URL with no entry is
     * recorded as STATE_LOADED and true is returned; any other state is left as is and true is
     * returned.
     */
    protected boolean claimPreload(String imageUrl) {
        boolean loading;
        synchronized (PreloadActivity.preloadStates) {
            Integer state = (Integer) PreloadActivity.preloadStates.get(imageUrl);
            loading = PreloadActivity.STATE_LOADING != state;
            if (!loading) {
                PreloadActivity.preloadStates.put(imageUrl, PreloadActivity.STATE_FAILED);
                PreloadActivity.preloadCallbacks.put(imageUrl, this);
                Log.d("preload", imageUrl + " set to DEMANDED");
            } else if (state == null) {
                PreloadActivity.preloadStates.put(imageUrl, PreloadActivity.STATE_LOADED);
                Log.d("preload", imageUrl + " , self loading while demanded");
            } else {
                Log.d("preload", imageUrl + "OK to loaded");
            }
        }
        return loading;
    }

    @Override
    public void onBitmapLoaded(String str, Bitmap bitmap) {
    }

    protected Bitmap loadCachedPage(String pageUrl) {
        // Memory-cache lookup only; returns null when the page is not cached, so callers fall back
        // to the disk or offline loaders.
        return AppBootstrap.imageLoader.getMemoryCache().get(pageUrl);
    }

    protected Bitmap loadDownloadedPage(String pageUrl) {
        // Decodes synchronously only when the disk cache already holds the file, so a cache miss
        // returns null without starting a network load.
        return !AppBootstrap.imageLoader.getDiskCache().get(pageUrl).exists() ? null : AppBootstrap.imageLoader.loadImageSync(pageUrl);
    }

    protected Bitmap loadOfflinePage(String str) {
        Bitmap bitmap = null;
        // Returns null when there is no offline copy, no works host (mainHost), no local file, or the
        // file cannot be decoded.
        if (this.offlineAvailable) {
            if (MyApplication.appConfig.mainHost != null) {
                // After a 7-character prefix and one path segment come the comic id and the chapter id
                String number;
                String comicIdStr;
                String chapterIdStr;
                int comicId;
                int chapterId;
                // Example: "PPPPPPPhost/12/34/p.jpg" loses its 7-character prefix, then "host/",
                // leaving comic "12" and chapter "34"; a non-numeric segment throws
                // NumberFormatException and a missing separator throws
                // StringIndexOutOfBoundsException.
                number = str.substring(7);
                number = number.substring(number.indexOf(File.separator) + 1);
                comicIdStr = number.substring(0, number.indexOf(File.separator));
                number = number.substring(number.indexOf(File.separator) + 1);
                chapterIdStr = number.substring(0, number.indexOf(File.separator));
                comicId = Integer.valueOf(comicIdStr).intValue();
                chapterId = Integer.valueOf(chapterIdStr).intValue();
                String path = StorageUtil.DownloadCache.findLocalFile(getApplicationContext(),
                        Integer.valueOf(comicId), Integer.valueOf(chapterId), str);
                if (path != null) {
                    Bitmap rawBitmap = BitmapFactory.decodeFile(path);
                    if (rawBitmap != null) {
                        ImageUtils imageUtils = new ImageUtils();
                        // The decoded file goes through the same cover processing as other images
                        // before being returned.
                        bitmap = imageUtils.processCoverImage(str, null, rawBitmap);
                    }
                }
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * The chapter is added to the set before the network check, so a chapter opened offline is not
     * reported later by this method; with a connection the progress is sent once per chapter per
     * activity.
     */
    protected void recordChapterRead() {
        if (!this.loadedChapterIds.contains(Integer.valueOf(this.comicInfo.chapterNo))) {
            this.loadedChapterIds.add(Integer.valueOf(this.comicInfo.chapterNo));
            if (NetworkUtils.isNetworkAvailable(this)) {
                ApiRequests.saveReadProgress(this.comicInfo.comicId, this.comicInfo.chapterNo, 1, 0, this.comicInfo);
            }
        }
    }

    protected void resetChapterView() {
        updateChapterTitle(this.comicInfo.chapterNo);
        // Moving forward lands on the first page (0) of the new chapter; moving backward lands on
        // its last page, level − 1, so a 20-page chapter opens at page 19.
        if (this.pageNavigator.forward) {
            onPageChanged(0);
        } else {
            onPageChanged(this.comicInfo.level - 1);
        }
        this.topMenu.setChapterText(this.comicInfo.baseDir);
        this.topMenu.setTitleText(this.comicInfo.suffix);
    }

    public boolean isPagedMode() {
        // Large and thumbnail styles read page by page; any other sizeType value is not treated as
        // paged.
        return this.comicInfo.sizeType == ImagePath.LARGE_LEVEL || this.comicInfo.sizeType == ImagePath.THUMB_LEVEL;
    }

    /**
     * Called by OrderManager after a purchase; it resumes loading so the reader continues without
     * a new tap.
     */
    private class OrderStateListener implements PurchaseCallback {
        @Override
        public void onPurchaseFinished() {
            // Type 2 unlocks the whole comic, so checkChapterAccess passes for every later
            // chapter.
            if (BaseReaderActivity.this.orderState.type == 2) {
                BaseReaderActivity.this.comicReadable = true;
            }
            // A positive start chapter means the purchase happened before reading began, so
            // preloading starts from there; otherwise the chapter in the current reading direction
            // is loaded and marked ready only when the order is paid.
            if (BaseReaderActivity.this.pageNavigator.startChapter > 0) {
                BaseReaderActivity.this.pageNavigator.startPreload();
            } else if (BaseReaderActivity.this.pageNavigator.forward) {
                BaseReaderActivity.this.pageNavigator.loadNext(BaseReaderActivity.this.currentChapter);
                if (BaseReaderActivity.this.orderState.paid) {
                    BaseReaderActivity.this.pageNavigator.markReady(BaseReaderActivity.this.currentChapter);
                }
            } else {
                BaseReaderActivity.this.pageNavigator.loadPrevious(BaseReaderActivity.this.currentChapter);
                if (BaseReaderActivity.this.orderState.paid) {
                    BaseReaderActivity.this.pageNavigator.markReady(BaseReaderActivity.this.currentChapter);
                }
            }
        }
    }
}
