package com.jaldato.newcomics;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.d.a.b.a.d;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.jaldato.newcomics.common.ProcessedBitmapDecoder;
import com.jaldato.newcomics.util.DatabaseHelper;
import com.jaldato.newcomics.util.FileUtils;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

import org.apache.log4j.Logger;

public class AppBootstrap {
	
	public static FinalBitmap finalHttp = FinalBitmap.create(MyApplication.getAppContext());
	public static c_2 shopThumbOptions = null;
	public static c_2 homeThumbOptions = null;
	public static c_2 rgbThumbOptions = null;
	public static c_2 cachedThumbOptions = null;
	public static c_2 roundedThumbOptions = null;
	public static RequestQueue requestQueue = null;
	public static Logger logger = null;
	public static a.a.a.a.a_2 dataStore = null;
	public static DatabaseHelper databaseHelper = null;
	
	public static d_2 imageLoader = d_2.a();
	public static com.d.a.b.f.a_2 emptyImageListener = new EmptyImageLoadingListener();
	
	public static void init(Context appContext) {
		File cacheDir = FileUtils.getThumbnailDir(
				"cache" + File.separator + "thumbnail", null);
		finalHttp.a(cacheDir.getAbsolutePath());
		finalHttp.b(R.drawable.home_thumbload);
		finalHttp.a(R.drawable.home_thumbload);
		finalHttp.a(new ThumbnailDisplayer());
		
		shopThumbOptions = new c_2.a_2()
			.a(d.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(true)
			.b(true).a(new com.d.a.b.c.c()).c(true)
			.a(R.drawable.shop_comicthumbload)
			.b(R.drawable.shop_comicthumbload)
			.a();
		homeThumbOptions = new c_2.a_2()
			.a(d.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(true)
			.b(true).a(new com.d.a.b.c.c()).c(true)
			.a(R.drawable.home_thumbload).b(R.drawable.home_thumbload).a();
		cachedThumbOptions = new c_2.a_2()
			.a(d.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(true).b(true)
			.a(new com.d.a.b.c.c()).c(true).a();
		rgbThumbOptions = new c_2.a_2()
			.a(d.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(true)
			.b(true).a(new com.d.a.b.c.c()).a();
		roundedThumbOptions = new c_2.a_2()
			.a(d.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(true)
			.b(true).a(new com.d.a.b.c.b_2((int) (appContext.getResources().getDimension(R.dimen.corner_radius_5))))
			.c(true).a(R.drawable.home_thumbload).b(R.drawable.home_thumbload).a();
		int threadCount = 3;
		int heapSizeMB = (int) (Runtime.getRuntime().maxMemory()
				/ 1024L / 1024L);
		int imgCacheSize = heapSizeMB <= 128 ? 15
				: 25;
		e_2 config = new e_2.a_2(
				appContext).a(new com.d.a.a.a.a.b_2(cacheDir)).b(imgCacheSize).a(new ProcessedBitmapDecoder(false))
				.a(threadCount).a(homeThumbOptions)
				.a();
		imageLoader.a(config);
		requestQueue = Volley.newRequestQueue(appContext);
		
		AppHolder.init();
		databaseHelper = new DatabaseHelper(appContext,  
                "newcomic.db", null, 6);
		AppHolder.getSession().a();
	}
	
	public static void trimMemory(Context appContext) {
		requestQueue.cancelAll(appContext);
	}
}
