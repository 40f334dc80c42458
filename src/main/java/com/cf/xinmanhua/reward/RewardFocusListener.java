/*
 * Keeps the reward dialog's display in step with focus on the amount input. It reaches the
 * checkmark, the input field and the dialog through RewardDialog's static fields.
 */
package com.cf.xinmanhua.reward;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;

/**
 * 输入框获取焦点时，金币选项恢复默认颜色；失去焦点时隐藏软键盘
 */
class RewardFocusListener implements View.OnFocusChangeListener {

	RewardFocusListener(TextView t1, int c0, TextView t2, TextView t3, int c1) {
		this.firstValueView = t1;
		this.normalColor = c0;
		this.secondValueView = t2;
		this.thirdValueView = t3;
		this.highlightColor = c1;
	}
	
	private final int normalColor, highlightColor;
	private final TextView firstValueView, secondValueView, thirdValueView;
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) 
				RewardDialog.rewardDialog.findViewById(R.id.btn_bigreward).getLayoutParams();
		
		if (hasFocus) { // 输入框获取焦点时，灰色按钮
			// Hiding the checkmark makes parseRewardInput use the typed text instead of the
			// preset.
			RewardDialog.checkmarkButton.setVisibility(View.GONE);
			firstValueView.setTextColor(normalColor);
			secondValueView.setTextColor(normalColor);
			thirdValueView.setTextColor(normalColor);							
			RewardDialog.inputField.setTextColor(highlightColor);
		} else { // 失去焦点时隐藏软键盘
			InputMethodManager imm = (InputMethodManager) 
					v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			// A preset tap makes the checkmark visible before it clears focus, so after a tap this
			// branch greys the input text.
			if (RewardDialog.checkmarkButton.getVisibility() == View.VISIBLE)
				RewardDialog.inputField.setTextColor(normalColor); 
		}

		// Re-applies the confirm button's unchanged layout params; setLayoutParams requests a new
		// layout pass.
		RewardDialog.rewardDialog.findViewById(R.id.btn_bigreward).setLayoutParams(lparams);
	}
}
