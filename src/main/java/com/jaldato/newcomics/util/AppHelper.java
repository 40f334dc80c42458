/*
 * Checks for a newer app release and starts the update download, alongside small package and view
 * helpers. checkUpdate sends the version request with a VersionCheckListener and an
 * UpgradeErrorListener that share one optional loading dialog. On success the reply is parsed into
 * the static updateInfo and compared with the installed version name via compareVersion. The app
 * then either starts UpdateAppService at once (while MyApplication.reading is set) or shows an
 * update dialog whose UpdateClickListener starts it. The MyApplication reading, downloading and
 * exitOnBack flags are shared state read and written here.
 */
package com.jaldato.newcomics.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.UpdateAppService;
import com.jaldato.newcomics.data.ShareData;

import java.util.List;

import org.json.JSONObject;

public class AppHelper {
	
	/**
	 * Shared by every check: each VersionCheckListener fills this same object, and
	 * UpdateClickListener later reads its details through that listener.
	 */
	private static ShareData updateInfo = new ShareData();

	/**
	 * Base for error callbacks that need a context for UI and the loading dialog opened by
	 * checkUpdate, which is null for silent checks.
	 */
	abstract static class DialogErrorListener implements Response.ErrorListener {
		protected Context context;
		protected Dialog dialog;
		
		public DialogErrorListener(Context ctx, Dialog dialog) {
			this.context = ctx;
			this.dialog = dialog;
		}
	};
	
	/**
	 * Success callback for the version request; it keeps the context and info so
	 * UpdateClickListener can reach them after the update dialog is shown.
	 */
	public static class VersionCheckListener implements Response.Listener<JSONObject> {
		Context context;
		ShareData info;
		private Dialog loadingDialog;
		private boolean showLatestToast;
		
		VersionCheckListener(Context ctx, ShareData info, boolean showLatestToast, Dialog loadingDialog) {
			this.context = ctx;
			this.info = info;
			this.showLatestToast = showLatestToast;
			this.loadingDialog = loadingDialog;
		}
		
		@Override
		public void onResponse(JSONObject json) {
			try {
				// The loading dialog exists only for checks started with showLatestToast; an
				// IllegalArgumentException from cancel, as when its window is already gone, is
				// swallowed so the reply is still handled.
				if (loadingDialog != null) loadingDialog.cancel();
			} catch (IllegalArgumentException e) {
				
			}
			// Nothing happens unless parsing succeeds; then info.details.text holds the latest
			// version name and info.details.url the download address.
			if (ResponseParser.parseVersionInfo(info, json, true, "latestver")){
				String old = getVersionName(context);
				// The parts are compared as integers from the left, a missing part counting as 0
				// (compareVersion), so latest "1.10.0" beats current "1.9.0" and "2" beats "1.9.9".
				boolean needUpate = compareVersion(old, info.details.text) < 0;
				
				if (needUpate) {
					//提示升级
					if(MyApplication.reading){
						// While reading, the download starts without asking; the downloading flag
						// and the stored "updateing" preference record that an update is under
						// way.
						MyApplication.downloading = true;
						SharedPreferences shared = MyApplication.getAppContext().getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = shared.edit();
						ed.putBoolean("updateing", true);
						ed.commit();	
						Intent intent = new Intent(context, UpdateAppService.class);
						intent.putExtra("titleId", context.getResources().getString(R.string.app_name));
						intent.putExtra("version", info.details.text);
						intent.putExtra("url", info.details.url);
						context.startService(intent);						
					}else{
						// Otherwise the user is asked, and the dialog's click listener starts the
						// same service with the same extras.
						DialogHelper.showUpdateDialog(context, new UpdateClickListener(this), info.title);
					}
				} else {
					// The "already latest" toast appears only for user-started checks.
					if(showLatestToast)CustomToast.getInstance(context, "已经是最新版本", 0).show(false, 0);
				}
			}
		}
	}
	
