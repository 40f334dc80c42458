/*
 * Handles a failed signed purchase request. It sets responseReceived so LoadingTimeoutTask stays
 * quiet, shows network or timeout toasts, cancels the loading dialog only if requestPurchase
 * showed it, and clears the order's paid flag.
 */
package com.cf.xinmanhua.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.OrderInfo;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.NetworkUtils;

class PurchaseErrorListener implements Response.ErrorListener
{
	private final Context context;

	private final boolean showLoading;

	private final Dialog loadingDialog;

	private final OrderInfo purchaseInfo;

	PurchaseErrorListener(Context context, boolean showLoading, Dialog loadingDialog, OrderInfo purchaseInfo)
	{
		this.context = context;
		this.showLoading = showLoading;
		this.loadingDialog = loadingDialog;
		this.purchaseInfo = purchaseInfo;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		OrderManager.responseReceived = true;

		if(!NetworkUtils.isNetworkAvailable(context))
		{
			// The network toast is skipped when the context is not an Activity or the activity is
			// finishing.
			if(context instanceof Activity && !((Activity) context).isFinishing())
			{
				CustomToast.getInstance(context, context.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
			}
		}

		// A timeout is recognised from the error's string form. With no network, this toast can
		// appear as well as the network toast.
		if(error.toString().contains("TimeoutError"))
		{
			CustomToast.getInstance(context, context.getString(R.string.order_purchase_timeout), Toast.LENGTH_LONG).show(true, R.drawable.toast_jb);
		}
		if(this.showLoading)
			this.loadingDialog.cancel();

		this.purchaseInfo.paid = false;
	}
	
}
