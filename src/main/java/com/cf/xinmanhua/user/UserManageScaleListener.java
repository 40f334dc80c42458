/*
 * Animator update listener that copies each animated float value to the target view's vertical
 * scale.
 */
package com.cf.xinmanhua.user;

import android.animation.ValueAnimator;
import android.view.View;

class UserManageScaleListener implements ValueAnimator.AnimatorUpdateListener {

	final UserManageActivity activity;
	
	/**
	 * View scaled vertically by the animation
	 */
	private final View target;
	
	UserManageScaleListener(UserManageActivity activity, View target) {
		this.activity = activity;
		this.target = target;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an animator of float values; an int animator would throw
		// ClassCastException here.
		float cVal = (Float) animation.getAnimatedValue();
        target.setScaleY(cVal);
	}
	
}
