/*
 * Receives WeChat's callback for this app: onCreate handles the launching intent and onNewIntent a
 * later one when the activity is reused, and both pass it to the SDK, which calls onResp. A
 * successful login response hands its code to LoginManager. Any other response is treated as a
 * share: success shows a toast and may claim the share reward, and failure shows a toast. The
 * activity finishes after every response.
 */
package com.cf.xinmanhua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.NetworkUtils;

/**
 * WeChat's answer to a login (SendAuth) or a share. A login code goes on to LoginManager, which
 * exchanges it and logs in with the server; a share may earn the share task's reward, which the
 * server grants.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	private IWXAPI wxApi;
	private final SafeHandler delayHandler = new SafeHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that a later getIntent returns this intent rather than the one that first
		// launched the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				AppHolder.getLoginManager().requestWeixinAccessToken(WX_APP_ID, WX_APP_SECRET,
						((SendAuth.Resp) resp).code);
			} else {
				showToast(getString(R.string.umeng_socialize_text_login_fail), R.drawable.toast_jb);
			}
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			showToast(getString(R.string.share_success), R.drawable.toast_icon);
			rewardShare();
		} else {
			showToast(getString(R.string.share_failure), R.drawable.toast_jb);
		}
		// Runs after every branch, so the activity never stays open once WeChat has answered.
		finish();
	}

	/** Asks the server for the share task's reward while that task is still open. */
	private void rewardShare() {
		// When offline, nothing is requested and this share earns no reward.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			return;
		}
		TaskManagerActivity taskManager = new TaskManagerActivity();
		Task shareTask = taskManager.findTaskByType(3);
		// A task with no subtasks yields no request.
		if (null == shareTask.subtasks) {
			return;
		}
		// Only the first subtask with the Share action is checked, because the break follows it
		// whether or not it is incomplete, so one share makes at most one reward request.
		for (int i = 0; i < shareTask.subtasks.length; i++) {
			if (Task.TaskAction.Share == shareTask.subtasks[i].action) {
				if (Task.TaskStatus.Incomplete == shareTask.subtasks[i].subTaskStatus) {
					taskManager.requestTask(null, 1, 3, 0, 0);
					// The award tip is posted one second after the request.
					delayHandler.postDelayed(new WXShareAwardTipTask(this), 1000L);
				}
				break;
			}
		}
	}

	private void showToast(String text, int iconId) {
		CustomToast.getInstance(this, text, Toast.LENGTH_SHORT).show(true, iconId);
	}
}
