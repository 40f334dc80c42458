/*
 * A two-child horizontal drawer: child 0 is a menu laid out off-screen to the left, and child 1 is
 * full-screen content. Opening scrolls the whole layout to scrollX = -leftWidth so the menu slides
 * in, and a Scroller animates opening and closing through computeScroll. onInterceptTouchEvent
 * claims a gesture when the menu is open and the touch is on the content, or when a mainly
 * horizontal move starts inside the left edge strip. onTouchEvent then moves the scroll with the
 * finger and snaps open or closed on release. Each opening notifies HomeComicActivity.slidingMenu.
 */
package com.cf.xinmanhua.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.jaldato.newcomics.home.HomeComicActivity;

public class CustomDrawerLayout extends ViewGroup {

	private int screenWidth;
	private int screenHeight;
	/**
	 * Screen width the open menu leaves uncovered, 100 dp, so the menu width is screenWidth minus
	 * this.
	 */
	private int offsetWidth;
	/**
	 * Width of the left strip, 30 dp, where a closed drawer accepts a horizontal swipe.
	 */
	private int edgeSize;
	private Scroller scroller;

	private View leftView;
	private View contentView;

	/**
	 * Flipped as soon as an open or close animation starts, not when it ends.
	 */
	private boolean isOpen;
	/**
	 * Result of the latest onInterceptTouchEvent. onTouchEvent handles events only while this or
	 * isOpen is true.
	 */
	boolean isDragging;

	private int leftWidth;
	private int contentWidth;

	private int lastX;
	private int lastY;

	private int downX;
	private int downY;

	/**
	 * Absolute scrollX divided by leftWidth, from 0 when closed to 1 when fully open; scrollX -390
	 * with leftWidth 780 gives 0.5.
	 */
	private float offsetRatio;

