/*
 * Coordinates cloud sync of subscriptions, reading history and reading progress. pushSync wraps a
 * parameter map in a FormPostRequest and routes the outcome to a SyncCallback. commitViewerActions
 * chains a push with requestSyncStatus, so the pull follows the push either way. The parse methods
 * turn server JSON arrays into model lists, saving to the database or session as they go. The pull
 * methods queue POST requests whose listeners handle the replies, and all requests use the shared
 * AppBootstrap.requestQueue.
 */
package com.cf.xinmanhua.sync;

import com.cf.xinmanhua.callback.ActionListener;
import com.cf.xinmanhua.callback.CompletionListener;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterSelection;
import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaldato.newcomics.common.Logger2;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云同步管理器
 * 1、推送：将本地订阅列表、浏览记录推送到服务器
 * 2、提交：提交本地记录后拉取同步状态
 * 3、解析：订阅列表、阅读状态、浏览记录
 * 4、拉取：同步状态、阅读进度
 */
public class SyncManager {
	
	/** 同步回调方法  */
	interface SyncCallback {
		void onSuccess(JSONObject response);
		void onError(String errmsg);
	}
	
	/**
	 * 将同步数据推送到服务器端(PUSH)
	 * @param method sort参数值
	 * @param params 同步数据json数组
	 */
	static void pushSync(int method, JSONArray params, SyncCallback postCallback) {
		String url = MyApplication.appConfig.getPushSyncUrl();

		// A null array returns before any request is made, so the callback is never invoked.
		if (params == null) {
			Logger2.logVolley("[pushsyncinfo] body数据无效！");
			return;
		}

		Map<String, String> paramMap = RequestParams.buildSortedParams(
				method, params.toString());
		Logger2.logVolley("[pushsyncinfo] request ...\n\n" + paramMap.toString());
		
		// Both listeners wrap the same callback, so a queued request ends in one of onSuccess or
		// onError.
		FormPostRequest postRequest = new FormPostRequest(url, paramMap,
				new SyncResponseListener(postCallback),
				new SyncErrorListener(postCallback));
	    AppBootstrap.requestQueue.add(postRequest);
	}
	
	/**
	 * 提交本地订阅与浏览记录，完成后拉取同步状态
	 */
	public static void commitViewerActions(final CompletionListener composer){
		// 记录均为空时，无需提交，直接拉取同步状态
		if (AppHolder.getSession().getHistoryList().isEmpty() 
				&& AppHolder.getSession().getChapterList().isEmpty()
				&& AppHolder.getSession().getDownloadList().isEmpty())
		{
			requestSyncStatus(composer);
			return;
		}
		
		// History entries are sent as the subscribe group with type 1 and download entries as the
		// browse group with type 3, pushed with sort 1. If only the chapter list has items, both
		// groups are left out and "[]" is pushed.
		JSONArray noteArray = SyncJsonBuilder.buildSyncArray(
											 1,      AppHolder.getSession().getHistoryList(), 
									  3, AppHolder.getSession().getDownloadList());
		Logger2.logLogin("[commitViewerAction] start >>>");
		// If the push fails, SyncCompletionHandler.onError still pulls the sync status, so composer
		// is called either way.
		pushSync(1, noteArray, new SyncCompletionHandler(composer));
	}
	
	/**
	 * 推送本地订阅列表
	 * 1、type pushsyncinfo接口订阅动作
	 * 2、subscribeList 漫画列表
	 */
	public static void pushSubscriptions(int subscribeType, List<Favorite> subscribeList) {
		
		// Passing null for the other list leaves only the subscribe group in the array; an empty
		// or null subscribeList gives an empty array that is still pushed with sort 2.
		JSONArray noteArray = SyncJsonBuilder.buildSyncArray(subscribeType, subscribeList,
				0/* 不同步浏览记录 */, null);
	
		pushSync(2, noteArray, new SubscribeSyncListener());
	}

	/**
	 * 推送本地浏览记录
	 * 1、type pushsyncinfo接口浏览动作
	 * 2、browseRecordList 浏览记录列表
	 */
	public static void pushBrowseRecords(int browseType, List<ComicBrief> browseRecordList) {
		
		// The same as above, with only the browse group.
		JSONArray noteArray = SyncJsonBuilder.buildSyncArray(
				0/* 不同步订阅记录 */, null, browseType, browseRecordList);
		
		pushSync(2, noteArray, new BrowseSyncListener());
	}
	
	// _L_数据解析 -----------------------------------------------------------
		
	/**
	 * 解析用户订阅json节点
	 */
	public static Favorite parseSubscription(JSONObject item) throws JSONException {
		Favorite fav = new  Favorite();
		
		// Each getter throws JSONException on a missing or mistyped key, and the caller catches
		// it.
		fav.comicId = item.getInt("wid");
		fav.title = item.getString("title");
		fav.cover = item.getString("last_chap_title");
		// favtime is read into chapterCount, the field that SyncJsonBuilder writes back out as
		// favtime.
		fav.chapterCount = item.getInt("favtime");
		fav.author = item.getString("thumb_url");
		fav.lastRead = item.getInt("isfinish");
		fav.lastChapter = item.getString("lasttime");
		
		return fav;
	}

