/*
 * ListView that reports the full height of all its rows instead of a height bounded by its parent.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoRollListView extends ListView {
	
	public NoRollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoRollListView(Context context){
		super(context);
	}

	public NoRollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with the huge limit Integer.MAX_VALUE >> 2 lets ListView measure every
		// row, so its height is the sum of its contents.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
