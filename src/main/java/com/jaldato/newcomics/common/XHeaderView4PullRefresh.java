/*
 * A pull-to-refresh header that starts at zero height and grows as the caller passes larger values
 * to setVisibleHeight. setState swaps between an arrow image and an animated LoadingImageView and
 * changes the arrow's image only on particular state transitions.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.LoadingImageView;
import com.jaldato.newcomics.MyApplication;

public class XHeaderView4PullRefresh extends LinearLayout {

	private int state;

	private LinearLayout headerView; 

	public ImageView arrowView;
	private LoadingImageView progressView;
	
	private boolean pending;

	public XHeaderView4PullRefresh(Context context) {
		super(context);
		state = 0;
		initView(context);
	}

	public XHeaderView4PullRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		state = 0;
		initView(context);
	}

	private void initView(Context context) {
		// A height of 0 hides the header until setVisibleHeight is called.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_header, null);
		addView(headerView, lp);
		// Bottom gravity keeps the content against the lower edge, so it is revealed from the
		// bottom as the header grows.
		setGravity(Gravity.BOTTOM);

		arrowView = (ImageView) findViewById(R.id.header_arrow);
		progressView = (LoadingImageView) findViewById(R.id.header_progressbar);
	}

	// 状态 2 时显示加载动画，其余状态显示箭头图片
	public void setState(int nState) {

		if (nState == state && pending) {
			pending = true;
			return;
		}

		if (nState == 2) {
			arrowView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
		
			MyApplication.pullRefreshing = true;
			
			progressView.startAnimation();
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			progressView.stopAnimation();
		}

		switch (nState) {
		case 1:
			// Images change only on transitions: entering 1 shows fresh_free_tip, and returning
			// from 1 to 0 restores fresh_tip, so 0→1→0 swaps twice while 0→0 swaps none.
			if (state != 1) {
				arrowView.setImageResource(R.drawable.fresh_free_tip);
			}
			break;
		case 0:
			if (state == 1)
				arrowView.setImageResource(R.drawable.fresh_tip);
			break;
		case 3:
			// Entering state 3 always shows the success image.
			arrowView.setImageResource(R.drawable.fresh_success_tip);
			break;
		default:
			break;
		}

		// Recorded last so the switch above compares the new state with the previous one.
		state = nState;
	}

	/**
	 * Negative values are clamped, so -30 collapses the header to 0.
	 */
	public void setVisibleHeight(int height) {
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// This is the measured height from the last layout pass, which can lag the value most
		// recently set.
		return headerView.getHeight();
	}

}
