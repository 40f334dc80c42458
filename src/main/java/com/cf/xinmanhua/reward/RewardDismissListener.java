/*
 * One listener shared by the outer layout and the checkmark that branches on the clicked view's
 * id; any other id does nothing.
 */
package com.cf.xinmanhua.reward;

import android.view.View;

import com.cf.xinmanhua.R;

/**
 * 1、点击外层布局关闭对话框
 * 2、点击对钩使输入框获取焦点
 */
class RewardDismissListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reward_1stlayout){ // 1
			RewardDialog.rewardDialog.dismiss();
		} else if (v.getId() == R.id.reward_checkmark){ // 2
			RewardDialog.inputField.requestFocus();
		}
	}
}
