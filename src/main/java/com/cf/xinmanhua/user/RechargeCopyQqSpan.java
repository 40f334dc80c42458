/*
 * Clickable text span on the recharge screen that copies the recharge_prompt2 string to the system
 * clipboard and confirms the copy with a CustomToast.
 */
package com.cf.xinmanhua.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class RechargeCopyQqSpan extends ClickableSpan {
	
	final RechargeActivity activity;

	RechargeCopyQqSpan(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onClick(View widget) {
		ClipboardManager clipBoard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE); 
		clipBoard.setText(activity.getString(R.string.recharge_prompt2)); 
		// The toast is built from the static RechargeActivity.appContext rather than the span's
		// activity. It shows the copyqq string for a short time with toast_icon.
		CustomToast toast = CustomToast.getInstance(RechargeActivity.appContext, RechargeActivity.appContext.getResources().getString(R.string.copyqq), Toast.LENGTH_SHORT);
		toast.show(true, R.drawable.toast_icon);
	}
	
}
