/*
 * Receives WeChat's answer to a recharge payment. It shows the callback layout, whose cancel
 * button is handled by WXPayFinishListener. For a pay response it asks the server about the order
 * selected in RechargeActivity, and PayResultTask acts on the answer; then the activity finishes.
 */
package com.cf.xinmanhua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.user.RechargeActivity;

import java.util.concurrent.CyclicBarrier;

/**
 * WeChat's answer to a recharge payment. Whatever WeChat says, the order counts as paid only
 * when the server's recharge result says so (PayResultTask).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboshare_callback);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new WXPayFinishListener(this));
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode is not checked here, so a failed or cancelled payment is still queried.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// A barrier of one party trips on its first await, so PayResultTask runs as soon as
			// the query awaits on it.
			CyclicBarrier barrier = new CyclicBarrier(1, new PayResultTask(this));
			RechargeActivity.queryPayResult(barrier, RechargeActivity.selectedItem.orderId, 1);
		}
		finish();
	}
}
