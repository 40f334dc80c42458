/*
 * Implements SyncManager.SyncCallback for one browse-record sync; it never reads the response JSON
 * or error text and only logs a fixed line.
 */
package com.cf.xinmanhua.sync;

import com.jaldato.newcomics.common.Logger2;

import org.json.JSONObject;

/**
 * 同步一条浏览信息的回调，只记录日志，不对失败采取任何动作。
 * 
 */
class BrowseSyncListener implements SyncManager.SyncCallback {
	@Override
	public void onSuccess(JSONObject response) {
		Logger2.logVolley("->同步一条浏览信息。<-");
	}

	@Override
	public void onError(String error) {
		Logger2.logVolley("->同步一条浏览信息失败。<-");
	}
}
