/*
 * Builds the form parameter maps for sync requests: a common set of user, device and config
 * values, which can be extended with sort and items.
 */
package com.cf.xinmanhua.sync;

import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建同步接口的请求参数
 */
public class RequestParams {

	/**
	 * 构建公共请求参数
	 */
	public static Map<String, String> buildCommonParams() {
		
		// A new HashMap is made per call, so callers can add keys freely; its iteration order, not
		// insertion order, sets the order in the form body.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", String.valueOf(AppHolder.getSession().getComicId()));
		paramMap.put("devid", DeviceInfo.generateUniqueId());
		paramMap.put("xid", AppHolder.getSession().getRemark());
		paramMap.put("iver", ApiConfig.apiVersion);
		paramMap.put("net", String.valueOf(ApiConfig.pageMode));
		paramMap.put("telecomvendor", String.valueOf(ApiConfig.telecomVendor));
		// Manufacturer and model joined by '|'; a null manufacturer becomes the text null.
		paramMap.put("mobilevendor", new StringBuilder(String.valueOf(android.os.Build.MANUFACTURER)).append("|").append(android.os.Build.MODEL).toString());
		paramMap.put("appver", DeviceInfo.getVersionName());
		paramMap.put("osver", "android" + android.os.Build.VERSION.RELEASE);
		paramMap.put("origin", ApiConfig.splashFlag);

		return paramMap;
	}
	

	/**
	 * 在公共参数上加入 sort、items 参数
	 * @param sort sort参数值
	 * @param itemsJsonArray 同步项的JsonArray字符串
	 */
	public static Map<String, String> buildSortedParams(int sort, String itemsJsonArray) {
		
		Map<String, String> builder = buildCommonParams();
		builder.put("sort", String.valueOf(sort));
		// items carries a JSON array as text, which is how pushSync passes it.
		builder.put("items", itemsJsonArray);

		return builder;
	}
}
