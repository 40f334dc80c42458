/*
 * Lets the soft keyboard's send action confirm the reward: it hides the keyboard, then calls the
 * dialog's confirm listener with the confirm button as the clicked view.
 */
package com.cf.xinmanhua.reward;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 响应软键盘上的发送按钮事件
 */
class RewardEditorActionListener 
	implements TextView.OnEditorActionListener {

	RewardEditorActionListener(View.OnClickListener listener, View button) {
		this.confirmListener = listener;
		this.confirmButton = button;
	}
	
	private final View.OnClickListener confirmListener;
	private final View confirmButton;
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			confirmListener.onClick(confirmButton);
		}
		// Returns true for every action id, so non-send actions are consumed too.
		return true;
	}
}
