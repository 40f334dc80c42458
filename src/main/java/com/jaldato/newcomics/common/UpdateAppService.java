/*
 * Downloads an app update package inside a started service and hands the file to the system
 * package installer. onStartCommand reads the version, titleId and url extras, records the version
 * under "forceUpdateVersion" and raises MyApplication.exitOnBack, then startDownload posts a
 * notification and runs DownloadTask on a new thread. DownloadTask resumes a partial file when the
 * saved "updatesize" equals the file's length, streams into the file from getApkFile, updates the
 * notification and the static progress, and launches the installer once every byte has arrived.
 * installApk and getProgress read static fields, so installApk relies on getApkFile having set
 * apkPath first.
 */
package com.jaldato.newcomics.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppService extends Service {

	private Notification notification;
	private PendingIntent pendingIntent;
	private NotificationManager notificationManager;
	private String url;
	private Context context;
	/**
	 * Static so getProgress can read it without the service; the download thread sets it to the
	 * notified percent step, to 100 when the file is already complete, and to 0 after a failure.
	 */
	static int progress = 0;
	/**
	 * Filled by getApkFile; stays empty until that method has run once.
	 */
	public static String apkPath = "";
	private String version;
	private String titleId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags,int startId) {
		// The system can restart a service with a null intent; there are no extras to use then, so
		// the service stops and asks not to be restarted.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		version = intent.getStringExtra("version");
		titleId = intent.getStringExtra("titleId");
		url = intent.getStringExtra("url");

		SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("forceUpdateVersion", version);
		editor.commit();
		
		// Raised for the length of the download and lowered again when startDownload throws or
		// when download finishes.
		MyApplication.exitOnBack = true;
		
		try {
			startDownload();
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.exitOnBack = false;
			stopSelf();
		}
		return super.onStartCommand(intent,flags,startId);
	}

	@Override
	public void onDestroy() {
		Log.d("xue", "@@@UpdateAppService destroy.");
		super.onDestroy();
	}

	public void startDownload() throws Exception {
		// Tapping the notification opens the package file with the installer MIME type; getApkFile
		// also creates the file and sets apkPath as a side effect.
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(
				Uri.fromFile(this.getApkFile()),
				"application/vnd.android.package-archive");
		pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);	

		// Every later notify and cancel uses the same id 62509, so progress updates replace this
		// one entry rather than adding new ones.
		notification = new Notification(R.drawable.ic_launcher, titleId
				+ " " + version + " 正在下载...", java.lang.System
				.currentTimeMillis());
		notification.setLatestEventInfo(context, "正在下载"
				+ titleId + version, "点击查看详细内容",
				pendingIntent);

		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 发通知
		notificationManager.notify(62509, notification);
		
		// Network I/O runs off the main thread; startDownload returns at once, so the catch in
		// onStartCommand sees only errors raised while building the notification.
		new Thread(new DownloadTask()).start();

	}

	
	class DownloadTask implements Runnable {
		/**
		 * Counts every byte now in the file, including a resumed part; percentSteps counts the
		 * progress updates posted so far.
		 */
		int downloadedBytes = 0;
		int percentSteps = 0;
		
		@Override
		public void run() {
			try {
				download(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		public void download(String path) throws Exception {
			long downloadedSize = 0;
			// This local url shadows the service field; run passes that field in as path.
			URL url = new URL(path);
			File file = null;
			InputStream inputStream = null;
			OutputStream outputStream = null;

			file = getApkFile();
			
			boolean reload = false;
			
			SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("commoncfg", Context.MODE_PRIVATE);	
			// Written by the failure branch at the end of download; 0 when no earlier attempt was
			// saved.
			long size = settings.getLong("updatesize", 0);
			
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setConnectTimeout(new Integer(5000));
			urlConn.setReadTimeout(new Integer(5000));
			
			// 已下载部分与记录一致时断点续传
			if (size == file.length() && size > 0) {
				Log.d("update", "reload0 ");
				reload = true;
				// Example: a saved size of 40000 that matches the file length requests bytes 40000
				// onward, and the counters start at 40000.
				urlConn.setRequestProperty("RANGE","bytes="+ size +"-"); 
				downloadedSize = size;
				downloadedBytes = (int)size;
			}


			try {
				// A 200 reply means the server ignored the range and is sending the whole file, so
				// the counters reset and the file is overwritten rather than appended to.
				if (reload && urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					reload = false;
					downloadedSize = 0;
					downloadedBytes = 0;
				}
				// Example: 40000 resumed bytes plus a 60000-byte response gives a total of 100000.
				int total = (int)(downloadedSize + urlConn.getContentLength());
				
				// Without a resume the file length can still equal the full response length (e.g.
				// 100000 and 100000); the file is then treated as complete and installed without
				// reading the body.
				if (file.length() == total) {
					progress = 100;
					notification.setLatestEventInfo(context, "已下载"
							+ titleId + version, "点击安装",
							pendingIntent);
					notificationManager.notify(62509, notification);
					installApk();
					urlConn.disconnect();
					notificationManager.cancel(62509);
					MyApplication.exitOnBack = false;
					UpdateAppService.this.stopSelf();
					return;
				}
				
				urlConn.connect();
				inputStream = urlConn.getInputStream();
				// The append flag follows reload, so a resumed download extends the partial file
				// and a fresh one truncates it.
				outputStream = new FileOutputStream(file, reload);
				byte[] buffer = new byte[3072];
				int byteRead = 0;
				while ((byteRead = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, byteRead);
					downloadedBytes += byteRead;
					
					// The first chunk always posts an update; after that percentSteps rises by one
					// for each chunk whose percent exceeds it, so it may trail the real percent.
					// Example: total 1000000, 20480 bytes read gives 2 > 1, so the step becomes 2.
					if (percentSteps == 0 || (long)downloadedBytes*100/total > percentSteps) {
						percentSteps ++;
						notification.setLatestEventInfo(context, "正在下载"
								+ titleId + version, "已下载了"
								+ (long)downloadedBytes*100/total + "%", null);
						notificationManager.notify(62509, notification);
						
					}
					
					progress = percentSteps;
					
					if (downloadedBytes == total) {
						notification.setLatestEventInfo(context, "已下载"
								+ titleId + version, "点击安装",
								pendingIntent);
						notificationManager.notify(62509, notification);
						if(MyApplication.reading)
							MyApplication.downloading = false;
					
						Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
						// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
						// non-activity context.
						notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						notificationIntent.setDataAndType(
								Uri.fromFile(UpdateAppService.this.getApkFile()),
								"application/vnd.android.package-archive");
						
					    MyApplication.getAppContext().startActivity(notificationIntent);				
						
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("update", "timeout");
				// Covers timeouts from the 5000 ms limits; resetting progress to 0 makes the block
				// below save the partial size.
				progress = 0;
			}
				
			// Runs after a completed download or a caught failure: removes the notification,
			// lowers exitOnBack, closes the streams and stops the service.
			urlConn.disconnect();
			notificationManager.cancel(62509);
			MyApplication.exitOnBack = false;
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			
			UpdateAppService.this.stopSelf();
			
			if (progress == 0) {
				SharedPreferences settings2 = MyApplication.getAppContext().getSharedPreferences(
						"commoncfg", Context.MODE_PRIVATE);	
				SharedPreferences.Editor editor= settings2.edit();
				if(MyApplication.reading) {
					editor.putBoolean("updateing", false);
				}
				// Saving the byte count lets the next attempt resume, but only if the file length
				// still equals this number.
				editor.putLong("updatesize", downloadedBytes);
				editor.commit();
			}
			
			// While reading is set, the process exits once the download ends, whether or not it
			// succeeded.
			if(MyApplication.reading) {
				Log.d("detail","system.exit for isForceUpdate");
				System.exit(0);
			}
		}
		
	}
	

	/**
	 * Builds the storage-root/app-name/package path, creates the folder and an empty file when
	 * missing, and sets apkPath on every call.
	 */
	public File getApkFile() throws Exception {
		File tmpFile, vDirFile;
		String path = getStorageRoot() + "/"
				+ getResources().getString(R.string.app_name);		
		apkPath = path + "/com.cf.xinmanhua.apk";

		vDirFile = new File(path);
		tmpFile = new File(path + "/com.cf.xinmanhua.apk");

		if (!vDirFile.exists()) {
			vDirFile.mkdirs();
		}

		if (!tmpFile.exists()) {
			tmpFile.createNewFile();
		}

		return tmpFile;
	}


	private String getStorageRoot() {
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 如果存在SD卡，将下载的文件放到SD卡中: in the app's own folder there, not the shared root
			// where other apps with storage access could replace the package before it is installed.
			path = getExternalFilesDir(null).toString();
		} else {
			// 如果不存在SD卡，将下载的文件放到内部存储中
			path = getCacheDir().toString();
		}
		return path;
	}
	
	public static int getProgress() {
		return progress;
	}
	
	/**
	 * Uses the static apkPath, so it needs no service instance but installs nothing useful before
	 * getApkFile has run.
	 */
	public static void installApk() {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
	    MyApplication.getAppContext().startActivity(i);				
	}
	
}
