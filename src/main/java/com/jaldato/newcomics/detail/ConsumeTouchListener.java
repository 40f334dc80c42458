/*
 * Touch handler that swallows every touch on its view by returning true, so no touch event reaches
 * the view's own handling.
 */
package com.jaldato.newcomics.detail;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final DetailActivity activity;

    ConsumeTouchListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
