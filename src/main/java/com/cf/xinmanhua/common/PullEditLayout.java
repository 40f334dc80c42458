/*
 * A vertical LinearLayout whose first child is a header kept above the top by a negative topMargin
 * equal to its height. When a PullCondition allows it, a downward drag is intercepted and shows
 * the header at half the finger's distance, first by raising topMargin to 0 and then by growing
 * bottomMargin. Releasing with the header fully shown runs CollapseHeaderTask, which shrinks
 * bottomMargin to 0 and calls onRefresh. Releasing earlier runs ResetHeaderTask to slide the
 * header back. resetHeader also hides the header and returns to the LOADED state.
 */
package com.cf.xinmanhua.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PullEditLayout extends LinearLayout {

	private static final int STATE_UNCOLLAPSED = 0;
	private static final int STATE_COLLAPSED = 1;
	private static final int STATE_LOADING = 2;
	private static final int STATE_LOADED = 3;
	
	/**
	 * LOADED is the idle state. A drag changes it to UNCOLLAPSED or COLLAPSED, and LOADING makes
	 * moves be ignored while the collapse runs.
	 */
	private int state = STATE_LOADED;
	private int lastState = state;

	private View headerView;
	private ViewGroup.MarginLayoutParams headerParams;	//header的Margin布局参数
	private OnHeaderUpdateListener headerListener;
	private OnPullToRefreshListener refreshListener;
	private PullCondition pullCondition;

	private float touchStartY;
	private float touchStartX;
	/**
	 * Negative header height, set after the first layout; a topMargin of this value hides the
	 * header exactly.
	 */
	private int headerHiddenMargin;
	private int touchSlop;
	private boolean isHeaderInitialized;	//header页面是否初始化表识

	public PullEditLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(LinearLayout.VERTICAL);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first changed layout, because the header height is known only after
		// layout. headerParams and headerView stay null until then.
		if(changed && !isHeaderInitialized){
			headerView = this.getChildAt(0);
			headerHiddenMargin = -headerView.getHeight();
			headerParams = (ViewGroup.MarginLayoutParams)headerView.getLayoutParams();
			headerParams.topMargin = headerHiddenMargin;
			headerView.setLayoutParams(headerParams);
			isHeaderInitialized = true;
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touchStartY = event.getRawY();
			touchStartX = event.getRawX();
			// Clears any bottomMargin left from an earlier pull. The field change shows at the
			// header's next layout.
			headerParams.bottomMargin = 0;
			flag = super.onInterceptTouchEvent(event);
		}
		// 处理ACTION_MOVE
		else if(event.getAction() == MotionEvent.ACTION_MOVE){ 
			// Without a PullCondition, or when it refuses, interception is left to LinearLayout
			// and the children keep the gesture.
			if(pullCondition == null || !pullCondition.canPull()) {
				flag = super.onInterceptTouchEvent(event);
			} 
			else {
				float moveY = event.getRawY() - touchStartY;
				float moveX = event.getRawX() - touchStartX;
				// Claims only a mainly downward move from the DOWN point, such as 40 px down and
				// 10 px sideways; upward or sideways moves stay with the children.
				if(moveY > 0 && Math.abs(moveY) > Math.abs(moveX)){
					flag = true;
				}
			}
		} 
		else {
			flag = super.onInterceptTouchEvent(event);
		}
		return flag;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		switch(event.getAction()){

		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (event.getRawY() - touchStartY);
			// An upward drag is ignored unless the header is already partly shown, so pushing back
			// up can hide it again.
			if(!(deltaY > 0 || headerParams.topMargin > headerHiddenMargin)){
				return flag;
			}
			if(state != STATE_LOADING){
				// The header follows half the finger distance. With a 200 px header, deltaY 300
				// gives topMargin -50. deltaY 500 gives half 250, past 200, so topMargin is 0 and
				// bottomMargin is 50.
				if(deltaY / 2 <= -headerHiddenMargin) {
					headerParams.topMargin = deltaY / 2 + headerHiddenMargin;
					headerParams.bottomMargin = 0;
					if(headerParams.topMargin > 0) {
						headerParams.topMargin = 0;
					}
				} 
				else {
					headerParams.bottomMargin = deltaY / 2 + headerHiddenMargin;
					headerParams.topMargin = 0;
					if(headerParams.bottomMargin < 0) {
						headerParams.bottomMargin = 0;
					}
				}
				headerView.setLayoutParams(headerParams);
				
				// A fully shown header is COLLAPSED, so release runs the collapse and onRefresh;
				// anything less is UNCOLLAPSED, so release hides it.
				if(headerParams.topMargin >= 0){
					state = STATE_COLLAPSED;
				}
				else {
					state = STATE_UNCOLLAPSED;
					
				}
				notifyStateChanged();
				// A handled move returns here and skips LinearLayout's own touch handling.
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if(state == STATE_COLLAPSED) {
				new CollapseHeaderTask().execute();
			}
			else if(state == STATE_UNCOLLAPSED) {
				new ResetHeaderTask().execute();
			}
			break;

		default:
			break;
		}
		// DOWN, UP, other actions and moves while LOADING all continue to LinearLayout's handling.
		flag = super.onTouchEvent(event);
		return flag;
	}
	
	/**
	 * LOADED is set before the animation starts, so drags are handled again while the header
	 * slides away.
	 */
	public void resetHeader(){
		state = STATE_LOADED;
		new ResetHeaderTask().execute();
	}
	
	/**
	 * Reports the transition, then records it, so the next call passes this state as lastState. A
	 * call with no change reports the same value twice.
	 */
	private void notifyStateChanged(){
		if(headerListener != null){
			headerListener.onHeaderUpdate(lastState, state);
		}
		lastState = state;
	}
	
	public void setOnUpdateHeaderViewListener(OnHeaderUpdateListener listener){headerListener = listener;}
	
	public void setOnAbleToPullListener(PullCondition pullCondition){
		this.pullCondition = pullCondition;
	}
	
	public void setOnPullToRefreshListener(OnPullToRefreshListener listener){
		refreshListener = listener;
	}
	
	class CollapseHeaderTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so the state is LOADING before any progress
			// update.
			state = STATE_LOADING;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Starts from the overshoot held in bottomMargin. An overshoot of 20 or less publishes
			// 0 on the first step.
			int margin = headerParams.bottomMargin;
			// 循环不断送达消息，直到布局达到收缩效果
			while(true) {
				long begin = System.currentTimeMillis();
				// bottomMargin shrinks 20 px about every 6 ms, e.g. 30, then 10, then 0.
				margin -= 20;
				if (margin <= 0){
					publishProgress(0);
					break;
				}
				publishProgress(margin);
				// 为了模拟平滑的效果，在每次发送延时之后都做一次等待
				long wakeUpTime = 6;
				while(System.currentTimeMillis() - begin < wakeUpTime);
			}
			
			// onRefresh is called on the AsyncTask background thread, after the last progress
			// value is published.
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread. The first step reports the change to LOADING.
			notifyStateChanged();
			headerParams.topMargin = 0;
			headerParams.bottomMargin = values[0];
			headerView.setLayoutParams(headerParams);
		}

	}
	
	/**
	 * Slides the header from its current topMargin to the hidden margin in 20 px steps about 6 ms
	 * apart, then sets LOADED.
	 */
	class ResetHeaderTask extends AsyncTask<Void, Integer, Integer>{
		
		@Override
		protected Integer doInBackground(Void... params) {
			int margin = headerParams.topMargin;
			// 循环不断送达消息，直到布局完成回弹效果
			while(true) {
				long begin = System.currentTimeMillis();
				margin -= 20;
				// The hidden margin itself is returned, not published. From -10 with -200 hidden,
				// the published steps are -30 through -190, and -200 is applied in onPostExecute.
				if (margin <= headerHiddenMargin) {
					margin = headerHiddenMargin;
					break;
				}
				publishProgress(margin);
				// Spins until about 6 ms have passed since the step began, keeping the background
				// thread busy instead of sleeping.
				long wakeUpTime = 6;
				while(System.currentTimeMillis() - begin < wakeUpTime);
			}
			return margin;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			headerParams.topMargin = values[0];
			headerView.setLayoutParams(headerParams);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			headerParams.topMargin = result;
			headerView.setLayoutParams(headerParams);
			// The state becomes LOADED only once the header is hidden, and no header update is
			// reported for it.
			state = STATE_LOADED;
		}
		
	}
	
	/**
	 * Consulted on each MOVE during interception; true lets a downward drag reach the header.
	 */
	public interface PullCondition{
		boolean canPull();
	}
	
	/**
	 * Receives the previous and new state as the 0 to 3 constants declared above.
	 */
	public interface OnHeaderUpdateListener{
		void onHeaderUpdate(int lastState, int nextState);
	}
	
	public interface OnPullToRefreshListener{
		void onRefresh();
	}
}
