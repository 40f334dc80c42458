/*
 * Application subclass holding process-wide state in static fields that activities read and write
 * directly. onCreate runs once per process. It stores context and cache dirs, installs the crash
 * handler and picks refresh and cache intervals from ApiConfig.baseUrl. It then registers a local
 * receiver, runs AppBootstrap, and restores screen orientation and the download dir from the
 * commoncfg preferences. Last, it decides whether the update tip may show today. The
 * package-private find methods scan a ChapterInfo array linearly by id.
 */
package com.jaldato.newcomics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.ComicDetail;
import com.jaldato.newcomics.data.Display;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.setting.SettingActivity;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.StorageUtil;

import java.io.File;
import java.util.Date;

public class MyApplication extends Application
{
    /**
     * Null until onCreate runs; getAppContext returns whatever is stored here.
     */
    private static Context appContext = null;
    private static String packageName = null;
    private static String appName = null;
    public static File cacheDir = null;
    public static File externalCacheDir = null;
    /**
     * Set only through setAttachedContext and otherwise null.
     */
    private static Context attachedContext = null;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int screenDensity;
    private static String channelName;
    public static String deviceId;

    public static JsonObject taskResponseJson = null;
    public static JsonArray taskInfoJson = null;
    public static JsonArray eventInfosJson = null;

    public static boolean debugMode = false; 
    public static int launchCount = 0;
    public static boolean updateChecked = false;
    public static boolean offlineMode = false;
    public static boolean wifiOnly = false;
    public static boolean nightMode = false;
    public static boolean autoDownload = false;
    public static boolean notificationsEnabled = false;
    public static boolean tipShown = false;
    public static boolean pullRefreshing = false;
    public static boolean vibrate = false;
    public static boolean soundEnabled = false;
    public static boolean cacheEnabled = false;
    public static boolean networkAvailable = true;
    public static boolean downloadPaused = false;
    /**
     * Read by BaseActivity.exitApp and checkForUpdate to choose between ending the process and
     * staying in the background.
     */
    public static boolean exitOnBack = false;
    public static boolean fullscreen = true;
    public static boolean isWifiMode = false;
    public static boolean reading = false;
    public static boolean downloading = false;
    public static int pageIndex = 0;
    public static int chapterIndex = 0;
    public static boolean shouldRefresh = false;
    public static boolean showTips = false;
    public static boolean firstRun = false;

    public static int shareReaderSizeType;
    public static int signInAward;
    public static int commentAward;
    public static int shareAward;
    public static int purchaseChapterId;
    public static String purchaseSource;
    private static com.umeng.socialize.bean.SHARE_MEDIA shareMedia;
    public static HomeComicActivity homeActivity = null;
    public static SettingActivity settingActivity = null;

    // 配置信息
    public static ApiConfig appConfig = new ApiConfig();

    // 是否显示更新提示
    public static boolean showUpdateTip = true;

    @Override
    public void onCreate()
    {
        appContext = getApplicationContext();
        packageName = getPackageName();
        appName = getApplicationInfo().name;
        cacheDir = getCacheDir();
        externalCacheDir = getExternalCacheDir();
        // Installed before the rest of the setup below.
        CrashHandler.getInstance().install(this);
        // 指定服务器地址时使用较短的间隔
        if (ApiConfig.baseUrl.equals("http://203.0.113.45/api/")) {
            // One minute each when baseUrl matches that fixed server.
            ApiConfig.refreshIntervalMs = 60 * 1000;
            ApiConfig.cacheExpiryMs = 60 * 1000;
        } else {
            // 3600000 ms is one hour between refreshes; 86400000 ms is a 24-hour cache expiry.
            ApiConfig.refreshIntervalMs = 3600000;
            ApiConfig.cacheExpiryMs = 86400000;
        }
        // 注册本地广播监听
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        IntentFilter modFilter = new IntentFilter();
        modFilter.addAction("com.cf.xinmanhua.modification");
        // networkReceiver is a field initializer, so it is non-null by the time onCreate registers
        // it.
        localBroadcastManager.registerReceiver(networkReceiver, modFilter);
        AppBootstrap.init(appContext);
        // 设置屏幕方向
        SharedPreferences sp = getSharedPreferences("commoncfg", 0);
        // The stored int is used as an ordinal: the default 0 selects the first Orientation
        // constant, and a value outside values() throws ArrayIndexOutOfBoundsException.
        Display.ScreenConfig.orientation = Display.ScreenConfig.Orientation
                .values()[sp.getInt("screenOrientation", 0)];
        // 初始化下载目录
        StorageUtil.DownloadCache.loadDownloadDir(appContext);
        Log.d("713", "当前下载目录：" + StorageUtil.DownloadCache.getDownloadDir());
        // 根据上次提醒的时间判断是否显示升级提醒
        long sleepTime = sp.getLong("app_update_tip_todaytime", 0);
        // 0 means no tip time was ever saved, so the tip is shown.
        if (sleepTime == 0) {
            MyApplication.showUpdateTip = true;
        } else {
            Date todayDate = new Date(System.currentTimeMillis());
            int result = CommonUtils.daysBetweenDates(new Date(sleepTime),
                    todayDate);
            // One or more days since the saved time shows the tip; a result of 0, for example a
            // time saved earlier the same day, hides it.
            if (result >= 1) {
                MyApplication.showUpdateTip = true;
            } else {
                MyApplication.showUpdateTip = false;
            }
        }
    }

