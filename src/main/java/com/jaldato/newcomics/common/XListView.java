/*
 * A ListView with pull-down and pull-up gestures: onTouchEvent tracks finger movement, growing the
 * header's visible height at the top row or the footer's bottom margin at the last row, each
 * scaled down by OFFSET_RADIO. On release, a header pulled past headerTriggerHeight sets
 * refreshing, puts the batch-edit toolbar into edit mode and calls onRefresh, and a footer margin
 * over 50 pixels calls onLoadMore. A Scroller then animates the header or footer back, and
 * computeScroll applies each frame to whichever scrollTarget selects. The view registers itself as
 * its own scroll listener and forwards callbacks to the one a caller sets.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.ToolbarBatchEditView;

public class XListView extends ListView implements OnScrollListener {
    /**
     * Finger travel is divided by this, so a 90-pixel move grows the header or footer by 50
     * pixels.
     */
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked and the next event
     * restarts from its own position.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private XListViewListener listener;
    private XListViewTouchListener customTouchListener = null;

    private boolean pullRefreshEnabled = true;

    private boolean pullLoadEnabled;
    private boolean refreshing = false;
    private boolean loading;
    /**
     * Makes setAdapter add the footer only once, however many adapters are set.
     */
    private boolean footerAdded = false;

    public XListViewHeader header;
    private ToolbarBatchEditView batchEditToolbar;
    private XListViewFooter footer;
    /**
     * Item count from the latest onScroll, compared with the last visible position to tell when
     * the end of the list is showing.
     */
    private int totalItemCount;

    /**
     * Package-visible and not assigned in this class; while it is 0, any visible header height
     * counts as past the trigger on release.
     */
    int headerTriggerHeight;
    /**
     * Selects what computeScroll animates: 0 for the header height, 1 for the footer bottom
     * margin.
     */
    private int scrollTarget;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super directly because the overridden setOnScrollListener only stores a caller's
        // listener; this registers the view itself for scroll callbacks.
        super.setOnScrollListener(this);
        header = new XListViewHeader(context);
        batchEditToolbar = (ToolbarBatchEditView) header.findViewById(R.id.toolbar);
        // Added in the constructor, before any adapter, so the header sits at position 0 and
        // getFirstVisiblePosition() == 0 means the header row is showing.
        addHeaderView(header);

        footer = new XListViewFooter(context);

        OnGlobalLayoutListener listener = new XListViewLayoutListener(XListView.this);
        batchEditToolbar.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added on the first setAdapter call only; later calls just replace the
        // adapter.
        if (footerAdded == false) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * Only toggles the toolbar's visibility: the header can still be dragged open while disabled,
     * but a release then starts no refresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            batchEditToolbar.setVisibility(View.INVISIBLE);
        } else {
            batchEditToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabling collapses the footer content to zero height and drops its click listener; enabling
     * clears loading, restores the content and normal state, and sends footer clicks to a listener
     * built with this view.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hideContent();
            footer.setOnClickListener(null);
        } else {
            loading = false;
            footer.showContent();
            footer.setState(XListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new XListViewClickListener(this));
        }
    }

    public void setRefreshTime(String time) {
    }

    /**
     * Only a listener implementing XListViewScrollListener is told; a plain OnScrollListener gets
     * nothing here.
     */
    private void notifyScrollChanged() {
        if (scrollListener instanceof XListViewScrollListener) {
            ((XListViewScrollListener) scrollListener).onListViewAttached(this);
        }
    }

    /**
     * Adds delta to the current visible height (the int cast drops the fraction) and keeps the
     * list selected at the header row while it grows.
     */
    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        setSelection(0);
    }

    /**
     * Animates the header after release, to 0 or to headerTriggerHeight while refreshing:
     * refreshing at height 150 with trigger 100 scrolls by -50 over 400 ms, while not refreshing
     * it scrolls by -150.
     */
    public void resetHeader() {
        int height = header.getVisiableHeight();
        // Already closed, so no animation runs and edit mode is left right away.
        if (height == 0) {
            batchEditToolbar.exitEditMode();
            return;
        }
        // A refreshing header at or below the trigger stays where it is.
        if (refreshing && height <= headerTriggerHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerTriggerHeight) {
            finalHeight = headerTriggerHeight;
        }
        // Collapsing fully also leaves edit mode; settling at the trigger keeps it.
        if (finalHeight == 0) {
            batchEditToolbar.exitEditMode();
        }
        scrollTarget = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    /**
     * While load is enabled and idle, a resulting margin over 50 pixels shows the ready state and
     * anything else the normal state; the footer ignores negative margins.
     */
    private void updateFooterMargin(float delta) {
        int bottomMargin = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loading) {
            if (bottomMargin > 50) {
                footer.setState(XListViewFooter.STATE_READY);
            } else {
                footer.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footer.setBottomMargin(bottomMargin);
    }

    /**
     * Animates a positive bottom margin back to 0 over 400 ms through computeScroll.
     */
    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * Blocks re-entry while loading; in this class only setPullLoadEnable(true) clears loading
     * again.
     */
    final void startLoadMore() {
        if (loading)
            return;
        loading = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * An event arriving while lastY is -1 starts tracking from itself, so its delta is 0.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Header drag needs the top row showing and either an open header or a downward
                // move; each drag step clears refreshing, so the next release can start another
                // refresh.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    batchEditToolbar.setVisibility(View.VISIBLE);
                    refreshing = false;
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    notifyScrollChanged();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // Footer drag mirrors the header: an upward move (negative deltaY) grows the
                    // margin.
                    updateFooterMargin(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and any other action end the gesture and decide what the release does.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // With headerTriggerHeight 100, a header released at 120 starts a refresh and
                    // then settles at 100, while one released at 80 collapses to 0.
                    if (pullRefreshEnabled && header.getVisiableHeight() > headerTriggerHeight) {
                        refreshing = true;
                        batchEditToolbar.enterEditMode();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeader();
                }
                // A footer released with more than 50 pixels of margin starts loading, then the
                // margin animates back to 0.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footer.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The base ListView still gets every event, so ordinary scrolling and clicks keep working
        // alongside the pull gestures.
        return super.onTouchEvent(ev);
    }

    /**
     * Each frame writes the scroller's current Y to the target chosen by scrollTarget and asks for
     * another frame until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    /**
     * Stores the caller's listener instead of registering it; the view stays registered with the
     * base class and forwards to this one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the last-row check in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void setOnCustomTouchEvent(XListViewTouchListener customTouchListener) {
        this.customTouchListener = customTouchListener;
    }

    public interface XListViewTouchListener {
    }

    /**
     * onRefresh comes from a header released past the trigger, onLoadMore from startLoadMore.
     */
    public interface XListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * Also receives this view on each header drag step and each animation frame.
     */
    public interface XListViewScrollListener extends OnScrollListener {
        public void onListViewAttached(View contentView);
    }
}
