/*
 * Reads the device's connection state through ConnectivityManager and TelephonyManager.
 * getNetworkType turns the active network into an internal code, and classifyNetworkType groups
 * mobile types into 2G, 3G and 4G classes. isWifi and getNetworkTypeName read that code, while
 * getCarrierCode matches the SIM operator string.
 */
package com.jaldato.newcomics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;

public class NetworkUtils {
	private static DecimalFormat decimalFormat=new DecimalFormat("#.##");

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Checks only isAvailable, not isConnected, so this can return true where getNetworkType
		// reports -1.
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr == null) {
				return false;
			}
			NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
			if (networkInfo != null ) {
				return networkInfo.isAvailable();

			}
		}

		return false;
	}

	public static boolean isWifi(Context context) {
		return getNetworkType(context) == -101;
	}

	public static String getNetworkTypeName(Context context) {
		int networkType = getNetworkType(context);
		switch (networkType) {
		case 0:
			return "未知网络";

		case -1:
			return "无网络";

		case -101:
			return "Wi-Fi";

		case 1:
			return "2G";

		case 2:
			return "3G";

		case 3:
			return "4G";
		}
		return "未知网络";

	}

	// -101: Wi-Fi, -1: 无网络, 0: 未知, 1/2/3: 2G/3G/4G
	private static int getNetworkType(Context context) {
		int netWorkType = 0;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// Unlike isNetworkAvailable, a network that is available but not connected counts as
			// no network here.
			if (info == null || !info.isAvailable() || !info.isConnected()) {
				netWorkType = -1;
			} else if (info.getType() == 1) {
				// Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. Any other
				// type keeps 0 and is reported as unknown.
				netWorkType = -101;
			} else if (info.getType() == 0) {
				netWorkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
			}
		} catch (Exception exception) {
			// An exception can only come before any assignment, so the code stays 0 and reads as
			// unknown.
			exception.printStackTrace();
		}
		return classifyNetworkType(netWorkType);

	}

	/**
	 * -101 and -1 pass through unchanged, and raw mobile types from TelephonyManager are grouped.
	 * For example, 13 becomes 3, which getNetworkTypeName reports as 4G. Any value not listed
	 * becomes 0.
	 */
	private static int classifyNetworkType(int networkType) {
		switch (networkType) {
		case -101:
			networkType = -101;
			break;
		case -1:
			networkType = -1;
			break;
		case 1:
		case 2:
		case 4:
		case 7:
		case 11:
			networkType = 1;
			break;
		case 3:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 12:
		case 14:
		case 15:
			networkType = 2;
			break;
		case 13:
			networkType = 3;
			break;
		default:
			networkType = 0;
		}
		return networkType;
	}

	/**
	 * 获取运营商代码
	 * 
	 * @return 中国移动: 1 中国联通: 2 中国电信: 3
	 */
	public static int getCarrierCode(Context context) {
		// getSimOperator gives the operator's numeric code as a string. A null string, or any
		// string other than the listed ones, returns 0.
		String operatorStr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (operatorStr == null) {
			return 0;
		}
		if (operatorStr.equals("46000") || operatorStr.equals("46002")) {
			return 1;
		}
		if (operatorStr.equals("46001")) {
			return 2;
		}
		if (operatorStr.equals("46003")) {
			return 3;
		}
		return 0;
	}
}
