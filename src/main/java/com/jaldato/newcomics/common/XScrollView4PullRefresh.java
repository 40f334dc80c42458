/*
 * A ScrollView with pull-to-refresh and pull-to-load: it wraps an inflated root of header, content
 * and footer containers, and callers place their own content with setContentView. onTouchEvent
 * grows the header's visible height when isHeaderAtTop holds or the footer's bottom margin when
 * isFooterAtBottom holds, updating their states; finishTouch then fires onRefresh or onLoadMore
 * and starts a Scroller animation that computeScroll applies to the target in pendingScrollAction.
 * onScrollChanged can also start loading when auto-load is on and the bottom is reached. Custom
 * touch, scroll-change and action-down listeners can observe or override events.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.cf.xinmanhua.R;

public class XScrollView4PullRefresh extends ScrollView implements
		OnScrollListener {
	/**
	 * Finger travel is divided by this, so 90 pixels of drag move the header or footer by 50.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Raw Y of the previous touch event; -1 means tracking restarts with the next event.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private ScrollRefreshListener refreshListener;
	private ScrollChangedListener customScrollListener = null;
	private ScrollTouchListener customTouchListener = null;
	private ActionDownListener actionDownListener = null;
	private LinearLayout rootLayout = null;

	private boolean pullRefreshEnabled = true;

	private boolean pullLoadEnabled = true;
	private boolean autoLoadEnabled = false;

	/**
	 * Set by a release past the trigger and cleared only by onRefreshComplete.
	 */
	private boolean refreshing = false;
	/**
	 * Cleared only by setPullLoadEnable(true); while it is set, startLoadMore does nothing.
	 */
	private boolean loadingMore = false;

	private LinearLayout headerLayout = null;
	private LinearLayout contentLayout = null;
	public XHeaderView4PullRefresh header;
	RelativeLayout headerContent;
	private XFooterView4PullRefresh footer;
	private Rect tempRect = new Rect();

	/**
	 * Package-visible and not assigned in this class; while it is 0, any open header counts as
	 * past it.
	 */
	int headerTriggerHeight;
	/**
	 * 0 makes computeScroll animate the header height, any other value the footer margin.
	 */
	private int pendingScrollAction;

	private View firstChild = null;

	/**
	 * Captured on each ACTION_DOWN in onInterceptTouchEvent and exposed through the getters.
	 */
	private float touchDownY = 0;
	private float scrollYOnActionDown = 0;

	public XScrollView4PullRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XScrollView4PullRefresh(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public XScrollView4PullRefresh(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		rootLayout = (LinearLayout) View.inflate(context,
				R.layout.vw_xscrollview_layout, null);
		contentLayout = (LinearLayout) rootLayout.findViewById(R.id.content_layout);

		scroller = new Scroller(context, new DecelerateInterpolator());
		setOnScrollListener(this);

		header = new XHeaderView4PullRefresh(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.header_content);
		// add scrollview's header view
		headerLayout = (LinearLayout) rootLayout.findViewById(R.id.header_layout);
		
		headerLayout.addView(header);

		footer = new XFooterView4PullRefresh(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		LinearLayout footerLayout = (LinearLayout) rootLayout.findViewById(R.id.footer_layout);
		footerLayout.addView(footer, lp);
		// The inflated root becomes the ScrollView's single child; caller content goes into its
		// content container through setContentView.
		addView(rootLayout);
		
		
		ViewTreeObserver vto = header.getViewTreeObserver();  
		if (vto != null) {  
		    OnGlobalLayoutListener listener = new XScrollViewLayoutListener(XScrollView4PullRefresh.this);  
		    vto.addOnGlobalLayoutListener(listener);  
		}
	}
	
	/**
	 * Replaces whatever the content container holds with view, and returns without effect if no
	 * root was inflated.
	 */
	public void setContentView(ViewGroup view) {
		if (rootLayout == null) {
			return;
		}

		if (contentLayout == null) {
			contentLayout = (LinearLayout) rootLayout.findViewById(R.id.content_layout);
		}
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		
		contentLayout.addView(view);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Disabling zeroes the margin, hides the footer and sets a bottom padding of minus its current
	 * height; enabling clears loadingMore, restores padding and state 0, and sends footer clicks
	 * to a listener built with this view.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.setBottomMargin(0);
			footer.hide();
			footer.setPadding(0, 0, 0, footer.getHeight() * -1);
			footer.setOnClickListener(null);
		} else {
			loadingMore = false;
			footer.setPadding(0, 0, 0, 0);
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new XScrollViewRefreshClickListener(
					XScrollView4PullRefresh.this));
		}
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnabled = enable;
	}

	/**
	 * With a refresh in progress, clears the flag, resets the arrow image and animates the header
	 * back to 0; otherwise does nothing.
	 */
	public void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			header.arrowView.setImageResource(R.drawable.fresh_tip);
			resetHeader();
		}
	}

	public void setRefreshTime(String time) {
	}

	public void setIXScrollViewListener(ScrollRefreshListener l) {
		refreshListener = l;
	}

	private void notifyScrollChanged() {
		if (scrollListener instanceof ScrollViewScrollListener) {
			((ScrollViewScrollListener) scrollListener)
					.onScrollViewAttached(this);
		}
	}

	/**
	 * While refresh is enabled and idle, state 1 marks a height past the trigger and state 0 one
	 * at or below it; a runnable built with this view is then posted to run after the current
	 * event.
	 */
	private void updateHeaderHeight(float delta) {
		header.setVisibleHeight((int) delta + header.getVisibleHeight());

		if (pullRefreshEnabled && !refreshing) {
			// 未处于刷新状态，更新箭头
			if (header.getVisibleHeight() > headerTriggerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		post(new ScrollToTopRunnable(this));
	}

	/**
	 * Animates to 0, or to headerTriggerHeight while refreshing: refreshing at 160 with trigger
	 * 100 scrolls by -60 over 400 ms; a closed header, or a refreshing one at or below the
	 * trigger, is left alone.
	 */
	private void resetHeader() {
		int height = header.getVisibleHeight();
		if (height == 0) {
			return;
		}
		if (refreshing && height <= headerTriggerHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerTriggerHeight) {
			finalHeight = headerTriggerHeight;
		}
		pendingScrollAction = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	/**
	 * While load is enabled and idle, a margin over 50 pixels sets footer state 1 and anything
	 * else state 0; a runnable built with this view is then posted.
	 */
	private void updateFooterMargin(float delta) {
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (height > 50) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(height);
		post(new ScrollToBottomRunnable(this));
	}

	private void resetFooter() {
		final int height = footer.getBottomMargin();
		if (height > 0) {
			pendingScrollAction = 1;
			scroller.startScroll(0, height, 0, -height, 400);
			invalidate();
		}
	}

	/**
	 * Sets loadingMore before calling the listener, so a second trigger from a release or from
	 * onScrollChanged is ignored.
	 */
	final void startLoadMore() {
		if (!loadingMore) {
			loadingMore = true;
			footer.setState(2);
			invokeLoadListener();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An event arriving with no tracked position starts from itself, so its delta is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (isHeaderAtTop() && (header.getVisibleHeight() > 0 || deltaY > 0)) {
				// 头部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				notifyScrollChanged();
			} else if (isFooterAtBottom() && (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// 底部上拉
				updateFooterMargin(-deltaY / OFFSET_RADIO);
			}
			break;
			
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			// 放手判断是刷新还是加载更多
			finishTouch();
			break;
		}
		// The base ScrollView always handles the event; a custom touch listener, if set, replaces
		// only the returned result.
		boolean result = super.onTouchEvent(ev);
		if (customTouchListener != null) {
			result = customTouchListener.onCustomTouchEvent(ev);
		}
		return result;
	}
	
	/**
	 * The header wins: the footer is checked only when isHeaderAtTop is false. An idle header
	 * released past the trigger sets refreshing and state 2 before the listener runs, a footer
	 * margin over 50 starts loading, and the matching reset animation follows either way.
	 */
	private void finishTouch(){
		if (isHeaderAtTop()) {
			// 放手，更新头部
			if (pullRefreshEnabled && !refreshing && header.getVisibleHeight() > headerTriggerHeight) {
				refreshing = true;
				header.setState(2);
				// 触发刷新
				invokeRefreshListener();
			}
			resetHeader();
		} else if (isFooterAtBottom()) {
			// 放手，更新底部
			if (pullLoadEnabled && footer.getBottomMargin() > 50) {
				startLoadMore();
			}
			resetFooter();
		}
	}

	/**
	 * True when scrolled to the top, when the header is open past the trigger, or when the content
	 * container's top sits below its parent's top edge.
	 */
	private boolean isHeaderAtTop() {
		View v = this;
		return v.getScrollY() <= 0 || header.getVisibleHeight() > headerTriggerHeight
				|| contentLayout.getTop() > 0;
	}

	/**
	 * True within 5 pixels of the end of the scroll range (scrollY 995 with height 800 against a
	 * range of 1800 gives distance 5), or when scrolled down with the footer already holding a
	 * positive margin.
	 */
	private boolean isFooterAtBottom() {
		View v = this;
		
		int disToBottom = Math.abs(v.getScrollY() + v.getHeight()
				- computeVerticalScrollRange());
		
		boolean footCond1 = disToBottom <= 5;
		boolean footCond2 = v.getScrollY() > 0 && footer != null
				&& footer.getBottomMargin()>0;
		return footCond1 || footCond2;
	}

	@Override
	public void computeScroll() {
		// Each frame writes the scroller's current Y to the header or footer and requests another
		// frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (pendingScrollAction == 0) {
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollChanged();
		}
		super.computeScroll();
	}

	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Bottom is reached when the last child's bottom equals the viewport bottom: bottom 1800,
	 * height 800 and scrollY 1000 give diff 0 and, with auto-load on, start loading. A custom
	 * scroll listener returning false skips the base class call.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View view = (View) getChildAt(getChildCount() - 1);
		if (view != null) {
			// calculate the scrolldiff
			int bottom = view.getBottom();
			int height = getHeight();
			int diff = (bottom - (height + getScrollY()));
			if (diff == 0 && autoLoadEnabled) {// if diff is zero, then the
												// bottom has been reached
				startLoadMore();
			}
		}
		if (customScrollListener != null) {
			if (customScrollListener.onCustomScrollChanged(this, l, t, oldl,
					oldt)) {
				super.onScrollChanged(l, t, oldl, oldt);
			}
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Each invoker checks its enable flag again, so a disabled gesture never reaches the listener.
	 */
	private void invokeRefreshListener() {
		if (pullRefreshEnabled && refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void invokeLoadListener() {
		if (pullLoadEnabled && refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	public float getTouchDownY() {
		return touchDownY;
	}

	public float getScrollYWithActionDown() {
		return scrollYOnActionDown;
	}

	/**
	 * Records the down position and scroll offset before the base class decides on interception,
	 * and passes each down event seen here to an ActionDownListener.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownY = ev.getY();
			scrollYOnActionDown = getScrollY();
			if (actionDownListener != null) {
				actionDownListener.onActionDown(ev);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnCustomScrollChanged(ScrollChangedListener customScrollListener) {
		this.customScrollListener = customScrollListener;
	}

	public void setOnCustomTouchEvent(ScrollTouchListener customTouchListener) {
		this.customTouchListener = customTouchListener;
	}

	public void setOnActionDown(ActionDownListener actionDownListener) {
		this.actionDownListener = actionDownListener;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			firstChild = getChildAt(0);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Its return value becomes the result of onTouchEvent.
	 */
	public interface ScrollTouchListener {
		public boolean onCustomTouchEvent(MotionEvent event);
	}

	public interface ActionDownListener {
		public void onActionDown(MotionEvent event);
	}

	/**
	 * Returning true lets ScrollView's own onScrollChanged run; false skips it.
	 */
	public interface ScrollChangedListener {
		public boolean onCustomScrollChanged(XScrollView4PullRefresh who, int l, int t,
				int oldl, int oldt);
	}

	public interface ScrollRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Receives this view on each header drag step and each animation frame.
	 */
	public interface ScrollViewScrollListener extends OnScrollListener {
		public void onScrollViewAttached(View contentView);

	}
}
