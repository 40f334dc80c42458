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
     * Every subclass must implement both hooks; this class adds no other behavior.
     */
    protected abstract void handleTouchEvent(MotionEvent ev);
    
    protected abstract void handleIntent(Intent intent);
    
}
