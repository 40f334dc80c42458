/*
 * Success side of the read-status request. Reading states from the reply are added to the session
 * as bookmarks and saved, and then the listener gets onConfirm. A non-zero retCode or a JSON error
 * gives onCancel instead.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.Response;
import com.cf.xinmanhua.callback.ActionListener;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterSelection;
import com.jaldato.newcomics.common.Logger2;
import com.jaldato.newcomics.common.ResponseHelper;
import com.jaldato.newcomics.AppBootstrap;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReadStatusResponseListener implements Response.Listener<JSONObject> {
	private final ActionListener listener;

	/**
	 * 请求监听器，请求返回后触发。
	 * 
	 * @param listener
	 *            行为处理监听器。
	 */
	ReadStatusResponseListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONObject json) {
		Logger2.logVolley("成功拉去阅读状态<- json=" + json);

		try {
			// With retCode 0 and no type 3 item, onConfirm is called without saving any states.
			if (ResponseHelper.getRetCode(json) == 0) {
				JSONArray items = json.getJSONArray("items");
				for (int i = 0; i < items.length(); i += 1) {
					JSONObject item = items.getJSONObject(i);
					// Only the first type 3 item is used; the return skips the remaining items and
					// the onConfirm below, so onConfirm runs once.
					if (item.getInt("type") == 3) {
						List<ChapterSelection> chapterSelections = SyncManager.parseReadingStates(item.getJSONArray("detail"));
						// An empty detail array adds and saves nothing but still confirms.
						if (!chapterSelections.isEmpty()) {
							for (ChapterSelection selection : chapterSelections) {
								AppHolder.getSession().addBookmark(selection);
							}
							
							// 更新阅读progress数据。
							AppBootstrap.databaseHelper.saveReadStates(chapterSelections);
						}

						if (listener != null) {
							listener.onConfirm();
						}
						return;
					}
				}

				if (listener != null) {
					listener.onConfirm();
				}
			} else {
				if (listener != null) {
					listener.onCancel();
				}
			}
		} catch (JSONException e) {
			if (listener != null) {
				listener.onCancel();
			}
			e.printStackTrace();
		}
	}
}
