/*
 * Selects one of the three preset coin options. It shows the checkmark, highlights the tapped
 * label, lines the checkmark up with that label and records selectedIndex in RewardDialog.
 */
package com.cf.xinmanhua.reward;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;

/**
 * 选择三个金币选项之一：高亮选中项、移动对钩、清除输入框焦点
 */
class RewardValueClickListener
	implements View.OnClickListener {

	RewardValueClickListener(int c0, TextView t1, int c1, TextView t2, TextView t3) {
		this.normalColor = c0;
		this.firstValueView = t1;
		this.highlightColor = c1;
		this.secondValueView = t2;
		this.thirdValueView = t3;
	}
	
	private final int normalColor, highlightColor;
	private final TextView firstValueView, secondValueView, thirdValueView;
	
	@Override
	public void onClick(View v) {
		RewardDialog.checkmarkButton.setVisibility(View.VISIBLE);
		RewardDialog.inputField.setTextColor(normalColor);
		
		firstValueView.setTextColor(v.getId() == R.id.reward_firstval ? highlightColor : normalColor);
		secondValueView.setTextColor(v.getId() == R.id.reward_secondval ? highlightColor : normalColor);
		thirdValueView.setTextColor(v.getId() == R.id.reward_thirdval ? highlightColor : normalColor);
		
		// 将对钩移到选中按钮的位置
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) RewardDialog.checkmarkButton.getLayoutParams();
		// The margin is a multiple of the first label's width, which assumes all labels are
		// equally wide: with a 120 px first label, the third option gets 240. Any id other than
		// the second or third falls back to index 0.
		lparams.leftMargin = 0; 
		RewardDialog.selectedIndex = 0;
		if (v.getId() == R.id.reward_secondval){
			lparams.leftMargin = firstValueView.getWidth();
			RewardDialog.selectedIndex = 1;
		}else if (v.getId() == R.id.reward_thirdval){
			lparams.leftMargin = firstValueView.getWidth() * 2;
			RewardDialog.selectedIndex = 2;
		}
		RewardDialog.checkmarkButton.setLayoutParams(lparams);
		
		// Clearing focus fires RewardFocusListener only if the input had focus; its blur branch
		// then greys the input text.
		RewardDialog.inputField.clearFocus(); // 清除输入框焦点以触发监听事件
	}
}
