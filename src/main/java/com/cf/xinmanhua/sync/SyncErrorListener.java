/*
 * Turns a Volley failure of a push request into a SyncCallback error: it logs the error, then
 * forwards its text. A null callback means it only logs.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.common.Logger2;

/**
 * 同步失败回调
 */
class SyncErrorListener implements ErrorListener {
	
	SyncErrorListener(SyncManager.SyncCallback c) {
		this.callback = c;
	}
	
	private final SyncManager.SyncCallback callback;

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.logVolley("[pushsyncinfo] error=" + error);
		
		if (callback != null) {
			callback.onError(error.toString());
		}
	}
}
