package com.cf.xinmanhua.sync;

import com.cf.xinmanhua.callback.CompletionListener;
import com.cf.xinmanhua.model.AppHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交同步记录后的回调：成功则清空本地记录，然后拉取同步状态
 */
class SyncCompletionHandler implements SyncManager.SyncCallback {
	
	SyncCompletionHandler(CompletionListener composer) {
		this.completionCallback = composer;
	}
	
	private final CompletionListener completionCallback;

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// Local lists are cleared only when retcode is 0. A missing retcode is logged. Either
			// way the pull below runs, even if the server rejected the push.
			if (response.getInt("retcode") == 0) {
				// 清空本地已提交的记录
				AppHolder.getSession().clearLists();
				AppHolder.getSession().resetCounters();
				
				// 然后清空下载历史
				AppHolder.getSession().clearDownloads();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 请求云端数据，下发到本地
		SyncManager.requestSyncStatus(completionCallback);
	}

	/**
	 * A failed push keeps the local lists and still pulls the sync status, so the completion
	 * listener is called.
	 */
	@Override
	public void onError(String response) {
		SyncManager.requestSyncStatus(completionCallback);
	}
}
