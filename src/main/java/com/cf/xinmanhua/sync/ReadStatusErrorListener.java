/*
 * Error side of the read-status request: it logs the VolleyError and calls onCancel on the
 * listener, if any, the same outcome as a non-zero retCode.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.callback.ActionListener;
import com.jaldato.newcomics.common.Logger2;

class ReadStatusErrorListener implements Response.ErrorListener {
	private final ActionListener listener;

	/**
	 * 请求监听器，请求失败时触发。
	 * 
	 * @param listener
	 *            行为处理监听器。
	 */
	ReadStatusErrorListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.logVolley("拉去阅读状态 失败<- error=" + error);
		if (listener != null) {
			listener.onCancel();
		}
	}
}
