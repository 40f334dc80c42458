/*
 * Clickable text span on the recharge screen that opens EmbedBrowserActivity. It passes
 * ApiConfig.cacheDir under the "url" extra and false under "sharebtnvisible".
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.data.ApiConfig;

class RechargeAgreementSpan extends ClickableSpan {

	final RechargeActivity activity;
	
	RechargeAgreementSpan(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onClick(View arg0) {
		Intent it = new Intent(this.activity, EmbedBrowserActivity.class);
		it.putExtra("url", ApiConfig.cacheDir);
		it.putExtra("sharebtnvisible", false);
		this.activity.startActivity(it);
	}
	
}
