/*
 * A ViewPager that can be locked to ignore all touch input, and that logs and swallows
 * IllegalArgumentException thrown while intercepting touches, reporting no interception.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean locked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!locked) return super.onTouchEvent(event);
        return false;
    }

    /**
     * While locked, both touch methods return false, so swiping no longer changes pages.
     */
    public void setLocked(boolean l) {
        locked = l;
    }
}
