/*
 * Success side of the pull-sync request. On retCode 0 it copies the returned subscriptions and
 * browse records into the AppHolder session and into the database, keyed by the session's
 * getComicId(). On any other code it shows the error. onComplete is called in every case, so the
 * success and error listeners both finish the login flow.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.Response;
import com.cf.xinmanhua.callback.CompletionListener;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.common.Logger2;
import com.jaldato.newcomics.common.ResponseHelper;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.AppBootstrap;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PullSyncResponseListener implements Response.Listener<JSONObject> {
	private final CompletionListener listener;

	/**
	 * 完成监听器，同步完成后触发。
	 */
	PullSyncResponseListener(CompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONObject json) {
		Logger2.logLogin("[pullsyncinfo] json=" + json);
		try {
			if (ResponseHelper.getRetCode(json) == 0) {
				JSONArray items = json.getJSONArray("items");
				for (int i = 0; i < items.length(); i += 1) {
					JSONObject item = items.getJSONObject(i);
					// Type 1 carries subscribe and type 2 carries browse, and other types are
					// skipped. An empty list leaves the session and the stored data as they were.
					switch (item.getInt("type")) {
					case 1:
						List<Favorite> historyList = SyncManager.parseSubscriptions(item.getJSONArray("subscribe"));
						if (!historyList.isEmpty()) {
							AppHolder.getSession().setHistoryList(historyList);
							AppBootstrap.databaseHelper.saveSubscriptions(AppHolder.getSession().getComicId(), historyList);
						}
						break;
					case 2:
						List<ComicBrief> chapterList = SyncManager.parseBrowseRecords(item.getJSONArray("browse"));
						if (!chapterList.isEmpty()) {
							AppHolder.getSession().setChapterList(chapterList);
							AppBootstrap.databaseHelper.saveBrowseHistory(AppHolder.getSession().getComicId(), chapterList);
						}
						break;
					}
				}
			} else {
				ResponseHelper.showError(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (listener != null) {
			Logger2.logLogin("登陆流程完成，刷新ui");
			listener.onComplete();
		}
	}
}
