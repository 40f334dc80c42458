/*
 * Clears OrderManager.loadingDialog when the order dialog is dismissed, so continuePendingPurchase
 * and purchaseWithSource then find no pending purchase.
 */
package com.cf.xinmanhua.order;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener
{
	final PurchaseResultTask resultTask;

	DismissClearListener(PurchaseResultTask resultTask)
	{
		this.resultTask = resultTask;
	}

	@Override
	public void onDismiss(DialogInterface di)
	{
		OrderManager.loadingDialog = null;
	}
}