    // get
    public static Context getAppContext()
    {
        return appContext;
    }

    public static Context getAttachedContext()
    {
        return attachedContext;
    }

    @Override
    public void onTerminate()
    {
        // Android calls onTerminate only in emulated processes, so this cleanup does not run on
        // real devices.
        AppBootstrap.trimMemory(appContext);
        super.onTerminate();
    }

    // set
    public static void setAttachedContext(Context context)
    {
        MyApplication.attachedContext = context;
    }

    public static com.umeng.socialize.bean.SHARE_MEDIA getShareMedia()
    {
        return shareMedia;
    }

    public static void setShareMedia(com.umeng.socialize.bean.SHARE_MEDIA shareMedia)
    {
        MyApplication.shareMedia = shareMedia;
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth)
    {
        MyApplication.screenWidth = screenWidth;
    }

    public static int getScreenHeight()
    {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight)
    {
        MyApplication.screenHeight = screenHeight;
    }

    public static int getScreenDensity()
    {
        return screenDensity;
    }

    public static void setScreenDensity(int density)
    {
        screenDensity = density;
    }

    public static String getChannelName()
    {
        return channelName;
    }

    public static void setChannelName(String channelName)
    {
        MyApplication.channelName = channelName;
    }

	/**
	 * 根据当前请求的屏幕尺寸 获取到对应的url
	 * 
	 * @param data
	 * @param id
	 * @param size
	 */
	final String findStringByTypeAndId(ComicDetail.ChapterInfo[] data, int id, int size) {
		// After the loop, index equal to data.length means no chapter has this id, and the method
		// returns null.
		int index = 0;
		for (index = 0; index < data.length; index++) {
			if (data[index].id == id) {
				break;
			}
		}
		if (index == data.length) {
			return null;
		}
		// Chapters with price 0 or less always yield null. Otherwise the match is by exact size,
		// and pageUrls is read at the same position. For example, pageSizes {480, 720} with size
		// 720 returns pageUrls[1], so pageUrls must be at least as long as pageSizes.
		if (data[index].price > 0) {
			if (data[index].pageSizes != null) {
				for (int i = 0; i < data[index].pageSizes.length; i++) {
					if (data[index].pageSizes[i] == size) {
						return data[index].pageUrls[i];
					}
				}
			}
		}
		return null;
	}

	final int[] findIdsByType(ComicDetail.ChapterInfo[] data, int id) {
		int index = 0;
		for (index = 0; index < data.length; index++) {
			if (data[index].id == id) {
				break;
			}
		}
		// Returns the chapter's own pageSizes array, not a copy. The result is null when the id is
		// absent or when that array is null.
		return index == data.length ? null : data[index].pageSizes;
	}

	/*
	 * 按id查找对应的文本，未找到时返回空串
	 */
	final String findTextByType(ComicDetail.ChapterInfo[] data, int id) {
		int index = 0;
		for (index = 0; index < data.length; index++) {
			if (data[index].id == id) {
				break;
			}
		}
		// An unmatched id gives the empty string, while a matched chapter returns its note as is,
		// which can be null.
		return index == data.length ? "" : data[index].note;
	}

    // 本地广播，接收modification消息
    public static LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver networkReceiver = new ModificationReceiver(this);
}