	public CustomDrawerLayout(Context context) {
		this(context, null);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs,
							  int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		offsetWidth = dpToPx(context, 100);
		edgeSize = dpToPx(context, 30);

		scroller = new Scroller(context);
		isOpen = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Expects exactly two children in this order. A missing child gives null here, and
		// getLayoutParams then throws.
		leftView = this.getChildAt(0);
		contentView = this.getChildAt(1);

		ViewGroup.LayoutParams leftLp = leftView.getLayoutParams();
		// Widths come from the display measured once in the constructor, not from the incoming
		// specs. On a 1080 px screen at density 3, offsetWidth is 300, so leftWidth is 780.
		leftWidth = leftLp.width = screenWidth - offsetWidth;

		ViewGroup.LayoutParams contentLp = contentView.getLayoutParams();
		contentWidth = contentLp.width = screenWidth;

		this.measureChild(leftView, widthMeasureSpec, heightMeasureSpec);
		this.measureChild(contentView, widthMeasureSpec, heightMeasureSpec);

		// The reported width spans both children, 780 + 1080 = 1860 px in that example, and the
		// height is the full screen.
		this.setMeasuredDimension(leftWidth + contentWidth, screenHeight);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		// The menu sits at negative x, left of this view's origin, so it becomes visible only once
		// scrollX goes negative.
		leftView.layout(-leftWidth, 0, 0, screenHeight);
		contentView.layout(0, 0, screenWidth, screenHeight);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		isDragging = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		final int action = event.getAction();

		switch (action) {
			// DOWN and UP are both claimed only when the menu is open and the raw touch lies
			// inside the content view's on-screen bounds.
			case MotionEvent.ACTION_DOWN:
				// 如果menu已经打开，且触摸在内容上，拦截
				if (isOpen && isTouchInView(contentView, event.getRawX(), event.getRawY())) {
					isDragging = true; // 拦截
				} else {
					isDragging = false; // 不拦截
				}
				break;

			case MotionEvent.ACTION_UP:
				// 如果menu已经打开，且触摸在内容上，拦截
				if (isOpen && isTouchInView(contentView, event.getRawX(), event.getRawY())) {
					isDragging = true; // 拦截
				} else {
					isDragging = false; // 不拦截
				}
				break;

			// Both swipe tests measure from downX/downY, which are overwritten with every
			// intercepted event below. Each gap is therefore the step since the previous event:
			// from (10,50) to (25,55) gives 15 > 5, a horizontal move.
			case MotionEvent.ACTION_MOVE:
				// 如果menu已经打开
				if (isOpen) {
					// 如果触摸在内容上，拦截
					if (isTouchInView(contentView, event.getRawX(), event.getRawY())) {
						isDragging = true; // 拦截
					} else {
						int gap = (int) event.getX() - downX;
						int yGap = (int) event.getY() - downY;
						// 检测到左右滑
						if (Math.abs(gap) > Math.abs(yGap)) {
							isDragging = true;
						} else {
							isDragging = false;
						}
					}
				}
				// 否则，仅当触摸点在边缘时检测是否拦截
				else if (!isOpen && x < edgeSize) {
					// While closed, only moves whose x is inside edgeSize are considered, such as
					// x 20 against 90 px at density 3.
					int gap = (int) event.getX() - downX;
					int yGap = (int) event.getY() - downY;
					// 检测到左右滑
					if (Math.abs(gap) > Math.abs(yGap)) {
						isDragging = true;
					} 
					else {
						isDragging = false;
					}
				}
				break;
		}
		// Stored for every event, whether claimed or not, so the next MOVE measures from here.
		lastX = x;
		lastY = y;
		downX = x;
		downY = y;
		return isDragging;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed only while the drawer is open or the last intercept claimed the
		// gesture; otherwise false lets them go elsewhere.
		if (isOpen || isDragging) {
			final int action = event.getAction();
			int x;
			int y;
			int diff;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					y = (int) event.getY();
					lastX = x;
					lastY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getX();
					y = (int) event.getY();
					diff = x - lastX;
					// 菜单已打开，且触摸点在内容区域
					if (isOpen && x > leftWidth) {
						// With the menu open, a move whose x in this view lies right of leftWidth
						// starts the close animation through toggle; the open menu is never
						// dragged by hand.
						this.toggle();
					}
					else if (!isOpen){
						// The finger moving left while the menu is closed raises scrollX toward 0,
						// clamped there. From scrollX -50, diff -80 would overshoot, so the layout
						// snaps to 0.
						if (diff < 0) { // 向左滑动
							if (getScrollX() + Math.abs(diff) >= 0) {
								scrollTo(0, 0); // 右侧已完全隐藏
								leftView.setTranslationX(0);
							} else {
								scrollBy(-diff, 0);
								onSlideChanged();
							}
						} else { // 向右滑动
							// The finger moving right lowers scrollX by diff, clamped at
							// -leftWidth. With leftWidth 780, scrollX -760 and diff 30 would reach
							// -790, so the layout stops at -780.
							if (getScrollX() - diff <= -leftWidth) {
								scrollTo(-leftWidth, 0); // 左侧完全展开
								leftView.setTranslationX(0);
							} else {
								scrollBy(-diff, 0); //滚动Scroll到指定位置
								onSlideChanged();
							}
						}
					}
					lastX = x;
					lastY = y;
					offsetRatio = Math.abs(getScrollX());
					offsetRatio /= leftWidth;
					break;
				case MotionEvent.ACTION_UP:
					// While an animation is still running, its final x is used, so a release
					// mid-animation is judged by where the layout was heading.
					int scrollX = scroller.isFinished() ? getScrollX() : scroller.getFinalX();
					// 菜单已经打开，且点击触摸点在内容区域，闭合菜单
					if (isOpen && isTouchInView(contentView, event.getRawX(), event.getRawY())) {
						closeDrawer(250);
					}
					// 滑动距离超过1/2，打开菜单
					else if (scrollX < -leftWidth / 2) {
						// A release past half the menu width opens it: with leftWidth 780, scrollX
						// -400 < -390 opens, while -300 closes.
						openDrawer(250);
						HomeComicActivity.slidingMenu.onUserChanged();
					}
					// 滑动距离未超过1/2，关闭菜单
					else {
						closeDrawer(250);
					}
					break;
			}
			return true;
		}
		return false;
	}

	// 将dp值转换为px值
	private int dpToPx(Context context, int dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	@Override
	public void computeScroll() {
		// Runs while the view draws. Each pass jumps to the Scroller's current position and
		// invalidates again until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			// View重绘
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			offsetRatio = Math.abs(getScrollX());
			offsetRatio /= leftWidth;
			onSlideChanged();
			invalidate(); // 刷新view
		}
	}

	// 滑动位置变化时的回调（空实现）
	private void onSlideChanged() {
	}

	/**
	 * A programmatic toggle animates over 400 ms, slower than the 250 ms used after a finger
	 * release.
	 */
	public void toggle() {
		if (isOpen) {
			closeDrawer(400);
		} else {
			openDrawer(400);
			HomeComicActivity.slidingMenu.onUserChanged();
		}
	}

	private void closeDrawer(int duration) {
		// The scroll delta is -scrollX, so the end is always 0; from -780 the layout moves +780.
		scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, duration);
		invalidate(); // 刷新视图
		isOpen = false;
	}

	private void openDrawer(int duration) {
		// The delta -leftWidth - scrollX ends exactly at -leftWidth; from -200 with leftWidth 780
		// the distance is -580.
		scroller.startScroll(getScrollX(), 0, -leftWidth - getScrollX(), 0, duration);
		invalidate();
		isOpen = true;
	}
	
	/**
	 * Tests a screen-coordinate point against the view's on-screen origin and its width and height
	 * scaled by scaleX and scaleY. Points exactly on an edge count as outside.
	 */
	private boolean isTouchInView(View view, float x, float y) { 
	    	int[] location = new int[2]; 
	        view.getLocationOnScreen(location); 
	        int viewX = location[0]; //view的x位置
	        int viewY = location[1]; //view的y位置
	        return x > viewX && x < (viewX + view.getWidth() * view.getScaleX())
	        			&& y > viewY && y < (viewY + view.getHeight() * view.getScaleY()); 	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open drawer and consumes the key; otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOpen) {
				closeDrawer(400);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
