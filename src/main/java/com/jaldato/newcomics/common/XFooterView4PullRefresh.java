/*
 * A pull-to-refresh footer that inflates the vw_footer layout into itself and resizes that child.
 * Callers change its bottom margin with setBottomMargin and collapse or restore it with hide and
 * show; setState only records the given value.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cf.xinmanhua.R;

public class XFooterView4PullRefresh extends LinearLayout {

	private int state = 0;
	private View footerView; // 显示视图
	private View progressBar;

	public XFooterView4PullRefresh(Context context) {
		super(context);
		initView(context);
	}

	public XFooterView4PullRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	// 当实例化XFooterView时，即初始化显示视图
	private void initView(Context context) {
		LinearLayout.LayoutParams lp = null;

		// Inflating with a null parent leaves the view without layout params, so they are set
		// explicitly; every other method casts them to LinearLayout.LayoutParams.
		footerView = LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(lp);
		addView(footerView);
		
		progressBar = footerView.findViewById(R.id.footer_progressbar);
	}

	/** 记录当前状态 */
	public void setState(int nState) {
		if (nState == state)
			return;
		
		state = nState;
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, leaving the previous margin in place; e.g. -5 changes
		// nothing.
		if(height >= 0) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)footerView.getLayoutParams();
			lp.bottomMargin = height;
			footerView.setLayoutParams(lp);
		}
	}
	
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)footerView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/** 隐藏footerView */
	public void hide() {
		// A height of 0 collapses the footer while it stays in the layout; show restores
		// wrap-content.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)footerView.getLayoutParams();
		lp.height = 0;
		footerView.setLayoutParams(lp);
	}

	/** 显示footerView */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)footerView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(lp);
	}
}
