package com.cf.xinmanhua.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

/**
 * 抽象类，用来响应广播消息 
 *
 */
public abstract class BroadcastFragment extends Fragment {

    /**
     * Every subclass must implement both hooks.
     */
    protected abstract void handleTouchEvent(MotionEvent ev);
    
    protected abstract void handleIntent(Intent intent);

    /** The account screen hands each touch to the page on show. */
    public void onScroll(MotionEvent ev) {
        handleTouchEvent(ev);
    }

    /** Reloads the page's data; pages that show data override it. */
    public void refreshData() {
    }
    
}
