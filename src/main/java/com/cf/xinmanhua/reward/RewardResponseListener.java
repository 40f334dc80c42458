/*
 * Reacts to the preliminary request's response by submitting the coin reward, but only if the
 * response arrives within 4 seconds of the confirm tap.
 */
package com.cf.xinmanhua.reward;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.api.ApiRequests;

import org.json.JSONObject;

/**
 * 前置请求返回后，4秒内则发起打赏请求，否则回调超时错误
 */
class RewardResponseListener implements Listener<JSONObject> {

	RewardResponseListener(RewardConfirmListener clickHandler, long timeOfRequest,
			int position, int amount, Listener<JSONObject> response, ErrorListener error) {
		this.clickHandler = clickHandler;
		this.startTime = timeOfRequest;
		this.rewardPosition = position;
		this.rewardAmount = amount;
		this.successListener = response;
		this.errorListener = error;
	}
	
	final RewardConfirmListener clickHandler;
	private final long startTime;
	private final int rewardPosition, rewardAmount;
	private final Listener<JSONObject> successListener;
	private final ErrorListener errorListener;

	@Override
	public void onResponse(JSONObject response) {
		long t = System.currentTimeMillis() - startTime;
		// A response 3500 ms after the tap submits the reward, while one after 4200 ms reports a
		// VolleyError with the message TimeoutError instead. If the error listener is null, a late
		// response ends silently.
		if (t < 4000L){
			ApiRequests.submitCoins(rewardPosition, rewardAmount, successListener, errorListener);
    	} else if (errorListener != null){
    		Log.d("volley", "auto error " + startTime);
    		errorListener.onErrorResponse(new VolleyError("TimeoutError"));
    	}
	}
}
