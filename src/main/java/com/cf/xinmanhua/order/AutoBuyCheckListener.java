/*
 * Handles the auto-buy checkbox in PurchaseSettingActivity. It saves the new state through
 * OrderManager, shows a confirmation toast, and reports action 1008 only when ApiConfig.maxRetry
 * equals 1.
 */
package com.cf.xinmanhua.order;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.api.ApiRequests;

import java.util.HashMap;

class AutoBuyCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final PurchaseSettingActivity activity;

	AutoBuyCheckListener(PurchaseSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// setAutoBuyEnabled also updates OrderManager's cached flag, so the next requestPurchase
		// sees this value.
		OrderManager.setAutoBuyEnabled(this.activity, isChecked);
		CustomToast.getInstance(this.activity, activity.getString(R.string.order_autobuy_setting) + (isChecked ? "" : ""), Toast.LENGTH_SHORT).show(true, R.drawable.toast_icon);

        if(1 == ApiConfig.maxRetry)
        {
            HashMap<String, Integer> properties = new HashMap<String, Integer>();
            // The checked state is sent as a number: checked gives 1, unchecked gives 0.
            properties.put("sort", isChecked?1:0);
            ApiRequests.reportAction(1008, properties, null, null);
        }
	}
}
