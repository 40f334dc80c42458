/*
 * Loads the home page banner into a ViewPager with one indicator dot per entry. loadBanner picks
 * the source. If the stored roll stamp differs from the app config's last sync time, it asks the
 * server, and BannerResponseListener then parses into bannerData and calls showBanner or falls
 * back to the cache. Otherwise it parses the cached JSON copy. startRolling schedules a background
 * tick every five seconds that advances currentPage and posts a slide runnable to a handler, and
 * stopRolling ends it. showBanner and buildDots rely on the views found in the constructor.
 */
package com.jaldato.newcomics.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.Catalog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Owns the home page's banner view: loads it from cache or server, schedules
 * the auto-roll and keeps the page indicator dots in sync.
 */
public class BannerController {

    Activity activity;
    private View rootView;
    ViewPager viewPager;
    LinearLayout dotsLayout;
    /**
     * Index of the banner page shown. The roll task wraps it back to zero after the last entry.
     */
    int currentPage = 0;
    /**
     * Filled by the parser from the cache or the server. Its entries array feeds the pager
     * adapter, the dots and the roll task.
     */
    Catalog bannerData = new Catalog();

    public BannerController(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so the caller must add getView() to a layout. The view
        // lookups run only if inflation returned a view.
        rootView = LayoutInflater.from(activity)
                .inflate(R.layout.hotpage_banner_page, null, false);
        if (rootView != null) {
            this.viewPager = (ViewPager) this.rootView
                    .findViewById(R.id.home_viewpager);
            this.dotsLayout = (LinearLayout) this.rootView
                    .findViewById(R.id.banner_dots_layout);
        }
    }

    public View getView() {
        return this.rootView;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public Catalog.CatalogEntry[] getBannerItems() {
        return this.bannerData.entries;
    }

    public int getBannerCount() {
        // A null entries array counts as zero banners, so buildDots then adds no dots.
        return this.bannerData.entries == null ? 0 : this.bannerData.entries.length;
    }

    /**
     * Non-null only while rolling. The null check is what lets startRolling create one executor
     * and stopRolling shut it down once.
     */
    private ScheduledExecutorService scheduler = null;
    /**
     * Roll ticks run on the scheduler thread, so they reach the pager by posting to this handler.
     */
    private SafeHandler bannerLoader = new SafeHandler();

    protected void startRolling() {
        if (this.scheduler == null) {
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
            // The first slide comes after 5 seconds, then one every 5 seconds. Calls made while a
            // scheduler exists add nothing.
            this.scheduler.scheduleAtFixedRate(new BannerRotateTask(), 5, 5,
                    TimeUnit.SECONDS);
        }
    }

    protected void stopRolling() {
        if (this.scheduler != null && !this.scheduler.isShutdown()) {
            this.scheduler.shutdown();
            // Clearing the field lets a later startRolling build a new executor, because a
            // shut-down executor rejects new tasks.
            this.scheduler = null;
        }
    }

    protected boolean isRollingDue() {
        SharedPreferences sp = activity.getSharedPreferences("commoncfg", 0);
        // A missing key reads as 0, so a first run is due whenever lastSyncTime is non-zero.
        long savedTime = sp.getLong("rollingmtime", 0);
        // BannerResponseListener stores lastSyncTime under this key after a good parse, so
        // matching values mean the cache is current.
        return savedTime != MyApplication.appConfig.lastSyncTime;
    }

    public void loadBannerFromServer() {
        ApiRequests.requestRolling(
                new BannerResponseListener(this),
                new ErrorRetryListener(this)
        );
    }

    public void loadBannerFromCache() {
        JSONObject data = ResponseParser.loadCachedJson("banner");
        // If the cached copy fails to parse, the placeholder image is shown instead.
        boolean ok = ResponseParser.parseChapterRecords(this.bannerData, data, false, null);
        if (ok) {
            showBanner();
        } else {
            this.showPlaceholder();
        }
    }

    public void loadBanner() {
        // Example: with a saved time of 100 and a lastSyncTime of 100, the banner is read from the
        // cache. Any other saved value asks the server.
        if (isRollingDue()) {
            this.loadBannerFromServer();
        } else {
            this.loadBannerFromCache();
        }
    }

    public void showBanner() {
        // With a null entries array the placeholder is shown instead of an empty pager.
        if (this.getBannerItems() != null) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(activity,
                    this.getBannerItems());
            // Each call replaces the adapter and the page listener and rebuilds the dots, so
            // showBanner can run again after a refresh.
            this.viewPager.setAdapter(adapter);
            this.viewPager.setOnPageChangeListener(new BannerPageChangeListener(
                    this));
            buildDots();
        } else {
            this.showPlaceholder();
        }
    }

    private void buildDots() {
        // Clearing first keeps the dot count equal to the banner count when showBanner runs more
        // than once.
        this.dotsLayout.removeAllViews();
        int size = getBannerCount();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) activity.getResources().getDimension(R.dimen.dot),
                    (int) activity.getResources().getDimension(R.dimen.dot));
            // The first dot starts out selected. Only the later dots get a left margin, so spacing
            // appears between dots and not before the first one.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.banner_paging_selected);
            } else {
                dot.setBackgroundResource(R.drawable.banner_paging_auto);
                params.leftMargin = (int) activity.getResources().getDimension(
                        R.dimen.dot_left_margin);
            }
            dot.setLayoutParams(params);
            this.dotsLayout.addView(dot);
        }
    }

    private void showPlaceholder() {
        ImageView placeholder = new ImageView(activity);
        // The height comes from the pager's current height, which is 0 if the pager has not been
        // laid out yet. The placeholder goes in at child index 0 of the root.
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, this.viewPager.getHeight()));
        placeholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeholder.setImageResource(R.drawable.thumbload);
        ((ViewGroup) this.rootView).addView(placeholder, 0);
    }

    class BannerRotateTask implements Runnable {
        final BannerController controller = BannerController.this;

        @Override
        public void run() {
            // The tick is skipped while no entries exist. The modulo wraps the page: with 3
            // entries, page 2 becomes 3 and then 0.
            if (bannerData.entries != null) {
                currentPage++;
                currentPage %= bannerData.entries.length;
                // The scheduler thread changes only currentPage. The pager itself is moved by the
                // posted runnable.
                bannerLoader.post(new BannerAutoSlideRunnable(this));
            }
        }
    }
}
