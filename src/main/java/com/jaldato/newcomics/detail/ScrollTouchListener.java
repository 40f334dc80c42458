/*
 * Touch callback on the detail scroll view that calls smoothScrollBy(0, 0) on each event and
 * returns false, so the view still processes the touch.
 */
package com.jaldato.newcomics.detail;

import android.view.MotionEvent;

import com.jaldato.newcomics.common.ObservableScrollView;

class ScrollTouchListener implements ObservableScrollView.TouchEventListener {
    final DetailActivity activity;

    ScrollTouchListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        event.getAction();
        activity.scrollView.smoothScrollBy(0, 0);
        return result;
    }
}
