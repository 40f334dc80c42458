/*
 * Reads device identifiers from the telephony and Wi-Fi services, hashes them into a device ID,
 * and looks up the app version name once and caches it.
 */
package com.jaldato.newcomics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jaldato.newcomics.MyApplication;

public class DeviceInfo {
	private static String versionName = null;
	private static String uniqueId = null;
	private static String cachedValue = null;

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static String getMacAddress2(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		String os = null;
		// With no Wi-Fi service the result is null, which generateUniqueId replaces.
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			os = info.getMacAddress();
		}

		return os;
	}

	/**
	 * 生成唯一的id, 用于标识当前设备
	 * 
	 */
	public static String generateUniqueId() {
		// The ID is recomputed on every call, and each result overwrites uniqueId.
		String imei = DeviceInfo.getImei(MyApplication.getAppContext());

		String mac = DeviceInfo.getMacAddress2(MyApplication.getAppContext());
		if (mac == null) {
			mac = "FFFFFFFFFFFF";
		}

		// A null IMEI becomes the text null in the concatenation; the hash of IMEI plus MAC gets
		// an A prefix.
		uniqueId = "A" + CommonUtils.md5(imei + mac, false);

		return uniqueId;
	}

	public static String getVersionName() {
		if (versionName == null) {
			Context context = MyApplication.getAppContext();
			PackageManager pm = context.getPackageManager();
			try {
				versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// The fallback is cached too, so a failed lookup is not retried.
				versionName = "1.0.0";
				e.printStackTrace();
			}
		}
		return versionName;
	}
}
