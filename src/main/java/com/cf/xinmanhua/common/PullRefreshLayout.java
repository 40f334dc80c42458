/*
 * Vertical layout whose first child is a header hidden above the top by a negative top margin and
 * whose second child is the content; dragging downward pulls the header into view. Touch
 * interception and handling move the header by half the finger travel and track a numeric state,
 * reporting each reported change through HeaderUpdateListener. Releasing in state 1 starts
 * RefreshTask, which slides the header to margin 0 and then calls onRefresh; releasing in state 0
 * starts ReturnToTopTask, which slides it back out of view. startReturnToTop hides the header
 * again from any state other than STATE_DETACHED, and setState lets callers set and report a state
 * directly.
 */
package com.cf.xinmanhua.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class PullRefreshLayout extends LinearLayout implements View.OnTouchListener {
    /**
     * Initial state, meaning the header is fully hidden; the other states are bare numbers: 0
     * pulling but not yet past the top, 1 pulled past the top, and 2 or 3, during which pull moves
     * are ignored.
     */
    private static final int STATE_DETACHED = 4;

    private View headerView;
    private View contentView;
    /**
     * Negative header height, the top margin that parks the header just above the layout, e.g. a
     * 120 px header gives -120.
     */
    private int  headerHiddenMargin;
    private MarginLayoutParams headerLayoutParams;
    private PullToRefreshListener pullToRefreshListener;
    private AbleToPullListener ableToPullListener;
    private HeaderUpdateListener updateHeaderListener;

    private int state = STATE_DETACHED;
    /**
     * Previous state, passed to HeaderUpdateListener as oldState and updated after each
     * notification.
     */
    private int lastState = state;
    private float downY;
    private float downX;
    private int touchSlop;
    /**
     * Ensures header setup runs only on the first changed layout, when the header's height is
     * known.
     */
    private boolean laidOut;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !laidOut) {
            headerView = getChildAt(0);
            // Header height is only valid after measuring, which is why this runs in onLayout
            // rather than in the constructor.
            headerHiddenMargin = -(headerView.getHeight());
            headerLayoutParams = (MarginLayoutParams) headerView.getLayoutParams();
            headerLayoutParams.topMargin = headerHiddenMargin;
            headerView.setLayoutParams(headerLayoutParams);
            contentView = getChildAt(1);
            // Makes onTouch receive the content's own touch events, so an upward drag on the
            // content can push a visible header back up.
            contentView.setOnTouchListener(this);
            laidOut = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            downX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
            && ableToPullListener != null && ableToPullListener.canPull()) {
            float deltaY = event.getRawY() - downY;
            float deltaX = event.getRawX() - downX;
            // Steals the gesture only for a drag that goes downward and is more vertical than
            // horizontal, e.g. dy 30 and dx 10 intercepts, while dy -30 or dy 10 with dx 20 does
            // not; without an AbleToPullListener, or when it refuses, moves are never intercepted.
            return deltaY > 0 && Math.abs(deltaY) > Math.abs(deltaX);
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Release decides the outcome from the state left by the last move: 1 refreshes, 0
                // hides the header, and other states do nothing.
                if (state == 1) {
                    new RefreshTask().execute();
                } else if (state == 0) {
                    new ReturnToTopTask().execute();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger travel since the last down event, not yet a margin.
                int topMargin = (int)((event.getRawY() - downY));
                // Moves only once travel reaches touchSlop and the drag is downward or the header
                // is already partly shown.
                if ((topMargin > 0 || headerLayoutParams.topMargin > headerHiddenMargin)
                    && topMargin >= touchSlop) {
                    if (state == 2 || state == 3) {
                        break;
                    }
                    // State is taken from the margin set by the previous move, so it lags one
                    // event behind the new position.
                    if (headerLayoutParams.topMargin > 0) {
                        state = 1;
                    } else {
                        state = 0;
                    }
                    // Header follows half the travel, e.g. 200 px travel with a 120 px header
                    // gives 100 - 120 = -20, and 300 px gives 30, so the next move sets state 1.
                    headerLayoutParams.topMargin = topMargin / 2 + headerHiddenMargin;
                    headerView.setLayoutParams(headerLayoutParams);
                    notifyStateChanged();
                    return true;
                }
                // Below the slop the event is reported as unhandled without passing it to
                // LinearLayout.
                return consumed;
            default:
                break;
        }

        consumed = super.onTouchEvent(event);
        return consumed;
    }

    // Pushes the header back up when the content is dragged upwards while refreshing.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaY = event.getRawY() - downY;
            // Acts only while state is 2 or 3, the finger has moved up since the last down, and
            // part of the header is still visible; the header rises by half that distance.
            if ((state == 2 || state == 3) && deltaY < 0 && headerLayoutParams.topMargin > headerHiddenMargin) {
                headerLayoutParams.topMargin = (int)(headerLayoutParams.topMargin + deltaY / 2);
                if (headerLayoutParams.topMargin < headerHiddenMargin) {
                    headerLayoutParams.topMargin = headerHiddenMargin;
                    // Clamped at fully hidden, the state becomes STATE_DETACHED without notifying
                    // HeaderUpdateListener.
                    state = STATE_DETACHED;
                }
                headerView.setLayoutParams(headerLayoutParams);
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Runs ReturnToTopTask, which animates the header from its current margin to hidden and ends
     * in STATE_DETACHED.
     */
    public void startReturnToTop() {
        // Does nothing once state is already STATE_DETACHED.
        if (STATE_DETACHED != state) {
            new ReturnToTopTask().execute();
        }
    }

    /**
     * Sends the lastState and state pair and then records the current state, so calling twice with
     * no change reports the same value as old and new.
     */
    private void notifyStateChanged() {
        if (null != updateHeaderListener) {
            updateHeaderListener.onHeaderChanged(lastState, state);
        }
        lastState = state;
    }

    /**
     * Lets outside code set any state, for instance 2 or 3 to block pulling, and reports it at
     * once.
     */
    public void setState(int newState) {
        state = newState;
        notifyStateChanged();
    }

    public void setOnUpdateHeaderViewListener(HeaderUpdateListener updateHeaderListener) {
        this.updateHeaderListener = updateHeaderListener;
    }

    public void setOnAbleToPullListener(AbleToPullListener listener) {
        this.ableToPullListener = listener;
    }

    public void setOnPullToRefreshListener(PullToRefreshListener listener) {
        this.pullToRefreshListener = listener;
    }

    /**
     * RefreshTask calls this on its background thread once the header reaches margin 0.
     */
    public interface PullToRefreshListener {
        void onRefresh();
    }

    /**
     * Consulted on every intercepted move event to decide whether a downward drag may start a
     * pull.
     */
    public interface AbleToPullListener {
        public boolean canPull();
    }

    /**
     * Receives the previous and new state numbers.
     */
    public interface HeaderUpdateListener {
        void onHeaderChanged(int oldState, int newState);
    }

    class RefreshTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            // Set on the UI thread before the background loop starts, so further pull moves are
            // ignored during the animation.
            state = 2;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Slides the margin down in 20 px steps about every 6 ms, e.g. from 95 it publishes
            // 75, 55, 35, 15 and then 0.
            int topMargin = headerLayoutParams.topMargin;
            while (true) {
                long time = System.currentTimeMillis();
                topMargin -= 20;
                // The final 0 is published before breaking, so the header always ends exactly at
                // margin 0.
                if (topMargin <= 0) {
                    topMargin = 0;
                    publishProgress(topMargin);
                    break;
                }
                publishProgress(topMargin);
                // busy-wait about 6 ms between animation steps
                while (System.currentTimeMillis() - time < 6) {
                }
            }
            // onRefresh runs only after the header has been fully revealed.
            if (null != pullToRefreshListener) {
                pullToRefreshListener.onRefresh();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Listeners are notified before each margin step. The first step reports the change to
            // state 2.
            notifyStateChanged();
            headerLayoutParams.topMargin = values[0];
            headerView.setLayoutParams(headerLayoutParams);
        }
    }

    /**
     * Slides the header up to headerHiddenMargin in 20 px steps; the clamped final value is
     * returned rather than published, e.g. from 0 with -50 it publishes -20 and -40, then -60 is
     * clamped to -50 and applied in onPostExecute.
     */
    class ReturnToTopTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            int topMargin = headerLayoutParams.topMargin;
            while (true) {
                long time = System.currentTimeMillis();
                topMargin -= 20;
                if (topMargin <= headerHiddenMargin) {
                    topMargin = headerHiddenMargin;
                    break;
                }
                publishProgress(topMargin);
                // busy-wait about 6 ms between animation steps
                while (System.currentTimeMillis() - time < 6) {
                }
            }
            return topMargin;
        }

        @Override
        protected void onPostExecute(Integer topMargin) {
            finishReturn(topMargin);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            applyMargin(values);
        }

        protected void applyMargin(Integer... topMargine) {
            headerLayoutParams.topMargin = topMargine[0];
            headerView.setLayoutParams(headerLayoutParams);
        }

        /**
         * Applies the last margin on the UI thread, which ensures the header lands exactly at the
         * hidden position.
         */
        protected void finishReturn(Integer topMargine) {
            headerLayoutParams.topMargin = topMargine;
            headerView.setLayoutParams(headerLayoutParams);
            // State becomes STATE_DETACHED only after the final margin is set on the UI thread. No
            // listener is notified.
            state = STATE_DETACHED;
        }
    }
}
