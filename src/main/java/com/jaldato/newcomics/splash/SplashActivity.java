/*
 * Runs the launch screen, which waits for four flags before opening the home screen: config,
 * splash UI, banner and ad, the last of which starts true. Each step posts a code through
 * stateDispatcher, and handleMessage sets the matching flag and then calls navigateByMessage. That
 * method opens HomeComicActivity once all four flags are set, or opens an ad target after a splash
 * page is tapped. onCreate restores cached settings, starts the config request and shows the
 * pages. The config reply then starts the banner load and a five-second timeout, or shows the
 * force-update dialog when reading is set.
 */
package com.jaldato.newcomics.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.BaseActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.common.UpdateAppService;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Catalog;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.detail.DetailWithH5Activity;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.util.AppHelper;
import com.jaldato.newcomics.util.NetworkUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements Handler.Callback, View.OnClickListener
{
    // 共通：MESSAGE TYPE
    public static final int MSG_SPLASH_FINISH           = 2;
    /**
     * Message codes handled in handleMessage; the listener and task classes in this package post
     * them through stateDispatcher.
     */
    static final int MSG_REQ_COMMONCFG_FINISH   = 0;
    static final int MSG_REQ_COMMONCFG_FAIL     = 1;
    static final int MSG_GOTO_NEXT              = 3;
    static final int MSG_REQ_BANNER_FINISH      = 4;
    static final int MSG_REQ_AD_FINISH          = 5;

    /**
     * Created and registered by ConfigErrorListener, together with connectivityFilter, only when
     * the config request fails and there is no cached config.
     */
    BroadcastReceiver connectivityReceiver;

    IntentFilter connectivityFilter;

    /**
     * Handler for delayed UI tasks; ShowHomeTask and UpdatePollTask are posted here.
     */
    SafeHandler taskQueue = new SafeHandler();


    //viewpager 当前所在页序号
    int currentPage = 0;

    // 启动页列表
    Catalog splashAds = new Catalog();

    //app配置清单
    ApiConfig appConfig = new ApiConfig();

    //轮播banner的目录清单
    Catalog bannerAds = new Catalog();

    //加入消息处理的handler
    SafeHandler stateDispatcher = new SafeHandler(this);

    // 配置请求完成
    boolean configDone = false;
    // splash显示结束
    private boolean splashUiDone = false;
    // 轮播图显示结束
    boolean bannerDone = false;
    // 广告显示结束
    boolean adDone = true;

    private boolean canNavigate = true;

    // 延时任务handler
    static Handler splashHandler = new Handler();

    // 底部指示点
    LinearLayout dotsLayout;
    private ViewPager adPager;
    private ImageView[] dotViews;
    // 缓存的通用配置
    JSONObject commonConfig = null;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means the task already exists. This
        // instance then closes at once, before touching any global flags.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }
        Log.d("xuexue", "create===" + this.toString());
        MyApplication.vibrate = false;
        MyApplication.networkAvailable = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);
        MyApplication.reading = false;
        int pro = UpdateAppService.getProgress();
        Log.d("splash", "on create --" + pro);
        // Restores the base URLs that ConfigRequestListener saved. Each stored value is applied
        // only when ApiConfig.isHttpUrl accepts it, and ApiConfig.baseUrl becomes the stored base
        // URL followed by api/.
        String mrpbaseurl = this.getSharedPreferences("commoncfg", Context.MODE_PRIVATE).getString("mrpBaseUrl", "");
        if (ApiConfig.isHttpUrl(mrpbaseurl))
        {
            ApiConfig.baseUrl = mrpbaseurl + "api/";
        }
        String mrpapi = this.getSharedPreferences("commoncfg", Context.MODE_PRIVATE).getString("mrpapi", "");
        if (ApiConfig.isHttpUrl(mrpapi))
        {
            MyApplication.appConfig.resolvedBaseUrl = mrpapi;
        }
        // updateing marks an update download in progress. The flag is cleared here once
        // AppHelper.compareVersion of the installed version against the stored forceUpdateVersion
        // is not negative.
        MyApplication.downloading = this.getSharedPreferences("commoncfg", Context.MODE_PRIVATE).getBoolean("updateing", false);
        if (MyApplication.downloading)
        {
            String version = AppHelper.getVersionName(this);
            String forceVersion = this.getSharedPreferences("commoncfg", Context.MODE_PRIVATE).getString("forceUpdateVersion",
                    "1.0.0");
            Log.d("splash", "versionForce =" + forceVersion);
            if (AppHelper.compareVersion(version, forceVersion) >= 0)
            {
                MyApplication.downloading = false;
                SharedPreferences.Editor updateEditor = MyApplication.getAppContext().getSharedPreferences("commoncfg", Context.MODE_PRIVATE)
                        .edit();
                updateEditor.putBoolean("updateing", false);
                updateEditor.commit();
            }
        }
        // The normal start runs unless a download is flagged and UpdateAppService reports positive
        // progress. In that case nothing is loaded here, and onResume handles the update progress.
        if (!MyApplication.downloading || pro <= 0)
        {

            // The cached config is parsed into MyApplication.appConfig first, so setupSplashPages
            // can read splashGroupId before the network reply arrives. commonConfig also tells
            // ConfigErrorListener whether a cache existed.
            commonConfig = ResponseParser.loadCachedJson("commoncfg");
            ResponseParser.parseCommonConfig(MyApplication.appConfig, commonConfig, false, null);
            recordFirstStartup();
            fetchCommonConfig();
            setupSplashPages();
        }
        else
        {
            Log.d("detail", "退出");
        }
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // Coming back to this activity, for example after UpgradeClickListener moved the task to
        // the back, marks the splash UI finished so navigation can go ahead.
        sendUiFinish();
    }

    @Override
    public void onResume()
    {
        int pro = UpdateAppService.getProgress();
        Log.d("splash", "on resume" + pro + (MyApplication.downloading ? "yes" : "no"));
        super.onResume();
        if (MyApplication.downloading)
        {
            // Progress from 0 to 99 shows the updating dialog and starts UpdatePollTask after 100
            // ms. Progress 100 installs the APK and closes the activity. Any other value does
            // nothing.
            if (pro >= 0 && pro < 100)
            {
                DialogHelper.showUpdating(this);
                UpdatePollTask runnable = new UpdatePollTask(this);
                taskQueue.postDelayed(runnable, 100);
            }
            else if (pro == 100)
            {
                UpdateAppService.installApk();
                finish();
            }
            Log.d("splash", "on resume 2");
        }
    }

    @Override
    public void onDestroy()
    {
        Log.d("xuexue", "destroy===" + this.toString());
        // Restores the vibrate flag that onCreate cleared.
        MyApplication.vibrate = true;
        super.onDestroy();
        stateDispatcher.removeCallbacks(null);
    }

    @Override
    public void onClick(View v)
    {
        if (skipButton == v)
        {
            sendUiFinish();
        }
    }

    // --------------------------------仕切板：初始加载----------------------------------------
    // 发送ui显示完成消息
    protected void sendUiFinish()
    {
        // Called from onRestart, onClick, AdSkipClickListener and setupSplashPages. splashUiDone
        // is set only when handleMessage later processes the message, not at this point.
        Message message = stateDispatcher.obtainMessageWhat(MSG_SPLASH_FINISH);
        message.sendToTarget();
    }

    // 首次启动
    protected void recordFirstStartup()
    {
        // fullscreen is true on the very first launch and on the first launch after a version
        // change, because the stored first_startup value is compared with the current version name
        // and then overwritten. For example, stored 2.1 with current 2.2 gives true once, and the
        // next launch gives false.
        SharedPreferences configPrefs = this.getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
        if (configPrefs != null)
        {
            if (!configPrefs.contains("first_startup"))
            {
                MyApplication.fullscreen = true;
            }
            else
            {
                MyApplication.fullscreen = !configPrefs.getString("first_startup", "1.0.0").equals(AppHelper.getVersionName(this));
            }
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.putString("first_startup", AppHelper.getVersionName(this));
            editor.commit();
        }
    }

    // 获取启动页默认背景
    protected int getSplashResId()
    {
        // The single source of the bundled default image, used for the fallback page and as the
        // default path of each saved page.
        return R.drawable.splash_net_sll;
    }

    // 处理启动页广告图
    protected void setupSplashPages()
    {
        // A splashGroupId of 0, or a saved splash_count of 0, gives one page that shows the
        // bundled drawable. Otherwise count pages are built from the splash_N_ preferences, with N
        // numbered from 1.
        if (MyApplication.appConfig.splashGroupId == 0)
        {
            splashAds.entries = null;
            int newLength = 1;
            splashAds.entries = new Catalog.CatalogEntry[newLength];
            int drawId = getSplashResId();
            splashAds.entries[0] = splashAds.new CatalogEntry("android.resource://com.cf.xinmanhua/" + drawId);
        }
        else
        {
            int count = getSharedPreferences("commoncfg", Context.MODE_PRIVATE).getInt("splash_count", 0);
            if (count == 0)
            {
                splashAds.entries = null;
                int newLength = 1;
                splashAds.entries = new Catalog.CatalogEntry[newLength];
                int drawId = getSplashResId();
                splashAds.entries[0] = splashAds.new CatalogEntry("android.resource://com.cf.xinmanhua/" + drawId);
            }
            else
            {
                // 服务器的splash图片
                splashAds.entries = null;
                splashAds.entries = new Catalog.CatalogEntry[count];
                findViewById(R.id.splash_bottom).setVisibility(View.VISIBLE);
                for (int i = 0; i < count; i++)
                {

                    SharedPreferences configPrefs = this.getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
                    int drawId = getSplashResId();
                    // A page with no saved path falls back to the bundled drawable, so it still
                    // shows an image.
                    String path = configPrefs.getString("splash_" + (i + 1) + "_path", "android.resource://com.cf.xinmanhua/" + drawId);
                    int reloctype = configPrefs.getInt("splash_" + (i + 1) + "_reloctype", 0);
                    String relocation = configPrefs.getString("splash_" + (i + 1) + "_relocation", "0");
                    splashAds.entries[i] = splashAds.new CatalogEntry(path, reloctype, relocation, null);

                }
            }
        }

        if (splashAds.entries == null)
        {
            sendUiFinish();
            return;
        }

        // 显示资源
        showSplashPages();
    }

    // 设置timeoutHandler
    protected void scheduleTimeout()
    {
        // Clears every pending task on the shared static handler, including a pending
        // SplashTimeoutTask, before it posts DailyAlarmTask. If a 503 reply has nulled
        // splashHandler, nothing is scheduled.
        if (splashHandler != null)
        {
            splashHandler.removeCallbacksAndMessages(null);
        }
        // 设置timer
        DailyAlarmTask dailyAlarmTask = new DailyAlarmTask(this);
        if (splashHandler != null)
        {
            splashHandler.postDelayed(dailyAlarmTask, ApiConfig.refreshIntervalMs);
        }
    }

    protected void navigateByMessage(Message msg)
    {
        // This method runs after every message and from SplashTimeoutTask, so whichever step sets
        // the last of the four flags triggers navigation to the home screen.
        if (configDone && splashUiDone && bannerDone && adDone)
        {
            MyApplication.reading = false;
            scheduleTimeout();
            Intent intent = new Intent(this, HomeComicActivity.class);
            this.startActivity(intent);
            this.finish();
        }
        else if (msg != null && msg.what == MSG_GOTO_NEXT)
        {
            MyApplication.reading = false;
            scheduleTimeout();
            if (1 == msg.arg2)
            {
                String url = splashAds.entries[msg.arg1].url;
                if (url.length() < 4 || !url.substring(0, 4).equals("http"))
                {
                    url = "http://" + url;
                }
                Intent intent = new Intent(SplashActivity.this, EmbedBrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("activityCode", 999);
                this.startActivity(intent);
                this.finish();
            }
            else if (2 == msg.arg2)
            {
                Intent intent = new Intent(this, DetailActivity.class);
                // For type 2, arg1 is the entry's url parsed as an int by AdPageClickListener, not
                // a page index.
                intent.putExtra("wid", msg.arg1);
                intent.putExtra("activityCode", 999);
                intent.putExtra("needUpdate", true);
                startActivity(intent);
                this.finish();
            }
            else if (3 == msg.arg2)
            {
                String title = splashAds.entries[msg.arg1].label;
                Intent intent = new Intent(SplashActivity.this, DetailWithH5Activity.class);
                intent.putExtra("title", title);
                intent.putExtra("activityCode", 999);
                startActivity(intent);
                this.finish();
            }
        }
    }

    @Override
    // 消息处理函数
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case MSG_REQ_COMMONCFG_FINISH:
        case MSG_REQ_COMMONCFG_FAIL:
        {
            // Success and failure both mark the config step done. Only success replaces the global
            // config with the freshly parsed one, so after a failure the cached config loaded in
            // onCreate stays in use.
            configDone = true;
            if (msg.what == MSG_REQ_COMMONCFG_FINISH)
            {
                MyApplication.appConfig = appConfig;
            }

            // reading is set by ConfigRequestListener on a 503 reply. The splash then stops its
            // static timers and shows the force-update dialog with upgrade and exit handlers, and
            // it never loads banners.
            if (MyApplication.reading)
            {
                if (splashHandler != null)
                {
                    splashHandler.removeCallbacksAndMessages(null);
                    splashHandler = null;
                }

                ExitClickListener listener = new ExitClickListener(this);
                UpgradeClickListener clickListener = new UpgradeClickListener(this);
                DialogHelper.showForceUpdate(this, clickListener, listener);
            }
            else
            {
                // The five-second SplashTimeoutTask is posted only when no download is flagged and
                // the static handler still exists. It forces the config, banner and ad flags, so
                // the home screen opens even if a step stalls, provided the splash UI has
                // finished.
                if (!MyApplication.downloading && splashHandler != null)
                {
                    SplashTimeoutTask splashTimeoutTask = new SplashTimeoutTask(this);
                    splashHandler.postDelayed(splashTimeoutTask, 5000);
                }
                // Clears the stored download flag that onCreate reads on the next launch.
                SharedPreferences.Editor updateConfig = this.getSharedPreferences("commoncfg", Context.MODE_PRIVATE).edit();
                updateConfig.putBoolean("updateing", false);
                updateConfig.commit();

                loadBannerAd();
            }

            break;
        }
        case MSG_SPLASH_FINISH:
        {
            // splash显示完成
            splashUiDone = true;
            Log.d("detail", "----------------- splash ui finish ---------------");
            // With no network, every flag is forced true and the home screen opens at once without
            // waiting for config or banners. The early return skips the navigateByMessage call
            // below.
            if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext()))
            {
                // 检测到网络没连接
                configDone = true;
                splashUiDone = true;
                bannerDone = true;
                adDone = true;
                navigateByMessage(null);
                return false;
            }
            break;
        }
        case MSG_REQ_BANNER_FINISH:
        {

            bannerDone = true;

            break;
        }
        case MSG_REQ_AD_FINISH:
        {

            adDone = true;

            break;
        }
        case MSG_GOTO_NEXT:
        {

            // Drops any queued MSG_SPLASH_FINISH and clears splashUiDone, so navigateByMessage
            // takes the ad-target branch and not the home branch.
            taskQueue.removeCallbacks(null);
            stateDispatcher.removeMessages(MSG_SPLASH_FINISH);
            splashUiDone = false;
            break;
        }
        default:
            break;
        }

        navigateByMessage(msg);

        return false;
    }

    // 从服务器获取配置信息
    protected void fetchCommonConfig()
    {
        Log.d("detail", "start thread for request commonfig");
        // Replies arrive through ConfigRequestListener or ConfigErrorListener, and each posts a
        // config message that drives handleMessage.
        ApiRequests.requestCommonConfig(new ConfigRequestListener(this), new ConfigErrorListener(this));
    }

    @Override
    protected void setupViews()
    {

    }

    // 显示启动页
    protected void showSplashPages()
    {
        adPager = (ViewPager) findViewById(R.id.ad_switcher);
        SplashPagerAdapter pagerAdapter = new SplashPagerAdapter();
        adPager.setAdapter(pagerAdapter);
        try
        {
            // 修改viewPager的滑动速度
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            SlowScroller mScroller = new SlowScroller(adPager.getContext(), new AccelerateInterpolator());
            mField.set(adPager, mScroller);
        }
        catch (Exception e)
        {
            Log.d("splash", "exception", e);
        }

        // With one page there are no dots and no swiping, so ShowHomeTask ends the splash after
        // one second. With several pages, the splash waits for the skip button on the last page.
        boolean hasDots = setupDots();
        // 当不显示dot时，隔1s发送启动页显示完成消息
        if (!hasDots)
        {
            adPager.setOnTouchListener(null);
            adPager.setClickable(false);
            Log.d("detail", "进行1秒倒计时");
            ShowHomeTask homeTask = new ShowHomeTask(this);
            taskQueue.postDelayed(homeTask, 1000);
        }
    }

    // 多张启动页时显示指示点
    protected boolean setupDots()
    {
        boolean hasDots = false;
        dotsLayout = (LinearLayout) findViewById(R.id.dots);
        dotsLayout.removeAllViews();
        // Dots are built only for two or more pages. The first dot starts yellow, the others start
        // unselected with a left margin, and all are sized by R.dimen.dot. Returning false makes
        // showSplashPages use the one-second automatic finish.
        if (splashAds.entries.length > 1)
        {
            hasDots = true;
            dotViews = new ImageView[splashAds.entries.length];
            for (int i = 0; i < splashAds.entries.length; i++)
            {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dot),
                        (int) getResources().getDimension(R.dimen.dot));
                if (i == 0)
                {
                    imageView.setBackgroundResource(R.drawable.splashpage_selected_yellow);
                }
                else
                {
                    imageView.setBackgroundResource(R.drawable.splashpage_unselected);
                    vlp.leftMargin = (int) getResources().getDimension(R.dimen.dot_left_margin);
                }
                imageView.setLayoutParams(vlp);
                dotViews[i] = imageView;
                dotsLayout.addView(imageView);
            }

            // DotsPageChangeListener indexes dotsLayout by page position, so it relies on the
            // layout holding exactly one child per page, as built above.
            adPager.setOnPageChangeListener(new DotsPageChangeListener(this));
        }
        return hasDots;
    }

    protected void loadAdImage(String url)
    {
        // The loaded bitmap is not used here; AdImageLoadListener only reports banner completion.
        AppBootstrap.imageLoader.loadImage(url, new AdImageLoadListener(this));
    }

    // 设置轮播数据
    public void loadBannerAd()
    {
        if (NetworkUtils.isNetworkAvailable(this))
        {
            long mTime = getSharedPreferences("commoncfg", Context.MODE_PRIVATE).getLong("rollingmtime", 0);
            // The banner list is requested again only when the saved rollingmtime differs from the
            // config's lastSyncTime; otherwise the cached banner JSON is parsed. For example, a
            // saved 100 against a lastSyncTime of 120 triggers a request, and
            // BannerRequestListener then saves 120.
            boolean rollingChanged = (MyApplication.appConfig != null && mTime != MyApplication.appConfig.lastSyncTime);

            if (rollingChanged)
            {
                ApiRequests.requestRolling(new BannerRequestListener(this), new BannerErrorListener(this));
            }
            else
            {
                JSONObject bannerJson = ResponseParser.loadCachedJson("banner");
                // Same handling as BannerRequestListener: preload the first entry's image, or
                // report banner completion when the cache gives nothing usable.
                if (ResponseParser.parseChapterRecords(bannerAds, bannerJson, false, null))
                {
                    if (bannerAds == null || bannerAds.entries == null)
                    {
                        stateDispatcher.obtainMessageWhat(MSG_REQ_BANNER_FINISH).sendToTarget();
                        return;
                    }
                    for (int i = 0; i < 1; i++)
                    {
                        if (i < bannerAds.entries.length && bannerAds.entries[i] != null)
                        {
                            loadAdImage(bannerAds.entries[i].title);
                        }
                        else
                        {
                            stateDispatcher.obtainMessageWhat(MSG_REQ_BANNER_FINISH).sendToTarget();
                        }
                    }
                }
                else
                {
                    stateDispatcher.obtainMessageWhat(MSG_REQ_BANNER_FINISH).sendToTarget();
                }
            }
        }
        else
        {
            // With no network, the banner step is reported finished at once.
            stateDispatcher.obtainMessageWhat(MSG_REQ_BANNER_FINISH).sendToTarget();
        }
    }

    /**
     * 设置启动页的滑动速度
     */
    public class SlowScroller extends Scroller
    {

        /**
         * A fixed duration in milliseconds used for every scroll in place of the duration
         * ViewPager asks for, so a page change finishes almost at once.
         */
        private int scrollDuration = 10;

        public SlowScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy)
        {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    /**
     * 启动页的适配器
     * 
     */
    class SplashPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return splashAds.entries.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        // 从一个容器中滑动时，销毁页面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }

        // 实例化点击查看图片的页面
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.splash_page, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            imageView.setImageURI(Uri.parse(splashAds.entries[position].title));
            imageView.setOnClickListener(new AdPageClickListener(position));
            // The skip button appears only on the last page, and only when there is more than one
            // page. A single page finishes through ShowHomeTask instead.
            if (position + 1 == getCount() && getCount() != 1)
            {
                Button button = (Button) view.findViewById(R.id.button1);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new AdSkipClickListener(SplashActivity.this));
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        public class AdPageClickListener implements View.OnClickListener
        {
            /**
             * Position of the splash entry that this page shows.
             */
            private int pageIndex;

            public AdPageClickListener(int index)
            {
                pageIndex = index;
            }

            @Override
            public void onClick(View v)
            {
                Catalog.CatalogEntry adItem = splashAds.entries[pageIndex];
                // Entries with a url and an index of 1, 2 or 3 post MSG_GOTO_NEXT with the index
                // in arg2; other indexes are ignored. Types 1 and 3 pass the page position in arg1
                // so that navigateByMessage can look up the entry. Type 2 needs a numeric url,
                // because Integer.parseInt throws NumberFormatException otherwise.
                if (adItem.url != null)
                {
                    if (adItem.index == 1)
                    {
                        stateDispatcher.obtainMessageWithArgs(MSG_GOTO_NEXT, pageIndex, adItem.index).sendToTarget();
                    }
                    else if (adItem.index == 2)
                    {
                        stateDispatcher.obtainMessageWithArgs(MSG_GOTO_NEXT, Integer.parseInt(adItem.url), adItem.index).sendToTarget();
                    }
                    else if (adItem.index == 3)
                    {
                        stateDispatcher.obtainMessageWithArgs(MSG_GOTO_NEXT, pageIndex, adItem.index).sendToTarget();
                    }
                }
            }
        }
    }

}
