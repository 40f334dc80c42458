/*
 * Sets up shared app-wide services once at startup and exposes them as static fields: image
 * loading, HTTP requests, the database helper and the session. init points the FinalBitmap cache
 * at the thumbnail directory and builds several Universal Image Loader display presets. It then
 * sizes the loader's memory cache from the heap limit, creates the Volley queue, initialises
 * AppHolder, creates the database helper and loads the session. The option presets, requestQueue
 * and databaseHelper stay null until init runs, so init must come before any use of them.
 */
package com.jaldato.newcomics;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jaldato.newcomics.common.ProcessedBitmapDecoder;
import com.jaldato.newcomics.util.DatabaseHelper;
import com.jaldato.newcomics.util.FileUtils;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

import org.apache.log4j.Logger;

public class AppBootstrap {
	
	/**
	 * Created when the class is first loaded, so MyApplication.getAppContext() is read at that
	 * moment rather than when init runs.
	 */
	public static FinalBitmap finalBitmap = FinalBitmap.create(MyApplication.getAppContext());
	public static DisplayImageOptions shopThumbOptions = null;
	public static DisplayImageOptions homeThumbOptions = null;
	public static DisplayImageOptions rgbThumbOptions = null;
	public static DisplayImageOptions cachedThumbOptions = null;
	public static DisplayImageOptions roundedThumbOptions = null;
	public static RequestQueue requestQueue = null;
	public static Logger logger = null;
	public static a.a.a.a.a_2 dataStore = null;
	public static DatabaseHelper databaseHelper = null;
	
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static com.nostra13.universalimageloader.core.listener.ImageLoadingListener emptyImageListener = new EmptyImageLoadingListener();
	
	public static void init(Context appContext) {
		// FinalBitmap and the Universal Image Loader disk cache both store thumbnails in this one
		// directory.
		File cacheDir = FileUtils.getThumbnailDir(
				"cache" + File.separator + "thumbnail", null);
		finalBitmap.configDiskCachePath(cacheDir.getAbsolutePath());
		finalBitmap.configLoadingImage(R.drawable.home_thumbload);
		finalBitmap.configLoadfailImage(R.drawable.home_thumbload);
		finalBitmap.configDisplayer(new SimpleBitmapDisplayer());
		
		// Each preset decodes with in-sample downscaling into RGB_565, which uses two bytes per
		// pixel instead of four, and caches both in memory and on disk. The presets differ only in
		// placeholders, EXIF handling and displayer.
		shopThumbOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).considerExifParams(true)
			.showImageOnLoading(R.drawable.shop_comicthumbload)
			.showImageOnFail(R.drawable.shop_comicthumbload)
			.build();
		homeThumbOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).considerExifParams(true)
			.showImageOnLoading(R.drawable.home_thumbload).showImageOnFail(R.drawable.home_thumbload).build();
		cachedThumbOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer()).considerExifParams(true).build();
		// The only preset that ignores EXIF orientation; like cachedThumbOptions, it shows no
		// placeholder.
		rgbThumbOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
		// The corner radius comes from a dimension resource, converted to pixels by getDimension
		// and truncated to int.
		roundedThumbOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer((int) (appContext.getResources().getDimension(R.dimen.corner_radius_5))))
			.considerExifParams(true).showImageOnLoading(R.drawable.home_thumbload).showImageOnFail(R.drawable.home_thumbload).build();
		int threadCount = 3;
		int heapSizeMB = (int) (Runtime.getRuntime().maxMemory()
				/ 1024L / 1024L);
		// Percent of app memory given to the image memory cache: a 128 MB heap limit gives 15, and
		// a limit of 268435456 bytes (256 MB) gives 25.
		int imgCacheSize = heapSizeMB <= 128 ? 15
				: 25;
		// homeThumbOptions becomes the default for any display call made without explicit options.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				appContext).diskCache(new UnlimitedDiskCache(cacheDir)).memoryCacheSizePercentage(imgCacheSize).imageDecoder(new ProcessedBitmapDecoder(false))
				.threadPoolSize(threadCount).defaultDisplayImageOptions(homeThumbOptions)
				.build();
		imageLoader.init(config);
		requestQueue = Volley.newRequestQueue(appContext);
		
		// AppHolder must be initialised before its session is fetched and loaded below.
		AppHolder.init();
		databaseHelper = new DatabaseHelper(appContext,  
                "newcomic.db", null, 6);
		AppHolder.getSession().load();
	}
	
	/**
	 * Cancels queued Volley requests whose tag equals appContext. requestQueue is null before
	 * init, so this must come after init.
	 */
	public static void trimMemory(Context appContext) {
		requestQueue.cancelAll(appContext);
	}
}
