/*
 * Builds and runs the home screen of the comics app: a loading page, a banner, a limit-free row
 * and a pay-comic row, a weekday bar and an expandable list that groups new comics into seven day
 * sections, plus a side drawer with account entries. onCreate shows the loading page, wires the
 * views and sends MSG_UPDATE to messageHandler. handleMessage then calls loadHomeContent, which
 * chooses between the cached "mainpage" JSON and a network fetch and ends in setupHomePage.
 * setupHomePage fills the day sections through buildWeek, binds WeekComicAdapter and sizes the
 * list through resizeList. getDayOffset and scrollToDay use the row heights measured there to link
 * the scroll position to the selected weekday, and a separate flow handles the sign-in button, its
 * progress dialog and the VIP follow-up.
 */
package com.jaldato.newcomics.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.CustomDrawerLayout;
import com.cf.xinmanhua.common.WeekdayView;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.cf.xinmanhua.notice.NewsActivity;
import com.cf.xinmanhua.notice.UnreadDotManager;
import com.cf.xinmanhua.onlinestore.OnlineStoreActivity;
import com.cf.xinmanhua.search.SearchActivity;
import com.cf.xinmanhua.signin.SigninStarAdapter;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.cf.xinmanhua.user.AccountInfoActivity;
import com.cf.xinmanhua.user.BrowseHistoryActivity;
import com.cf.xinmanhua.user.PurchaseHistoryActivity;
import com.cf.xinmanhua.user.StarCoinActivity;
import com.cf.xinmanhua.user.UserManageActivity;
import com.cf.xinmanhua.group.ComicGroup;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.BaseActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.common.XScrollView4PullRefresh;
import com.jaldato.newcomics.data.ApiConfig;
import com.cf.xinmanhua.model.ComicInfo;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.setting.DownloadActivity;
import com.jaldato.newcomics.setting.SettingActivity;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.ImageUtils;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

/**
 * Handles its own Message codes, view clicks and the pull-to-refresh callbacks of the scroll view.
 * Several views, the dialog, the context and the handler are static fields, so the static
 * showSignInSuccess can reach them without an instance.
 */
public class HomeActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        XScrollView4PullRefresh.ScrollRefreshListener {
    RelativeLayout titleBar;
    SafeHandler delayHandler = new SafeHandler();
    /**
     * Owns the banner pager; onStart and onStop start and stop its rolling, and the load paths ask
     * it to show or reload the banner.
     */
    BannerController controller;
    RelativeLayout bannerLayout;
    private SafeHandler vipHandler = new SafeHandler();
    private CustomDrawerLayout drawerLayout;
    private ImageView portraitImage;
    private ImageView drawerNameText;
    private TextView userNameText;
    private ImageButton searchButton;
    private ViewPager bannerPager;
    private LinearLayout loadingLayout;
    private LinearLayout weekLayout;
    LinearLayout weekHoverLayout;
    /**
     * Weekday cells of the inline week bar, indexed like weekdayIds, filled in by initWeekViews.
     */
    private WeekdayView[] weekdayViews = new WeekdayView[7];
    public ExpandableListView newComicList;
    private TextView loadingText;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * Reset to false each time the sign-in progress dialog is shown.
     */
    static boolean signInAnswered;
    public static ImageView vipImage;
    public static ImageView vipBadgeImage;
    public static Button signInButton;
    /**
     * Progress dialog for sign-in, created anew by showSignInDialog on every tap.
     */
    static Dialog loadingDialog = null;
    TextView shadeView;
    private TextView starCoinText;
    public XScrollView4PullRefresh scrollView;
    private View shareFooter;
    private WeekComicAdapter groupAdapter;
    private com.umeng.fb.a_2 feedbackAgent;
    private ImageButton shopButton;
    public float screenWidth;
    public float screenHeight;
    /**
     * Set to this activity in onCreate and used by the sign-in and VIP helpers to build dialogs,
     * toasts and animations.
     */
    static Context appContext;
    /**
     * The order Monday to Sunday fixes the array index of each weekday cell; onClick maps the
     * monday id to index 0 and the sunday id to index 6 to match.
     */
    private int[] weekdayIds = new int[]{R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday};
    /**
     * Seven day sections rebuilt by buildWeek; index 0 is the start day and each later index is
     * one day earlier.
     */
    DaySection[] weekGroups = null;
    /**
     * Sections and their comic lists as handed to WeekComicAdapter; setupHomePage clears and
     * refills both from weekGroups.
     */
    private List<DaySection> weekGroupList = new ArrayList();
    private HashMap<DaySection, List<com.jaldato.newcomics.data.ComicGroup.ComicItem>> weekComicMap = new HashMap();
    /**
     * Parsed home page data (items, chapters, section) that every section, row and favorite mark
     * is built from.
     */
    com.jaldato.newcomics.data.ComicGroup mainPageData = new com.jaldato.newcomics.data.ComicGroup();
    private LinearLayout bannerDotsLayout = null;
    /**
     * Default row heights in pixels; resizeList overwrites them with measured values, and
     * getDayHeight and getDayOffset use whatever is stored.
     */
    private int groupHeight = 124;
    private int childHeight = 450;
    
    private ImageView bannerRedDot;
    
    /**
     * The same seven weekday cells in the hover copy of the week bar, kept in step with
     * weekdayViews by every selection method.
     */
    private WeekdayView[] weekHoverViews = new WeekdayView[7];
    int hoverDistance = -1;
    /**
     * Created in onCreate with this activity, which handles the MSG_ codes below in handleMessage.
     */
    static SafeHandler messageHandler;
    static final int MSG_UPDATE = 1;
    private static final int MSG_START_REFRESH = 2;
    static final int MSG_REFRESH_LIST = 3;
    private static final int MSG_CALCULATE_COMPLETE = 4;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume refreshes user info and the
     * list only when the activity is coming back after a pause.
     */
    private boolean returnedFromPause = false;
    int savedScrollY = 0;
    SafeHandler hoverHandler = new SafeHandler();
    SafeHandler networkHandler = new SafeHandler();
    /**
     * True when no cached "mainpage" JSON exists at creation time.
     */
    boolean isFirstLaunch = false;
    private LinearLayout limitFreeLayout;
    private LinearLayout payComicLayout;
    private TaskManagerActivity taskManager = new TaskManagerActivity();
    private BroadcastReceiver subscribeReceiver;
    private BroadcastReceiver commentReceiver;
    static FrameLayout fragmentContainer;

    /**
     * The receivers are created here so they exist before onCreate registers them and onDestroy
     * unregisters them.
     */
    public HomeActivity() {
        this.subscribeReceiver = new SubscribeReceiver(this);
        this.commentReceiver = new CommentReceiver(this);
    }

