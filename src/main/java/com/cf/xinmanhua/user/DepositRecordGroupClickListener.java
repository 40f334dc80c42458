/*
 * Click listener attached to every deposit record group row view; its onClick takes no action.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class DepositRecordGroupClickListener implements View.OnClickListener {

	final DepositRecordExpandAdapter adapter;
	
	DepositRecordGroupClickListener(DepositRecordExpandAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
