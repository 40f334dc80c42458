/*
 * Replaces the process's default uncaught exception handler and keeps the previous one. On a crash
 * it writes a timestamped trace file with app and device details to external storage. It reports
 * an action when ApiConfig.maxRetry is 1. It then hands the exception to the previous handler or,
 * if there was none, kills the process. install must run first, since writeDeviceInfo reads
 * appContext.
 */
package com.jaldato.newcomics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 捕获未经处理的异常，并转储为日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * crash日志存放目录
	 */
	private static final String logDirectory = Environment
			.getExternalStorageDirectory().getPath() + "/xinmanhua/log/";
	
	private static CrashHandler instance = new CrashHandler();
	
	/**
	 * The handler that was the default before install; it receives every crash after the dump.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private Context appContext;
	
	private CrashHandler() {
	}
	
	/**
	 * 获取单实例对象
	 */
	public static CrashHandler getInstance() {
		return instance;
	}
	
	/**
	 * 初始化安装程序捕获未经处理的异常
	 */
	public void install(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		appContext = context.getApplicationContext();
	}
	
	/**
	 * 当有未经处理的异常发生时，此方法会被调用
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		try {
			dumpCrash(t);
			if (1 == ApiConfig.maxRetry) {
				HashMap<String, Integer> tracks = new HashMap<String, Integer>();
				tracks.put("id", 4);
				ApiRequests.reportAction(9001, tracks, null, null);
			}
			afterCrash();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		t.printStackTrace();
		// With no previous handler, the process is killed directly so that it does not keep
		// running after the crash.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, t);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	private void afterCrash() {
	}
	
	/**
	 * dump异常堆栈信息到日志文件
	 */
	private void dumpCrash(Throwable e) throws IOException {
		String sdcardState = Environment.getExternalStorageState();
		// When storage is not mounted, nothing is written, but the crash is still reported and
		// passed on.
		if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			Log.w("CrashHandler", "sdcard unmounted,skip dump exception");
			return;
		}
		File dir = new File(logDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		long current = System.currentTimeMillis();
		// Hyphens in the time keep colons out of the file name. Two crashes in the same second get
		// the same name, and FileWriter overwrites the earlier file.
		String time = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
				.format(new Date(current));
		File file = new File(logDirectory + "crash" + time + ".trace");
		try {
			PrintWriter writer = new PrintWriter(new BufferedWriter(
					new FileWriter(file)));
			writer.println(time);
			writeDeviceInfo(writer);
			writer.println();
			e.printStackTrace(writer);
			writer.close();
		} catch (Exception exception) {
			Log.e("CrashHandler", "dump crash info failed");
		}
	}
	
	/**
	 * 写设备信息
	 */
	private void writeDeviceInfo(PrintWriter writer)
			throws PackageManager.NameNotFoundException {
		// Versions are written as name_code pairs, for example "App Version: 1.2_12".
		PackageManager pm = appContext.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(),
				PackageManager.GET_ACTIVITIES);
		writer.print("App Version: ");
		writer.print(pi.versionName);
		writer.print('_');
		writer.println(pi.versionCode);
		writer.print("OS Version: ");
		writer.print(Build.VERSION.RELEASE);
		writer.print("_");
		writer.println(Build.VERSION.SDK_INT);
		writer.print("Vendor: ");
		writer.println(Build.MANUFACTURER);
		writer.print("Model: ");
		writer.println(Build.MODEL);
		writer.print("CPU ABI: ");
		writer.println(Build.CPU_ABI);
	}
}
