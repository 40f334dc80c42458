/*
 * An ImageView whose drawable is an AnimationDrawable. The animation plays from construction
 * unless the first LoadingImageView styleable attribute is false, and startAnimation and
 * stopAnimation only drive that drawable.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

public class LoadingImageView extends ImageView{
	
	private AnimationDrawable animation;
	private int frameIndex = 0;

	public LoadingImageView(Context context) {
		this(context, null);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast requires the drawable to be an AnimationDrawable. With no drawable the field is
		// null, and starting the animation then throws.
		animation = (AnimationDrawable)this.getDrawable();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingImageView);
		boolean autoStart = a.getBoolean(0, true);
		if (autoStart) {
			startAnimation();
		}
		a.recycle();
	}
	
	
	public void startAnimation(){
		animation.start();
	}
	
	public void stopAnimation(){
		animation.stop();
	}

}
