/*
 * Error side of the pull-sync request: whatever the VolleyError, it only ends the login flow by
 * calling onComplete on the listener, if one was given.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.callback.CompletionListener;
import com.jaldato.newcomics.common.Logger2;

class PullSyncErrorListener implements Response.ErrorListener {
	private final CompletionListener listener;

	/**
	 * 错误监听器，请求失败时触发。
	 */
	PullSyncErrorListener(CompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 有没有同步成功都应该刷新。
		if (listener != null) {
			Logger2.logLogin("登陆流程完成，刷新ui");
			listener.onComplete();
		}
	}
}
