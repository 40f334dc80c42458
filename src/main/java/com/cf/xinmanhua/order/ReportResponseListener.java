/*
 * Handles the report response from submitOrder. A parsed success finishes the purchase through
 * processSuccessBuy, status type 1915 finishes it as already bought, and any other status shows
 * the server's description for 2000 ms.
 */
package com.cf.xinmanhua.order;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.cf.xinmanhua.model.BalanceInfo;
import com.cf.xinmanhua.model.OrderInfo;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.DialogHelper;

import org.json.JSONObject;

class ReportResponseListener implements Response.Listener<JSONObject>
{
	private final OrderInfo purchaseInfo;

	private final Context context;

	ReportResponseListener(OrderInfo purchaseInfo, Context context)
	{
		this.purchaseInfo = purchaseInfo;
		this.context = context;
	}

	@Override
	public void onResponse(JSONObject response)
	{
		// On failure, type and desc are read from this object after parsing.
		BalanceInfo balanceInfo = new BalanceInfo();
		if(ResponseParser.parseOrderStatus(balanceInfo, response, false, null))
		{
			Log.d("OrderDebug", "parsePurchaseReportinfo cid is:" + purchaseInfo.chapterId);
			OrderManager.processSuccessBuy(purchaseInfo, context, false);
		}
		else
		{
			if(balanceInfo.type == 1915)
				OrderManager.processSuccessBuy(purchaseInfo, context, true);
			else
				DialogHelper.showFailureText(context, balanceInfo.desc, 2000);
		}
		// Cleared after every outcome, success or failure.
		purchaseInfo.paid = false;
	}
	
}