	/**
	 * Returns the installed package's versionName, falling back to "1.0.0" if the lookup throws.
	 */
	public static String getVersionName(Context ctx) {
		String version = "1.0.0";
		try {
			PackageManager pm = ctx.getPackageManager();
			String pkgName = ctx.getPackageName();
			PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "1.0.0";
		}
		return version;
	}
	
	//检测版本升级
	public static void checkUpdate(Context ctx, boolean showLatestToast) {
		// No check is made while not reading and exitOnBack is set.
		if((!MyApplication.reading&&MyApplication.exitOnBack))return;
		
		Dialog dialog = null;
		// A user-started check shows a loading dialog; both listeners get it so either outcome can
		// cancel it.
		if (showLatestToast) {
			dialog = new Dialog(ctx, R.style.xmhDialog);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.popupwin_loading);
	        dialog.show();
		}
		boolean netOk = ApiRequests.requestLatestVersion(new VersionCheckListener(ctx, updateInfo, showLatestToast, dialog), new UpgradeErrorListener(ctx, dialog));
		// False means the request was not sent, so neither listener will run and the dialog must
		// be closed here; the failure shows a toast in the reading screen or a text popup
		// elsewhere, and reading is cleared.
		if(!netOk){
			if (dialog != null) dialog.cancel();
			//阅读界面update弹toast
			if(MyApplication.reading){
				CustomToast.getInstance(MyApplication.getAppContext(), "升级失败", 0).show(true, R.drawable.toast_jb);
			}else{
				Dialog dialog2 =new Dialog(ctx);
			      dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			      dialog2.setContentView(R.layout.popupwin_text);
			      
			      dialog2.show();
			}
			MyApplication.reading = false;
		}
	}
	
	//返回值 等于0版本一样, 大于0 version1高于version2, 小于0 version1低于version2
	public static int compareVersion(String version1, String version2) {
		// Equal strings short-circuit. Otherwise dot-separated parts are compared as integers;
		// each part must parse as a decimal int or parseInt throws NumberFormatException, so
		// "1.2a" or an empty string fails.
		if (version1.equals(version2)) {
			return 0;
		}
		
		String[] ver1 = version1.split("\\.");
		String[] ver2 = version2.split("\\.");
		
		int idx = 0;
		int minLength = Math.min(ver1.length, ver2.length);
		int diff = 0;
		// Stops at the first differing part and diff keeps that difference, e.g. "1.3" vs "1.10"
		// stops at 3 - 10 = -7, giving -1.
		while (idx < minLength && 
				(diff = Integer.parseInt(ver1[idx]) - Integer.parseInt(ver2[idx])) == 0) {
			++idx;
		}
		
		if (diff == 0) {
			for (int i = idx; i < ver1.length; i++) {
				if (Integer.parseInt(ver1[i]) > 0) {
					return 1;
				}
			}
			
			for (int i = idx; i < ver2.length; i++) {
				if (Integer.parseInt(ver2[i]) > 0) {
					return -1;
				}
			}
			
			return 0;
		} else {
			return diff > 0 ? 1 : -1;
		}
	}
	
	//应用进程的重要性为后台级别时返回true
	public static boolean isAppInForeground(Context ctx) {
		// Finds this package's process by name and tests its importance against
		// IMPORTANCE_BACKGROUND; if no entry matches, the result is false.
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
	    for (RunningAppProcessInfo info : list) {
	        if (info.processName.equals(ctx.getPackageName())) {
	            return info.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
	        }
	    }
	    return false;
	}
	
	public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans every installed package and matches the name ignoring case.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        boolean ret = false;
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName
                    .equalsIgnoreCase(packageName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
	
	/**
	 * Shows the image only while the preference key is true (default true, so it shows on first
	 * use); a click hides it and stores false, so later calls leave it GONE.
	 */
	public static void showDismissibleImage(Activity activity, String key, int viewId, int resId) {
		ImageView imageView = (ImageView)activity.findViewById(viewId);
		imageView.setImageResource(resId);
		
		SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
		boolean visible = preferences.getBoolean(key, true);
		if (visible) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new PreferenceHideClickListener(imageView, preferences, key));
		} else {
			imageView.setVisibility(View.GONE);
		}
	}
}
