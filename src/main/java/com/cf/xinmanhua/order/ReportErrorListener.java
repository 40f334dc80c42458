/*
 * Handles a failed report request from submitOrder. A network-error message appears only when no
 * network is available, and the order's paid flag is cleared in every case.
 */
package com.cf.xinmanhua.order;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.OrderInfo;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.util.NetworkUtils;

class ReportErrorListener implements Response.ErrorListener
{
	private final Context context;

	private final OrderInfo purchaseInfo;

	ReportErrorListener(Context context, OrderInfo purchaseInfo)
	{
		this.context = context;
		this.purchaseInfo = purchaseInfo;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		if(!NetworkUtils.isNetworkAvailable(this.context))
			DialogHelper.showRoundText(this.context, this.context.getString(R.string.network_exception));

		// Any other kind of failure clears the flag without showing a message.
		this.purchaseInfo.paid = false;
	}
	
}
