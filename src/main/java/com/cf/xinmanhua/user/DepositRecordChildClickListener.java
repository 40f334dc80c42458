/*
 * Click listener attached to every deposit record child row view; its onClick takes no action.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class DepositRecordChildClickListener implements View.OnClickListener {

	final DepositRecordExpandAdapter adapter;
	
	DepositRecordChildClickListener(DepositRecordExpandAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
}