    public void showLoading() {
        if (this.loadingLayout != null && this.loadingText != null && this.loadingImage != null) {
            // The layout is shared with HomeComicActivity, where the loading page stays hidden.
            this.loadingLayout.setVisibility(View.VISIBLE);
            String loadingLabel = CommonUtils.randomLoadingText();
            this.loadingText.setText(loadingLabel);
            // Disabled while the animation runs, so taps on the image don't fire
            // RefreshClickListener; both error states enable it again to offer a retry.
            this.loadingImage.setEnabled(false);
            this.loadingImage.setBackgroundResource(R.drawable.ani_loading);
            this.loadingImage.getLayoutParams().width = (int)this.getResources().getDimension(R.dimen.home_loading_w);
            this.loadingImage.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.home_loading_h);
            this.loadingAnimation = (AnimationDrawable)this.loadingImage.getBackground();
            this.loadingAnimation.start();
            // Bottom padding lifts the animation by loadani_offer; the error states reset the
            // padding to zero.
            this.loadingLayout.setPadding(0, 0, 0, (int)this.getResources().getDimension(R.dimen.loadani_offer));
        }

    }

    /**
     * Swaps the loading image for the network-error picture and its own size, and shows the
     * network-exception tip. Each view is checked for null because the layout may lack the loading
     * page.
     */
    public void showNetworkError() {
        if (this.loadingImage != null) {
            this.loadingImage.setBackgroundResource(R.drawable.networkanomaly);
            this.loadingImage.getLayoutParams().width = (int)this.getResources().getDimension(R.dimen.home_loading_neterr_w);
            this.loadingImage.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.home_loading_neterr_h);
            this.loadingImage.setEnabled(true);
        }

        if (this.loadingText != null) {
            this.loadingText.setText(this.getResources().getString(R.string.net_exception_tip));
        }

        if (this.loadingLayout != null) {
            this.loadingLayout.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Same as showNetworkError but with the load-failed picture and the load-again tip;
     * showErrorState chooses between the two.
     */
    public void showLoadError() {
        if (this.loadingImage != null) {
            this.loadingImage.setBackgroundResource(R.drawable.loadfailed);
            this.loadingImage.getLayoutParams().width = (int)this.getResources().getDimension(R.dimen.home_loading_loaderr_w);
            this.loadingImage.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.home_loading_loaderr_h);
            this.loadingImage.setEnabled(true);
        }

        if (this.loadingText != null) {
            this.loadingText.setText(this.getResources().getString(R.string.load_again_tip));
        }

        if (this.loadingLayout != null) {
            this.loadingLayout.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void onDestroy() {
        Log.d("homedev", "destroy===" + this.toString());
        super.onDestroy();
        // Pairs with the two registerReceiver calls in onCreate; Android throws
        // IllegalArgumentException if a receiver is unregistered without having been registered.
        this.unregisterReceiver(this.subscribeReceiver);
        this.unregisterReceiver(this.commentReceiver);
        messageHandler.removeCallbacks(null);
        this.delayHandler.removeCallbacks(null);
        this.vipHandler.removeCallbacks(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.activity_main);
        appContext = this;
        StatusBarUtil.applyBlackStatusBar(this);
        this.drawerLayout = (CustomDrawerLayout)this.findViewById(R.id.slidingmenu);
        this.controller = new BannerController(this);
        // Adds the card front fragment to the container; showVipImage later makes that container
        // visible.
        this.getFragmentManager().beginTransaction().add(R.id.container, new CardReverseUtil.CardFrontFragment()).commit();
        fragmentContainer = (FrameLayout)this.findViewById(R.id.container);
        Log.d("detail", "create===" + this.toString());
        // The handler must exist before the MSG_UPDATE send at the end of this method, and the
        // onDestroy cleanup also depends on it.
        messageHandler = new SafeHandler(this);
        WindowManager wm = this.getWindowManager();
        this.screenWidth = (float)wm.getDefaultDisplay().getWidth();
        this.screenHeight = (float)wm.getDefaultDisplay().getHeight();
        // A missing cached home page marks this as the first launch.
        this.isFirstLaunch = ResponseParser.loadCachedJson("mainpage") == null;
        this.loadingLayout = (LinearLayout)this.findViewById(R.id.loadingpage);
        this.loadingText = (TextView)this.loadingLayout.findViewById(R.id.loading_text);
        this.loadingImage = (ImageView)this.loadingLayout.findViewById(R.id.loading);
        this.loadingImage.setOnClickListener(new RefreshClickListener(this));
        // Shows the loading page before initViews, so it stays visible until setupHomePage hides
        // it or an error state replaces it.
        this.showLoading();
        this.hoverDistance = (int)this.getResources().getDimension(R.dimen.home_dist_hover);
        this.initViews();
        this.initFeedback();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding at a fixed target density of 240 makes the watermark bitmap's pixel size the
        // same on every device before it is handed to ImageUtils.
        options.inTargetDensity = 240;
        Bitmap waterMark = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark_app_800, options);
        ImageUtils.setWatermark(waterMark);
        IntentFilter f = new IntentFilter();
        f.addAction("com.cf.xinmanhua.subscribe");
        this.registerReceiver(this.subscribeReceiver, f);
        IntentFilter f2 = new IntentFilter();
        f2.addAction("com.cf.xinmanhua.sendcomment");
        this.registerReceiver(this.commentReceiver, f2);
        // Starts automatic login with HomeDataListener; the home content load is queued on the
        // handler separately, right after this call.
        AppHolder.getLoginManager().autoLogin(new HomeDataListener(this));
        if(messageHandler != null) {
            messageHandler.obtainMessageWhat(MSG_UPDATE).sendToTarget();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        Rect r;
        switch(msg.what) {
        case MSG_UPDATE:
            this.loadHomeContent();
            break;
        case MSG_START_REFRESH:
            this.loadHomeContent();
            break;
        case MSG_REFRESH_LIST:
            Log.d("detail", "MSG_REFRESH_LIST");
            this.refreshList();
            break;
        case MSG_CALCULATE_COMPLETE:
            r = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            Log.d("layoutdev", "start_calculate");
            this.resizeList(this.newComicList, r.height(), this.titleBar.getHeight());
            break;
        default:
            break;
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.controller.startRolling();
    }

    @Override
    public void onStop() {
        // Stops the banner before the activity is hidden and saves the scroll offset, as onPause
        // also does.
        this.controller.stopRolling();
        if(this.scrollView != null) {
            this.savedScrollY = this.scrollView.getScrollY();
        }

        super.onStop();
    }

    /**
     * Redraws the list for changed favorites without new data: syncs favorite state, rebuilds the
     * day sections so the pinned flags follow the current history list, notifies the adapter if
     * setupHomePage has created it, then marks favorites and refreshes both chapter rows.
     */
    protected void refreshList() {
        this.mainPageData.syncFavoriteState(false);
        this.buildWeek(ApiConfig.startDay);
        if(this.groupAdapter != null) {
            this.groupAdapter.notifyDataSetChanged();
        }

        this.mainPageData.markFavorites();
        this.fillLimitFreeItemsOnRefresh();
        this.mainPageData.markSectionFavorites();
        this.fillPayComicOnRefresh();
    }

    /**
     * Fills the title-bar portrait, the drawer portrait and the drawer name from the session. When
     * logged in and getChapterIndex is neither 4 nor 5, both portraits load the image at
     * getCategory, with a default bitmap shown while loading and on failure, and the name comes
     * from getStatus. Otherwise logged-in users get the login-default selectors with the
     * getShareThemeHide text. Both VIP images follow hasMoreChapters; logged-out users get the
     * default images and the not-login text.
     */
    protected void updateUserInfo(ComicInfo session) {
        if(AppHolder.getLoginManager().isLoggedIn()) {
            if(4 != session.getChapterIndex() && 5 != session.getChapterIndex()) {
                Bitmap portraitPic = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_portrait_default);
                AppBootstrap.finalBitmap.display(this.portraitImage, session.getCategory(), portraitPic, portraitPic);
                Bitmap defaultPic = BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_portrait_before_n);
                AppBootstrap.finalBitmap.display(this.drawerNameText, session.getCategory(), defaultPic, defaultPic);
                this.userNameText.setText(session.getStatus());
            } else {
                this.portraitImage.setImageResource(R.drawable.btn_portrait_logindefault_selector);
                this.drawerNameText.setImageResource(R.drawable.btn_drawer_portrait_logindefault_selector);
                this.userNameText.setText(session.getShareThemeHide());
            }

            vipImage.setVisibility(session.hasMoreChapters()?View.VISIBLE:View.GONE);
            vipBadgeImage.setVisibility(session.hasMoreChapters()?View.VISIBLE:View.GONE);
        } else {
            this.portraitImage.setImageResource(R.drawable.head_portrait_selector);
            this.drawerNameText.setImageResource(R.drawable.btn_drawer_portrait_default_selector);
            vipImage.setVisibility(View.GONE);
            vipBadgeImage.setVisibility(View.GONE);
            this.userNameText.setText(this.getResources().getString(R.string.notlogin));
        }

    }

    /**
     * Logged-out users always see the sign-in button, with its entry animation. For logged-in
     * users the type-3 task is scanned for subtask id 6; if several match, the last one's status
     * wins. A Complete status hides the button and any other status, including no match, shows it.
     * If the task has no subtasks the method returns and leaves the button as it was.
     */
    protected void updateSignInButton() {
        if(AppHolder.getLoginManager().isLoggedIn()) {
            Task tasks = this.taskManager.findTaskByType(3);
            Task.TaskStatus task = null;
            if(tasks.subtasks != null) {
                int status = 0;

                while(status < tasks.subtasks.length) {
                    if(6 == tasks.subtasks[status].subTaskId) {
                        task = tasks.subtasks[status].subTaskStatus;
                    }
                    ++status;
                }

                if(Task.TaskStatus.Complete == task) {
                    signInButton.setVisibility(View.GONE);
                } else {
                    signInButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_signinbutton_enter));
                    signInButton.setVisibility(View.VISIBLE);
                }
            } else {
                return;
            }
        } else {
            signInButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_signinbutton_enter));
            signInButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        if(this.scrollView != null) {
            // Posted, not run directly, so the task runs after the scroll view's pending layout
            // pass.
            this.scrollView.post(new ScrollToTopTask(this));
        }

        Resources res = this.getResources();
        Configuration config = res.getConfiguration();
        // keep text at its normal size regardless of the system font scale
        if(config.fontScale > 1.0F) {
            config.fontScale = 1.0F;
            DisplayMetrics metrics = res.getDisplayMetrics();
            res.updateConfiguration(config, metrics);
        }

        if(this.returnedFromPause) {
            ComicInfo session = AppHolder.getSession();
            this.updateUserInfo(session);
            Log.d("detail", "home onResume");
            this.refreshList();
            // A "runinbackground" flag in commoncfg causes one new common-config request, with no
            // callback, and the flag is written back to false so the next resume skips it.
            if(this.getSharedPreferences("commoncfg", 0).getBoolean("runinbackground", false)) {
                ApiRequests.requestCommonConfigWithCallback((ApiRequests.ApiCallback)null);
                Log.d("detail", "重新请求公共配置");
                SharedPreferences.Editor editor = this.getSharedPreferences("commoncfg", 0).edit();
                editor.putBoolean("runinbackground", false);
                editor.commit();
            }
        }

        // Cleared on every resume, including the first one after onCreate, when it was still
        // false.
        this.returnedFromPause = false;
        this.updateStarCoins();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        if(this.scrollView != null) {
            this.savedScrollY = this.scrollView.getScrollY();
        }

        this.returnedFromPause = true;
        // Every pause sets the app-wide downloadPaused flag.
        MyApplication.downloadPaused = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            // The sign-in button state is rechecked whenever the window regains focus, which
            // covers returning from login and from dialogs.
            this.updateSignInButton();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the login manager's SSO handler when one exists, so third-party
        // login can finish; the request code is not checked.
        if(AppHolder.getLoginManager().getSsoHandler() != null) {
            AppHolder.getLoginManager().getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * Returns true only when a current user exists and MyApplication.isWifiMode was false, and
     * sets the flag at the same time. The second call therefore returns false until something else
     * clears isWifiMode, so reloadHome opens the user page just once.
     */
    protected boolean handleDailyLogin() {
        boolean hasUser = AppBootstrap.databaseHelper.getCurrentUser() != null;
        boolean wasWifi = MyApplication.isWifiMode;
        if(hasUser && !wasWifi) {
            MyApplication.isWifiMode = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always true here; loadHomeContent shows the error state when this returns false.
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Decides whether the home page must be fetched again. A pending networkAvailable flag forces
     * a fetch and is consumed here, so it only works once. Otherwise a fetch happens when the
     * config is missing or the stored "updatetime" differs from the config's mainPageTime. Only an
     * exact match means the cache can be used.
     */
    protected boolean needsUpdate() {
        boolean refresh = true;
        if(MyApplication.networkAvailable) {
            MyApplication.networkAvailable = false;
        } else {
            SharedPreferences pref = this.getSharedPreferences("commoncfg", 0);
            String lastTimestamp = pref.getString("updatetime", "");
            // A stored "updatetime" of "20240101" against a mainPageTime of "20240102" compares
            // unequal and forces a fetch; so does a missing config or mainPageTime.
            if(MyApplication.appConfig == null || MyApplication.appConfig.mainPageTime == null || lastTimestamp.compareTo(MyApplication.appConfig.mainPageTime) != 0) {
                return true;
            }

            refresh = false;
        }

        return refresh;
    }

    /**
     * Parses the cached "mainpage" JSON into mainPageData. On success the favorite state is
     * synced, passing isRefresh on, the page is built and the know dialog is shown. A missing or
     * unparsable cache shows the network or load error instead.
     */
    protected void loadMainPage(boolean isRefresh) {
        JSONObject jsonObj = ResponseParser.loadCachedJson("mainpage");
        boolean success = ResponseParser.parseComicDetail(this.mainPageData, jsonObj, false, null);
        if(success) {
            this.mainPageData.syncFavoriteState(isRefresh);
            this.setupHomePage();
            DialogHelper.showKnowDialog(this);
        } else {
            this.showErrorState();
        }

    }

    /**
     * Offline path: may open UserManageActivity at start index 3 once, through handleDailyLogin,
     * then builds the page and banner from cache only.
     */
    protected void reloadHome() {
        if(this.handleDailyLogin()) {
            Intent intent = new Intent(this, UserManageActivity.class);
            intent.putExtra("start_index", 3);
            this.startActivity(intent);
        }

        this.loadMainPage(false);
        this.controller.loadBannerFromCache();
    }

    /**
     * Fetches the home page from the server; the response and error listeners take over from here.
     */
    protected void loadHomeData() {
        ApiRequests.requestMainPage(new HomeInfoResponseListener(this), new HomeInfoErrorListener(this));
    }

    /**
     * A load problem is shown as a network error when no network is available, otherwise as a load
     * failure with a retry image.
     */
    public void showErrorState() {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            this.showNetworkError();
        } else {
            this.showLoadError();
        }

    }

    /**
     * Without a network the cached page is shown. With a network, stale data is fetched. Config is
     * requested first whenever the base URL or mainPageTime has not been resolved yet.
     */
    protected void loadHomeContent() {
        // Offline, reloadHome serves the cache. Online with stale data, the page is fetched
        // directly when the base URL and mainPageTime are known, and otherwise the config
        // listeners come first. Online with fresh data, the cached page is shown, and the banner
        // is shown only if the base URL is known; otherwise config is requested through the other
        // listener pair.
        if(NetworkUtils.isNetworkAvailable(this)) {
            if(this.isRefreshEnabled()) {
                if(this.needsUpdate()) {
                    Log.d("detail", "home->更新首页");
                    if(MyApplication.appConfig.resolvedBaseUrl != null && !MyApplication.appConfig.resolvedBaseUrl.isEmpty() && MyApplication.appConfig.mainPageTime != null) {
                        this.loadHomeData();
                    } else {
                        ApiRequests.requestCommonConfig(new ConfigResponseListener(this), new ConfigErrorListener(this));
                    }
                } else {
                    Log.d("detail", "home->读取首页缓存");
                    this.loadMainPage(true);
                    if(MyApplication.appConfig.resolvedBaseUrl != null && !MyApplication.appConfig.resolvedBaseUrl.isEmpty()) {
                        this.controller.showBanner();
                    } else {
                        ApiRequests.requestCommonConfig(new CommonConfigResponseListener(this), new CommonConfigErrorListener(this));
                    }
                }
            } else {
                this.showErrorState();
            }
        } else {
            this.reloadHome();
        }

    }

    private void initFeedback() {
        this.feedbackAgent = new com.umeng.fb.a_2(this);
        this.feedbackAgent.b().a(new FeedbackNotifier2(this));
        // Enables push messages through PushAgent each time the activity is created.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
    }

    /**
     * Rebuilds the seven DaySection objects for the week ending at startDay. For each section the
     * cached page date is moved back by the section index, every page item whose flags minus one
     * equals the section's weekday ordinal is added, and every item's pinned flag is recomputed
     * from the history list. The item loop runs once per section, so all items are checked seven
     * times.
     */
    protected void buildWeek(ApiConfig.Weekday startDay) {
        this.weekGroups = (DaySection[])null;
        this.weekGroups = new DaySection[7];

        int d;
        for(int gv = 0; gv < this.weekGroups.length; ++gv) {
            this.weekGroups[gv] = new DaySection();
            // groups run backwards from the start day
            d = startDay.ordinal() - gv;
            // Wraps negative values into range: with a start ordinal of 2, sections 0 to 2 get
            // ordinals 2, 1 and 0, and section 3 gets -1 + 7 = 6.
            if(d < 0) {
                d += ApiConfig.Weekday.SUNDAY.ordinal() + 1;
            }

            this.weekGroups[gv].weekday = ApiConfig.Weekday.values()[d];
            int delta = this.weekGroups[gv].weekday.ordinal() - startDay.ordinal();
            // delta ends up as minus the section index: section 3 above gives 6 - 2 = 4, which is
            // over zero, so 4 - 7 = -3, three days before the page date.
            if(delta > 0) {
                delta -= this.weekGroups.length;
            }

            // Without items or a page date ("name", parsed as yyyyMMdd) the sections stay empty
            // and undated.
            if(this.mainPageData != null && this.mainPageData.items != null && this.mainPageData.name != null) {
                this.weekGroups[gv].date = CommonUtils.parseDate(this.mainPageData.name, "yyyyMMdd");
                DaySection section = this.weekGroups[gv];
                section.date.add(6, delta);

                for(int i = 0; i < this.mainPageData.items.length; ++i) {
                    com.jaldato.newcomics.data.ComicGroup.ComicItem item = this.mainPageData.items[i];
                    // Cleared first, so an item that has left the history list loses its pin on
                    // the next rebuild.
                    item.pinned = false;
                    if(item.flags - 1 == this.weekGroups[gv].weekday.ordinal()) {
                        this.weekGroups[gv].comics.add(item);
                    }

                    if(AppHolder.getSession().getHistoryList() != null) {
                        for(d = 0; d < AppHolder.getSession().getHistoryList().size(); ++d) {
                            if(item.id == ((Favorite)AppHolder.getSession().getHistoryList().get(d)).comicId) {
                                item.pinned = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Looks up the title bar, drawer and section views, and wires this activity as click listener
     * for the portrait, sign-in, shop and search buttons. The home body is inflated before
     * bannerLayout is looked up, because the banner lives inside that body.
     */
    protected void initViews() {
        this.titleBar = (RelativeLayout)this.findViewById(R.id.home_bar);
        vipImage = (ImageView)this.findViewById(R.id.img_vip);
        this.portraitImage = (ImageView)this.findViewById(R.id.img_portrait);
        this.portraitImage.setOnClickListener(this);
        signInButton = (Button)this.findViewById(R.id.btn_homeprompt);
        signInButton.setOnClickListener(this);
        this.scrollView = (XScrollView4PullRefresh)this.findViewById(R.id.scroll);
        this.inflateHomeBody();
        this.bannerLayout = (RelativeLayout)this.findViewById(R.id.home_banner);
        this.bannerPager = (ViewPager)this.bannerLayout.findViewById(R.id.home_viewpager);
        this.bannerDotsLayout = (LinearLayout)this.bannerLayout.findViewById(R.id.banner_dots_layout);
        this.shopButton = (ImageButton)this.findViewById(R.id.btn_homeshop);
        this.shopButton.setOnClickListener(this);
        this.searchButton = (ImageButton)this.findViewById(R.id.btn_homesearch);
        this.searchButton.setOnClickListener(this);
        this.limitFreeLayout = (LinearLayout)this.findViewById(R.id.home_limitfree);
        this.payComicLayout = (LinearLayout)this.findViewById(R.id.home_paycomic);
        // Inflated without a parent, so setupHomePage can attach it as the list footer.
        this.shareFooter = LayoutInflater.from(this).inflate(R.layout.home_share_footer, (ViewGroup)null);
        this.shadeView = (TextView)this.findViewById(R.id.transparency_shade);
        // The drawer's portrait, VIP badge, name and star count come from the drawer menu.
        this.drawerNameText = (ImageView)this.findViewById(R.id.drawer_img_portrait);
        vipBadgeImage = (ImageView)this.findViewById(R.id.drawer_img_vip);
        this.userNameText = (TextView)this.findViewById(R.id.drawer_login_label);
        this.starCoinText = (TextView)this.findViewById(R.id.star_num);
    }

    /**
     * Inflates home_body and hands it to the pull-refresh scroll view as its content.
     */
    private void inflateHomeBody() {
        LinearLayout content = (LinearLayout)this.getLayoutInflater().inflate(R.layout.home_body, (ViewGroup)null);
        this.scrollView.setContentView(content);
    }

    /**
     * Finds both week bars and binds the same click handler to the cells of both. It clears today
     * and selected on every cell, then marks only the cell at ApiConfig.startDay's ordinal as
     * today and selected in both bars.
     */
    protected void initWeekViews() {
        this.weekLayout = (LinearLayout)this.findViewById(R.id.week_layout);
        this.weekHoverLayout = (LinearLayout)this.findViewById(R.id.weekhover_layout);

        for(int i = 0; i < this.weekdayViews.length; ++i) {
            this.weekdayViews[i] = (WeekdayView)this.weekLayout.findViewById(this.weekdayIds[i]);
            this.weekHoverViews[i] = (WeekdayView)this.weekHoverLayout.findViewById(this.weekdayIds[i]);
            this.weekdayViews[i].setOnClickListener(this);
            this.weekHoverViews[i].setOnClickListener(this);
            this.weekdayViews[i].setToday(false);
            this.weekdayViews[i].setSelect(false);
            this.weekHoverViews[i].setToday(false);
            this.weekHoverViews[i].setSelect(false);
            if(i == ApiConfig.startDay.ordinal()) {
                this.weekdayViews[i].setToday(true);
                this.weekdayViews[i].setSelect(true);
                this.weekHoverViews[i].setToday(true);
                this.weekHoverViews[i].setSelect(true);
            }
        }

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // With no network the pull is ended at once and a toast is shown; otherwise
        // HomeRefreshRunnable runs after 2.5 seconds.
        if(!NetworkUtils.isNetworkAvailable(this)) {
            CustomToast.getInstance(this, "网络错误，请检查网络设置", 0).show(true, R.drawable.toast_jb);
            this.hideBannerAfterError();
        } else {
            this.networkHandler.postDelayed(new HomeRefreshRunnable(this), 2500L);
        }

    }

    /**
     * Posts RefreshTimeoutTask 8 seconds later on hoverHandler.
     */
    final void startRefreshTimeout() {
        this.hoverHandler.postDelayed(new RefreshTimeoutTask(this), 8000L);
    }

    /**
     * Ends the pull-refresh state in the view and in MyApplication.pullRefreshing, and fades the
     * title bar back in.
     */
    final void hideBannerAfterError() {
        this.scrollView.onRefreshComplete();
        this.fadeInTitleBar();
        MyApplication.pullRefreshing = false;
    }

    final void fadeInTitleBar() {
        this.titleBar.setAlpha(1.0F);
        this.titleBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_titlebar_fadein));
    }

    /**
     * Builds the full page from mainPageData: sections, favorite marks, scroll-view listeners,
     * week bars, both chapter rows, the share footer, the banner's unread dot and the expandable
     * list. It is called after each successful load, so the list and map are cleared before
     * refilling. It ends by sizing the list and replacing the loading page with the scroll view.
     */
    protected void setupHomePage() {
        this.buildWeek(ApiConfig.startDay);
        this.mainPageData.markFavorites();
        this.mainPageData.markSectionFavorites();
        this.scrollView.setPullRefreshEnable(true);
        this.scrollView.setPullLoadEnable(false);
        this.scrollView.setIXScrollViewListener(this);
        this.scrollView.setOnCustomScrollChanged(new HeaderScrollListener(this));
        this.scrollView.setOnCustomTouchEvent(new PullTouchListener(this));
        this.initWeekViews();
        this.updateLimitFree();
        this.updatePayComic();
        ImageView share = (ImageView)this.shareFooter.findViewById(R.id.btn_homeshare);
        share.setOnClickListener(new OpenActivityOnClickListener(this));
        this.bannerRedDot = (ImageView)this.findViewById(R.id.img_homebanner_reddot);
        UnreadDotManager.addView(this.bannerRedDot);
        UnreadDotManager.refreshUnreadState();
        this.newComicList = (ExpandableListView)this.findViewById(R.id.elist_newcomic);
        this.newComicList.setCacheColorHint(0);
        this.newComicList.setGroupIndicator(null);
        this.newComicList.setFocusable(false);
        this.newComicList.setOnGroupClickListener(new GroupClickBlocker(this));
        this.newComicList.setOnChildClickListener(new ChildComicClickListener(this));
        // Removing the footer first keeps a repeated setup from adding the share footer twice.
        this.newComicList.removeFooterView(this.shareFooter);
        this.newComicList.addFooterView(this.shareFooter);
        this.weekGroupList.clear();
        this.weekComicMap.clear();

        int index;
        // Sections go in weekGroups order, with the start day first and earlier days after it,
        // which getDayOffset also assumes.
        for(index = 0; index < this.weekGroups.length; ++index) {
            this.weekGroupList.add(this.weekGroups[index]);
            this.weekComicMap.put(this.weekGroups[index], this.weekGroups[index].comics);
        }

        this.groupAdapter = new WeekComicAdapter(this, this.weekGroupList, this.weekComicMap, R.layout.home_expendlist_group, R.layout.home_expendlist_child);
        this.newComicList.setAdapter(this.groupAdapter);

        // Every group is expanded because resizeList and getDayHeight count all children of each
        // group as visible rows.
        for(index = 0; index < this.weekGroups.length; ++index) {
            this.newComicList.expandGroup(index);
        }

        Rect r = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        this.resizeList(this.newComicList, r.height(), this.titleBar.getHeight());
        this.loadingLayout.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
    }

    private void updateStarCoins() {
        if(!AppHolder.getLoginManager().isLoggedIn()) {
            // Visibility 4 is View.INVISIBLE, so the star count keeps its space in the drawer
            // while logged out.
            this.starCoinText.setVisibility(4);
        } else {
            this.starCoinText.setVisibility(View.VISIBLE);
            // The count shown is the session's getVersion value followed by the star-coin suffix.
            String starCoin = "" + AppHolder.getSession().getVersion() + "星币";
            this.starCoinText.setText(starCoin);
        }

    }

    private void updateLimitFree() {
        if(this.mainPageData.hasChapters()) {
            this.setupLimitFree(this.limitFreeLayout, this.mainPageData.chapters);
        } else {
            this.limitFreeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the pay-comic row from mainPageData.section, using section.subtitle as the image URL
     * and section.title as the heading. The divider line shows only when the limit-free row is
     * also present, and the row is hidden when the section has no chapters.
     */
    private void updatePayComic() {
        if(this.mainPageData.hasSectionChapters()) {
            if(this.mainPageData.hasChapters()) {
                this.payComicLayout.findViewById(R.id.line).setVisibility(View.VISIBLE);
            } else {
                this.payComicLayout.findViewById(R.id.line).setVisibility(View.GONE);
            }

            ImageView pic = (ImageView)this.payComicLayout.findViewById(R.id.limitfreeimg);
            TextView title = (TextView)this.payComicLayout.findViewById(R.id.recordtitle);
            AppBootstrap.imageLoader.displayImage(this.mainPageData.section.subtitle, pic, AppBootstrap.homeThumbOptions);
            title.setText(this.mainPageData.section.title);
            this.setupLimitFree(this.payComicLayout, this.mainPageData.section.chapters);
        } else {
            this.payComicLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the row visible, wires the more button to onClick, and rebuilds the horizontal cell
     * strip from scratch. Only the first countLimit(chapters) tags get a cell, and each cell takes
     * its picture, update flag, flag image, chapter picture, name and colored title from one tag.
     */
    private void setupLimitFree(View freeLayout, ChapterCatalog.Tag[] chapters) {
        freeLayout.setVisibility(View.VISIBLE);
        ImageButton moreButton = (ImageButton)freeLayout.findViewById(R.id.limitfreemore);
        moreButton.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout)freeLayout.findViewById(R.id.limitfree_sliderview);
        linearLayout.removeAllViews();
        int chapterLimit = com.jaldato.newcomics.data.ComicGroup.countLimit(chapters);

        for(int i = 0; i < chapterLimit; ++i) {
            View cell = this.createComicCell(chapters[i].icon, chapters[i].id);
            this.setUpdateFlag(cell, chapters[i].description);
            this.setFlagImage(cell, chapters[i].url);
            this.setChapterPic(cell, chapters[i].sortOrder);
            this.setChapterName(cell, chapters[i].name);
            this.setChapterTitle(cell, chapters[i].color, chapters[i].visible);
            linearLayout.addView(cell);
        }

    }

    private View createComicCell(String picUrl, int id) {
        View view = LayoutInflater.from(this).inflate(R.layout.limitedfree_gridview_cell, (ViewGroup)null);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the cell has a fixed width from
        // home_limitfree_itemwidth.
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams((int)this.getResources().getDimension(R.dimen.home_limitfree_itemwidth), -2);
        view.setLayoutParams(imgLayoutParams);
        ImageView imgPic = (ImageView)view.findViewById(R.id.gridview_pic);
        LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams((int)this.getResources().getDimension(R.dimen.home_limitfree_imgwidth), (int)this.getResources().getDimension(R.dimen.home_limitfree_imgheight));

        imgPic.setLayoutParams(lLayout);
        imgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppBootstrap.finalBitmap.display(imgPic, picUrl);
        // Tapping the cover passes the tag id to LimitFreeCellClickListener.
        imgPic.setOnClickListener(new LimitFreeCellClickListener(this, id));
        return view;
    }

    private void setUpdateFlag(View view, String description) {
        ImageView imgUpdateFlag = (ImageView)view.findViewById(R.id.update_flag);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imgUpdateFlag.getLayoutParams();
        // The right margin moves the update flag in by one divider width.
        params.rightMargin = (int)this.getResources().getDimension(R.dimen.home_limitfree_dividerwidth);
        imgUpdateFlag.setLayoutParams(params);
        AppBootstrap.imageLoader.displayImage(description, imgUpdateFlag, AppBootstrap.cachedThumbOptions);
    }

    private void setFlagImage(View view, String description) {
        ImageView imgFlag = (ImageView)view.findViewById(R.id.flag);
        AppBootstrap.imageLoader.displayImage(description, imgFlag, AppBootstrap.cachedThumbOptions);
    }

    private void setChapterPic(View view, int priority) {
        ImageView imgPic = (ImageView)view.findViewById(R.id.limitedfree_chapter_pic);
        // A sortOrder of 0 selects the _d chapter-title picture; any other value selects _n.
        imgPic.setImageResource(priority == 0?R.drawable.shop_chaptertitle_d:R.drawable.shop_chaptertitle_n);
    }

    private void setChapterName(View view, String chapterName) {
        TextView textChapterName = (TextView)view.findViewById(R.id.limitedfree_chapter_name);
        textChapterName.setText(chapterName);
    }

    /**
     * The color field is shown as text, in red when visible is true and in gray otherwise.
     */
    private void setChapterTitle(View view, String color, boolean visibility) {
        TextView textChapterName = (TextView)view.findViewById(R.id.limitedfree_chapter_title);
        textChapterName.setText(color);
        textChapterName.setTextColor(visibility?this.getResources().getColor(R.color.red):this.getResources().getColor(R.color.xmh_gray));
    }

    private void fillLimitFreeItemsOnRefresh() {
        if(this.mainPageData.hasChapters()) {
            this.bindEmptyList(this.limitFreeLayout, this.mainPageData.chapters);
        }

    }

    private void fillPayComicOnRefresh() {
        if(this.mainPageData.hasSectionChapters()) {
            this.bindEmptyList(this.payComicLayout, this.mainPageData.section.chapters);
        }

    }

    private void bindEmptyList(View freeLayout, ChapterCatalog.Tag[] chapters) {
    }

    /**
     * Opens the detail page for a comic with the "wid", "needUpdate" (read from the local
     * database) and "activityCode" 999 extras, and request code 1, so the result comes back
     * through onActivityResult.
     */
    public void openDetail(int comicId) {
        boolean needUpdate = AppBootstrap.databaseHelper.getNeedUpdate(comicId);
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("wid", comicId);
        intent.putExtra("needUpdate", needUpdate);
        intent.putExtra("activityCode", 999);
        this.startActivityForResult(intent, 1);
    }

    /**
     * Unselects every cell in both bars; cells not yet found by initWeekViews are skipped.
     */
    protected void clearWeekSelection() {
        for(int i = 0; i < this.weekdayViews.length; ++i) {
            if(this.weekdayViews != null && this.weekdayViews[i] != null && this.weekHoverViews != null && this.weekHoverViews[i] != null) {
                this.weekdayViews[i].setSelect(false);
                this.weekHoverViews[i].setSelect(false);
            }
        }

    }

    /**
     * Visibility 4 is View.INVISIBLE: the inline bar keeps its space while the hover copy is shown
     * over it.
     */
    protected void showWeekHover() {
        this.weekLayout.setVisibility(4);
        this.weekHoverLayout.setVisibility(View.VISIBLE);
    }

    protected void hideWeekHover() {
        this.weekLayout.setVisibility(View.VISIBLE);
        this.weekHoverLayout.setVisibility(4);
    }

    /**
     * Selection driven by scrolling: nothing happens when the cell is already selected, so
     * repeated scroll events on the same day don't redraw both bars.
     */
    protected void selectDay(int index) {
        if(!this.weekdayViews[index].isSelectedDay()) {
            this.clearWeekSelection();
            this.weekdayViews[index].setSelect(true);
            this.weekHoverViews[index].setSelect(true);
        }

    }

    /**
     * Selection driven by a tap: always clears and reselects, even if the day is already selected.
     */
    protected void forceSelectDay(int index) {
        this.clearWeekSelection();
        this.weekdayViews[index].setSelect(true);
        this.weekHoverViews[index].setSelect(true);
    }

    @Override
    public void onClick(View v) {
        // Drawer entries and the star entry fall back to the login page when logged out. Each
        // weekday cell scrolls to its section and selects index 0 to 6. The banner id does nothing
        // here.
        if(v.getId() == R.id.img_portrait) {
            this.drawerLayout.toggle();
        } else if(v.getId() == R.id.drawer_img_portrait) {
            Intent accountIntent = !AppHolder.getLoginManager().isLoggedIn()?new Intent(this, UserLoginActivity.class):new Intent(this, AccountInfoActivity.class);
            this.startActivity(accountIntent);
        } else if(v.getId() == R.id.drawer_setting) {
            this.startActivity(new Intent(this, SettingActivity.class));
        } else if(v.getId() == R.id.drawer_browse) {
            this.startActivity(new Intent(this, BrowseHistoryActivity.class));
        } else if(v.getId() == R.id.drawer_down) {
            this.startActivity(new Intent(this, DownloadActivity.class));
        } else if(v.getId() == R.id.drawer_purchase) {
            this.startActivity(new Intent(this, PurchaseHistoryActivity.class));
        } else if(v.getId() == R.id.drawer_star) {
            Intent starIntent = !AppHolder.getLoginManager().isLoggedIn()?new Intent(this, UserLoginActivity.class):new Intent(this, StarCoinActivity.class);
            this.startActivity(starIntent);
        } else if(v.getId() == R.id.drawer_task) {
            this.startActivity(new Intent(this, TaskManagerActivity.class));
        } else if(v.getId() == R.id.drawer_news) {
            this.startActivity(new Intent(this, NewsActivity.class));
        } else if(v.getId() == R.id.home_banner) {
            ;
        } else if(v.getId() == R.id.btn_homesearch) {
            this.startActivity(new Intent(this, SearchActivity.class));
        } else if(v.getId() == R.id.btn_homeshop) {
            Intent shopIntent = new Intent(this, OnlineStoreActivity.class);
            shopIntent.putExtra("activityCode", 1001);
            this.startActivity(shopIntent);
        } else if(v.getId() == R.id.limitfreemore) {
            this.startActivity(new Intent(this, OnlineStoreActivity.class));
        } else if(v.getId() == R.id.monday) {
            this.forceScrollToDay(ApiConfig.Weekday.MONDAY);
            this.forceSelectDay(0);
        } else if(v.getId() == R.id.tuesday) {
            this.forceScrollToDay(ApiConfig.Weekday.TUESDAY);
            this.forceSelectDay(1);
        } else if(v.getId() == R.id.wednesday) {
            this.forceScrollToDay(ApiConfig.Weekday.WEBNESDAY);
            this.forceSelectDay(2);
        } else if(v.getId() == R.id.thursday) {
            this.forceScrollToDay(ApiConfig.Weekday.THURSDAY);
            this.forceSelectDay(3);
        } else if(v.getId() == R.id.friday) {
            this.forceScrollToDay(ApiConfig.Weekday.FRIDAY);
            this.forceSelectDay(4);
        } else if(v.getId() == R.id.saturday) {
            this.forceScrollToDay(ApiConfig.Weekday.SATURDAY);
            this.forceSelectDay(5);
        } else if(v.getId() == R.id.sunday) {
            this.forceScrollToDay(ApiConfig.Weekday.SUNDAY);
            this.forceSelectDay(6);
        } else if(v.getId() == R.id.btn_homeprompt) {
            this.onSignInClick();
        }

    }

    /**
     * Logged-out users are sent to login. Logged-in users with network and permission get the
     * progress dialog, then the sign-in request; a missing permission or network gives a toast
     * instead.
     */
    private void onSignInClick() {
        if(!AppHolder.getLoginManager().isLoggedIn()) {
            this.startActivity(new Intent(appContext, UserLoginActivity.class));
        } else if(NetworkUtils.isNetworkAvailable(appContext)) {
            if(ComicGroup.hasPermission()) {
                this.showSignInLoading();
                this.startSignIn(this.createSignInBarrier());
            } else {
                CustomToast.getInstance(appContext, appContext.getString(R.string.access_deny), 0).show(true, R.drawable.toast_jb);
            }
        } else {
            CustomToast.getInstance(appContext, appContext.getString(R.string.network_exception), 0).show(true, R.drawable.toast_jb);
        }

    }

    /**
     * Sends the sign-in task request with the barrier, then plays the button's alpha animation
     * right away.
     */
    private void startSignIn(CyclicBarrier barrier) {
        new TaskManagerActivity().requestTask(barrier, 1, 1, 0, 0);
        signInButton.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.home_signinbutton_alpha));
    }

    /**
     * Shows the progress dialog and resets signInAnswered. A task posted 2 s later handles the
     * dialog.
     */
    private void showSignInLoading() {
        showSignInDialog();
        signInAnswered = false;
        // The 2-second task is a new TimeoutToastTask created by makeDismissDialogTask.
        this.delayHandler.postDelayed(makeDismissDialogTask(), 2000L);
    }

    private CyclicBarrier createSignInBarrier() {
        // With one party the barrier trips on the first await call, and SignInBarrierAction runs
        // in the thread that made that call.
        return new CyclicBarrier(1, new SignInBarrierAction(this));
    }

    /**
     * Sets the list's height so it shows all rows without scrolling inside the scroll view, plus
     * enough blank space for the last section to scroll up under the title bar. Row heights are
     * measured from views the adapter creates, and the results are stored in groupHeight and
     * childHeight for getDayHeight.
     */
    public void resizeList(ExpandableListView list, int parentHeight, int titleHeight) {
        ListAdapter adapter = list.getAdapter();
        WeekComicAdapter expandableAdapter = (WeekComicAdapter)list.getExpandableListAdapter();
        // measure a group row, then the first row whose height differs from it
        View view = adapter.getView(expandableAdapter.getChildrenCount(0) + 1, (View)null, list);
        if(view != null) {
            view.measure(0, 0);
            this.groupHeight = view.getMeasuredHeight();
        }

        int i;
        // Rows are measured in order until one differs from the group height; that one is taken as
        // the child height, and if none differs the last measured height stays.
        for(i = 1; i < adapter.getCount(); ++i) {
            View footer = adapter.getView(i, (View)null, list);
            if(footer != null) {
                footer.measure(0, 0);
                this.childHeight = footer.getMeasuredHeight();
                if(this.childHeight != this.groupHeight) {
                    break;
                }
            }
        }

        // The last flat row is the share footer added in setupHomePage.
        View lastView = adapter.getView(adapter.getCount() - 1, (View)null, list);
        int footerH = 0;
        if(lastView != null) {
            lastView.measure(0, 0);
            footerH = lastView.getMeasuredHeight();
        }

        int totalHeightList = this.groupHeight;
        int delta;
        int totalHeight;
        if(expandableAdapter != null) {
            int allGroupCount = 0;

            for(delta = 0; delta < expandableAdapter.getGroupCount(); ++delta) {
                // Example: seven groups of two children, group 124, child 450 and footer 200 give
                // 7 × (124 + 900) + 200 = 7368.
                allGroupCount += this.groupHeight + expandableAdapter.getChildrenCount(delta) * this.childHeight;
            }

            totalHeight = allGroupCount + footerH;
            // totalHeightList becomes the last group's height plus the footer: 124 + 900 + 200 =
            // 1224 in the same example.
            int group = expandableAdapter.getChildrenCount(expandableAdapter.getGroupCount() - 1);

            for(delta = 0; delta < group; ++delta) {
                totalHeightList += this.childHeight;
            }

            totalHeightList += footerH;
        } else {
            totalHeight = 0;
        }

        // extra space so the last group can scroll up to the title bar
        delta = parentHeight - totalHeightList - titleHeight;
        // With a 1920 parent and a 150 title the padding is 1920 − 1224 − 150 = 546; when the last
        // group is already taller than the space, the padding stays 0.
        if(delta < 0) {
            delta = 0;
        }

        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Adds one divider for each gap between adapter rows; seven groups with two children plus
        // the footer make 22 rows and 21 dividers.
        params.height = totalHeight + list.getDividerHeight() * (adapter.getCount() - 1) + delta;
        list.setLayoutParams(params);
        list.requestLayout();
    }

    /**
     * Selects the weekday whose section contains the scroll offset. Each day's range runs from its
     * offset minus 10 to that start plus its height minus 10. A day at offset 1000 with height
     * 1024 covers 990 to 2004. Days are tested Monday first and the first range that matches wins;
     * an offset in no range leaves the selection as it was.
     */
    protected void scrollToDay(int offset) {
        int monH = this.getDayHeight(ApiConfig.Weekday.MONDAY);
        int monOff = this.getDayOffset(ApiConfig.Weekday.MONDAY) - 10;
        int monBottom = monH + monOff - 10;
        int tuesdayH = this.getDayHeight(ApiConfig.Weekday.TUESDAY);
        int tuesdayOff = this.getDayOffset(ApiConfig.Weekday.TUESDAY) - 10;
        int tuesdayBottom = tuesdayH + tuesdayOff - 10;
        int wednesdayH = this.getDayHeight(ApiConfig.Weekday.WEBNESDAY);
        int wednesdayOff = this.getDayOffset(ApiConfig.Weekday.WEBNESDAY) - 10;
        int wednesdayBottom = wednesdayH + wednesdayOff - 10;
        int thursdayH = this.getDayHeight(ApiConfig.Weekday.THURSDAY);
        int thursdayOff = this.getDayOffset(ApiConfig.Weekday.THURSDAY) - 10;
        int thursdayBottom = thursdayH + thursdayOff - 10;
        int fridayH = this.getDayHeight(ApiConfig.Weekday.FRIDAY);
        int fridayOff = this.getDayOffset(ApiConfig.Weekday.FRIDAY) - 10;
        int fridayBottom = fridayH + fridayOff - 10;
        int saturdayH = this.getDayHeight(ApiConfig.Weekday.SATURDAY);
        int saturdayOff = this.getDayOffset(ApiConfig.Weekday.SATURDAY) - 10;
        int saturdayBottom = saturdayH + saturdayOff - 10;
        int sundayH = this.getDayHeight(ApiConfig.Weekday.SUNDAY);
        int sundayOff = this.getDayOffset(ApiConfig.Weekday.SUNDAY) - 10;
        int sundayBottom = sundayH + sundayOff - 10;
        if(offset >= monOff && offset <= monBottom) {
            this.selectDay(ApiConfig.Weekday.MONDAY.ordinal());
        } else if(offset >= tuesdayOff && offset <= tuesdayBottom) {
            this.selectDay(ApiConfig.Weekday.TUESDAY.ordinal());
        } else if(offset >= wednesdayOff && offset <= wednesdayBottom) {
            this.selectDay(ApiConfig.Weekday.WEBNESDAY.ordinal());
        } else if(offset >= thursdayOff && offset <= thursdayBottom) {
            this.selectDay(ApiConfig.Weekday.THURSDAY.ordinal());
        } else if(offset >= fridayOff && offset <= fridayBottom) {
            this.selectDay(ApiConfig.Weekday.FRIDAY.ordinal());
        } else if(offset >= saturdayOff && offset <= saturdayBottom) {
            this.selectDay(ApiConfig.Weekday.SATURDAY.ordinal());
        } else if(offset >= sundayOff && offset <= sundayBottom) {
            this.selectDay(ApiConfig.Weekday.SUNDAY.ordinal());
        }

    }

    /**
     * Height of one section: a group row plus one child row per comic in the matching section,
     * with 0 comics if no section has that weekday. It uses the heights last stored by resizeList.
     */
    protected int getDayHeight(ApiConfig.Weekday day) {
        int group = 0;

        for(int delta = 0; delta < this.weekGroups.length; ++delta) {
            if(this.weekGroups[delta].weekday == day) {
                group = this.weekGroups[delta].comics.size();
            }
        }

        return this.groupHeight + group * this.childHeight;
    }

    /**
     * Scroll offset of a day's section header. It starts at the banner height minus the title bar
     * height. If either chapter row is visible (0 is View.VISIBLE), it adds the group divider
     * spacing once plus each visible row's height. Then it adds the heights of the sections listed
     * before the day, in the start-day-first order of buildWeek. With start ordinal 2 and target
     * ordinal 0, the sections for 2 and 1 are added before the loop stops.
     */
    protected int getDayOffset(ApiConfig.Weekday day) {
        int offset = this.bannerLayout.getHeight() - this.titleBar.getHeight();
        int limitFreeVisible = this.limitFreeLayout.getVisibility();
        int payVisible = this.payComicLayout.getVisibility();
        if(limitFreeVisible == 0 || payVisible == 0) {
            offset = (int)((float)offset + this.getResources().getDimension(R.dimen.group_divdist));
            if(limitFreeVisible == 0) {
                offset += this.limitFreeLayout.getHeight();
            }

            if(payVisible == 0) {
                offset += this.payComicLayout.getHeight();
            }
        }

        for(int i = 0; i < this.weekGroups.length; ++i) {
            int dayValue = ApiConfig.startDay.ordinal() - i;
            if(dayValue < 0) {
                dayValue += ApiConfig.Weekday.SUNDAY.ordinal() + 1;
            }

            if(day.ordinal() == dayValue) {
                break;
            }

            offset += this.getDayHeight(ApiConfig.Weekday.values()[dayValue]);
        }

        return offset;
    }

    /**
     * Shows the hover week bar and smooth-scrolls to the day's header offset.
     */
    protected void forceScrollToDay(ApiConfig.Weekday day) {
        int offset = this.getDayOffset(day);
        this.showWeekHover();
        this.scrollView.smoothScrollTo(0, offset);
    }

    @Override
    protected void setupViews() {
    }

    /**
     * First-time VIP sequence: shows the card fragment, plays the VIP image entry and schedules
     * the follow-up tasks, each after 2 seconds.
     */
    private void loadSplashAndTimers() {
        this.showVipImage();
        this.startVipAnimation();
        this.startVipAnimation2();
    }

    private void startVipAnimation2() {
        this.vipHandler.postDelayed(makeShowVipTask(), 2000L);
        // Sets the app-wide sound flag as soon as the task is scheduled, not when it runs.
        MyApplication.soundEnabled = true;
    }

    private void startVipAnimation() {
        vipImage.setVisibility(View.VISIBLE);
        vipImage.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.home_vipimg_enter));
    }

    /**
     * Makes the card container visible, passes the activity context to MyApplication, resets
     * CardReverseUtil and posts HideFooterTask after 2 seconds.
     */
    private void showVipImage() {
        fragmentContainer.setVisibility(View.VISIBLE);
        MyApplication.setAttachedContext(appContext);
        CardReverseUtil.reset();
        this.delayHandler.postDelayed(makeHideFooterTask(), 2000L);
    }

    /**
     * Reports action 5005 only when ApiConfig.maxRetry is exactly 1, with no parameters and no
     * listeners.
     */
    final void sendStatRequest() {
        if(1 == ApiConfig.maxRetry) {
            ApiRequests.reportAction(5005, (HashMap)null, (com.android.volley.Response.Listener)null, (com.android.volley.Response.ErrorListener)null);
        }

    }

    /**
     * Each factory below returns a new Runnable per call, so every postDelayed gets its own task
     * object.
     */
    private static final Runnable makeHideFooterTask() {
        return new HideFooterTask();
    }

    private static final Runnable makeShowVipTask() {
        return new ShowVipTask();
    }

    private static final Runnable makeDismissDialogTask() {
        return new TimeoutToastTask();
    }

    /**
     * The "$" in the award text is replaced with the current signInAward.
     */
    static void showSignInSuccess() {
        // With signInAward 5, each "$" in the award text becomes "5" before the coins dialog
        // opens.
        String coin = appContext.getResources().getString(R.string.task_award_tip);
        coin = coin.replace("$", "" + MyApplication.signInAward);
        DialogHelper.showGetCoins(appContext, appContext.getResources().getString(R.string.signin_success_tip), coin);
    }

    private void showSignInDialog() {
        // Builds a new untitled dialog on every call (feature 1 is no-title) with the sign-in
        // record text, and keeps it in the static field.
        loadingDialog = new Dialog(appContext, R.style.xmhDialog);
        loadingDialog.requestWindowFeature(1);
        loadingDialog.setContentView(R.layout.popupwin_loading);
        TextView text = (TextView)loadingDialog.findViewById(R.id.textView1);
        text.setText(appContext.getString(R.string.signin_generaterecord));
        loadingDialog.show();
    }

    /**
     * Shows the sign-in star dialog built from the type-1 task.
     */
    private void showSignInPopup() {
        Task task = this.taskManager.findTaskByType(1);
        DialogHelper.showSignInDialog(appContext, new SigninStarAdapter(appContext, task, true)).show();
    }

    /**
     * After sign-in, a session whose hasMoreChapters is true (the test that also shows the VIP
     * images) runs the VIP sequence the first time the "isvip" flag is not set, and otherwise
     * shows the sign-in success dialog. In both cases the flag is then stored as true. Any other
     * session gets the sign-in popup and the flag is stored as false, so a later true session
     * starts the sequence again.
     */
    final void checkVipStatus() {
        if(AppHolder.getSession().hasMoreChapters()) {
            boolean shown = ResponseParser.getVipFlag("isvip");
            if(!shown) {
                this.loadSplashAndTimers();
            } else {
                showSignInSuccess();
            }

            ResponseParser.putVipFlag("isvip", true);
        } else {
            this.showSignInPopup();
            ResponseParser.putVipFlag("isvip", false);
        }

    }
}
