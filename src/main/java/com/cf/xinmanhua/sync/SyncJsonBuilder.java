package com.cf.xinmanhua.sync;

import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.data.Favorite;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建同步书架的json数组对象
 * 1、用户订阅json，漫画id、订阅时间
 * 2、用户阅读记录json，漫画id、章节id、更新时间
 */
public class SyncJsonBuilder {

	/**
	 * 用户订阅：漫画id、订阅时间
	 * @param itemValue 订阅项
	 * @return JSON
	 */
	private static JSONObject subscriptionToJson(Favorite itemValue) 
			throws JSONException {
		
		JSONObject jobj = new JSONObject();
		// The key "favtime" is filled from chapterCount. SyncManager.parseSubscription reads
		// "favtime" back into chapterCount, so the two must stay paired.
		jobj.put("wid", itemValue.comicId);
		jobj.put("favtime", itemValue.chapterCount);
		
		return jobj;
	}

	/**
	 * 用户阅读记录：漫画id、章节id、阅读时间
	 * @param itemValue 阅读记录
	 * @return JSON
	 */
	private static JSONObject browseRecordToJson(ComicBrief itemValue)
			throws JSONException {
		
		JSONObject jobj = new JSONObject();
		jobj.put("wid", itemValue.id);
		// The key "cid" comes from commentCount, and parseBrowseRecord reads it back the same way.
		jobj.put("cid", itemValue.commentCount);
		jobj.put("time", itemValue.updateTime);
		
		return jobj;
	}

	/**
	 * 构建 用户订阅列表 json对象
	 * @param type 订阅的类型
	 * @param items 订阅列表
	 * @return JSON
	 */
	private static JSONObject buildSubscribeJson(int type, List<Favorite> items)
			throws JSONException {
		// Each group holds "type" plus an array under "subscribe" or "browse".
		JSONArray jarray = new JSONArray();
		JSONObject parentJobj = new JSONObject();

		for (Favorite fa : items) {
			jarray.put(SyncJsonBuilder.subscriptionToJson(fa));
		}

		parentJobj.put("type", type);
		parentJobj.put("subscribe", jarray);

		return parentJobj;
	}

	/**
	 * 构建 用户阅读记录 json对象
	 * @param type 阅读记录的类型
	 * @param items 阅读记录列表
	 * @return JSON
	 */
	private static JSONObject buildBrowseJson(int type, List<ComicBrief> items)
			throws JSONException {
		
		JSONArray jarray = new JSONArray();
		JSONObject parentJobj = new JSONObject();

		for (ComicBrief i : items) {
			jarray.put(SyncJsonBuilder.browseRecordToJson(i));
		}

		parentJobj.put("type", type);
		parentJobj.put("browse", jarray);

		return parentJobj;
	}

	/**
	 * 同步书架，转换成 json数组，包括 用户订阅 用户阅读记录
	 * @param subscribeType 用户订阅json的类型
	 * @param subsribeList 用户订阅列表
	 * @param browseType 阅读记录json的类型
	 * @param browseList 阅读记录列表
	 */
	public static JSONArray buildSyncArray(
				int subscribeType, List<Favorite> subsribeList,
				int browseType, List<ComicBrief> browseList)
	{
		
		// Null or empty lists are left out, so the result can be an empty array, and pushSync
		// still sends "[]". A JSONException stops the build and returns the groups added so far.
		JSONArray noteJsonArr = new JSONArray();
		
		try {
			if (subsribeList != null && !subsribeList.isEmpty()) {
				noteJsonArr.put(buildSubscribeJson(subscribeType, subsribeList));
			}
			
			if (browseList != null && !browseList.isEmpty()) {
				noteJsonArr.put(buildBrowseJson(browseType, browseList));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return noteJsonArr;
	}
}