	/**
	 * 解析订阅jsonArray数组节点，逐项保存到数据库
	 * @param subscribes 用户订阅列表
	 */
	public static List<Favorite> parseSubscriptions(JSONArray subscribes) {
		
		List<Favorite> list = new ArrayList<Favorite>();

		try {
			for (int i = 0; i < subscribes.length(); i++) {

				Favorite fa = parseSubscription(subscribes.getJSONObject(i));
				// Each entry is stored under the session's getComicId() before it is added to the
				// list. A bad element stops the loop, and earlier entries stay both saved and
				// returned.
				AppBootstrap.databaseHelper.insertSubscription(AppHolder.getSession().getComicId(), fa, null);
				list.add(fa);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * 解析阅读状态数组；章节id为空的记录从会话中移除
	 */
	public static List<ChapterSelection> parseReadingStates(JSONArray historyArray) {
		
		List<ChapterSelection> list = new ArrayList<ChapterSelection>();

		try {
			for (int i = 0; i < historyArray.length(); i++) {

				JSONObject jobj = historyArray.getJSONObject(i);
				int komicId = jobj.getInt("wid"); 
				String readEpisodeIds = jobj.getString("cid"); // 阅读历史的章节id
				// An empty cid removes the session bookmark for that wid instead of returning an
				// entry.
				if (!readEpisodeIds.isEmpty()){
					ChapterSelection book = new ChapterSelection(komicId, readEpisodeIds);
					book.setFlag(AppHolder.getSession().getComicId());
					
					list.add(book);
				} else {
					AppHolder.getSession().removeBookmark(AppHolder.getSession().getComicId(), komicId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static ComicBrief parseBrowseRecord(JSONObject item) {
		ComicBrief c = null;
		
		try {
			// The object exists before any getter runs, so a failing key returns a partly filled
			// record rather than null, and parseBrowseRecords adds it.
			c = new ComicBrief();
			c.id = item.getInt("wid");
			c.commentCount = item.getInt("cid");
			c.name = item.getString("title");
			c.chapterTitle = item.getString("thumb_url");
			c.cover = item.getString("chap_title");
			c.description = item.getString("chap_intro");
			c.updateTime = item.getInt("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return c;
	}

	/**
	 * 解析阅读历史数组
	 */
	public static List<ComicBrief> parseBrowseRecords(JSONArray historyArray) {

		List<ComicBrief> records = new ArrayList<ComicBrief>();

		try {
			for (int i = 0; i < historyArray.length(); i++) {
				// Only a non-object element stops the loop; records parsed before it are returned.
				records.add(parseBrowseRecord(historyArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return records;
	}
	
	// _L_拉取同步书架、拉取阅读进度 -----------------------------------------------------
	
	/** 拉取同步书架，包括 阅读记录、用户订阅  */
	public static void requestSyncStatus(final CompletionListener requestHandler) {
		String url = LoginUrlBuilder.buildReadParams(4, 0/*不需要*/);
		
		// Method 1 is Volley's POST, sent with no JSON body.
		JsonObjectRequest jr = new JsonObjectRequest(1, url, (JSONObject) null, 
				new PullSyncResponseListener(requestHandler),
				new PullSyncErrorListener(requestHandler));
		
		AppBootstrap.requestQueue.add(jr);
	}
	
	/**
	 * 拉取阅读进度：未登录且无xid时取本地记录，否则请求服务器
	 * @param komicId 漫画id
	 * @param receiver 执行后的回调
	 */
	public static void fetchReadStatus(int komicId, final ActionListener receiver)
	{
		// Guest path: not logged in and no remark value. Any locally stored state becomes a
		// session bookmark, and the receiver then gets onCancel whether or not a state was found.
		if (!AppHolder.getLoginManager().isLoggedIn() && 
					(AppHolder.getSession().getRemark() == null || 
					AppHolder.getSession().getRemark().length() == 0)) 
		{
			// 游客模式
			ChapterSelection book = AppBootstrap.databaseHelper.loadReadState(AppHolder.getSession().getComicId(), komicId);
			if (book != null){
				// 记录本地阅读进度
				AppHolder.getSession().addBookmark(book);
			}
			if (receiver != null)
				receiver.onCancel();
			
		} else {
			// 同步登录用户阅读进度
			String url = LoginUrlBuilder.buildReadParams(3, komicId);
			Logger2.logVolley("->请求阅读状态 url=" + url);
			
			// Logged-in users, and guests with a remark value, fetch progress from the server; the
			// receiver is handed to both response listeners.
			JsonObjectRequest jr = new JsonObjectRequest(1, url, (JSONObject) null, 
					new ReadStatusResponseListener(receiver), new ReadStatusErrorListener(receiver)
			);
		
			AppBootstrap.requestQueue.add(jr);
		}
	}
}
