/*
 * Handles the reward confirm tap. It sends users in sort mode 1 to login and stops offline use. It
 * then checks the amount taken from RewardDialog's static state, shows the waiting dialog and
 * starts a preliminary request whose response listener submits the coins. If that first request
 * fails, the waiting dialog is dismissed and the caller's error listener gets the error.
 */
package com.cf.xinmanhua.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.util.NetworkUtils;

import org.json.JSONObject;

/**
 * 点击打赏时，发送响应服务器的请求，等待回调监听
 */
class RewardConfirmListener implements View.OnClickListener {

	RewardConfirmListener(Context context, Dialog dialog, int position,
			Listener<JSONObject> response, ErrorListener error) {
		this.context = context;
		this.dialog = dialog;
		this.rewardPosition = position;
		this.successListener = response;
		this.errorListener = error;
	}
	
	private final Context context;
	/**
	 * The waiting dialog passed in from RewardDialog.show, not the reward dialog itself.
	 */
	private final Dialog dialog;
	private final int rewardPosition;
	private final Listener<JSONObject> successListener;
	private final ErrorListener errorListener;

	@Override
	public void onClick(View v) {
		// Sort mode 1 only opens UserLoginActivity, and the reward dialog stays open.
		if (AppHolder.getSession().getSortMode() == 1){
			Intent launchIntent = new Intent(context, UserLoginActivity.class);
			context.startActivity(launchIntent);
		} else {
			if (!NetworkUtils.isNetworkAvailable(context)) {
    			CustomToast.getInstance(context, context.getString(R.string.reward_nonetwork),
    									  	Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    			// When offline, the reward dialog is cancelled after the toast.
    			RewardDialog.rewardDialog.cancel();
    			return;
    		}
    		
    		int rewardAmount = RewardDialog.parseRewardInput(RewardDialog.rewardDialog);
    		// The parsed amount goes into the shared static field before it is checked, so that
    		// field can hold a rejected value such as 0.
    		RewardDialog.rewardAmount = rewardAmount;
    		
    		// Zero or less asks for input, and an amount above the session's getVersion() value
    		// shows the not-enough toast; in both cases the reward dialog stays open for another
    		// try.
    		if (rewardAmount <= 0){
    			// 需要输入打赏的金币值
    			DialogHelper.showRoundText(context, context.getString(R.string.reward_inputvalue));
    		} else if (AppHolder.getSession().getVersion() < rewardAmount) {
    			// 金币不足时的提示响应
    			CustomToast.getInstance(context, context.getString(R.string.reward_notenough),
    									  	Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    		} else {
    			RewardDialog.rewardDialog.cancel();
    			// Taken before the request is queued; RewardResponseListener measures its 4-second
    			// window from this value.
    			long timeOfRequest = System.currentTimeMillis();
    			//打开等待提示框
    			dialog.show();
    			
    			ApiRequests.requestLatestVersion(
    				new RewardResponseListener(this, timeOfRequest, rewardPosition, rewardAmount, successListener, errorListener), 
    				new ErrorListener() {
    					@Override
    					public void onErrorResponse(VolleyError volleyError) {
    						// This failure path is the only place here that dismisses the waiting
    						// dialog; once a response arrives, the dialog is left to the listeners
    						// passed on.
    						dialog.dismiss();
    						if (errorListener != null) {
    							errorListener.onErrorResponse(volleyError);
    						}
    					}
    				});
    		}
		}
	}
}
