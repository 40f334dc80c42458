/*
 * Turns a push request's string response into a SyncCallback call. It logs the text, parses it as
 * a JSON object for onSuccess and reports a parse failure through onError. A null callback means
 * it only logs.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.Response.Listener;
import com.jaldato.newcomics.common.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步成功回调
 */
class SyncResponseListener implements Listener<String> {
	
	SyncResponseListener(SyncManager.SyncCallback c) {
		this.callback = c;
	}
	
	private final SyncManager.SyncCallback callback;

	@Override
	public void onResponse(String response) {
		Logger2.logVolley("[pushsyncinfo] response=" + response);
		
		if (callback != null) {
			try {
				callback.onSuccess(new JSONObject(response));
			} catch (JSONException e) {
				callback.onError(e.toString());
				e.printStackTrace();
			}
		}
	}
}
