/*
 * Adjusts touch delivery in a DrawerLayout. Multi-pointer events that arrive while interception is
 * disallowed are dispatched with interception briefly allowed, and then the flag is restored. When
 * the right drawer is not in lock mode 1, each move is rewritten to carry the X of the last down,
 * so only vertical travel reaches the layout and its children.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

public class HackyDrawerLayout extends DrawerLayout {
	public HackyDrawerLayout(Context context) {
		super(context);
	}

	public HackyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	float downX;
    float downY;

    private boolean disallowIntercept = false;
    // 记录是否禁止父控件拦截事件，多指触控时会临时放开
    @Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        boolean retval;
        
        if (event.getPointerCount() > 1 && disallowIntercept) {
            // 多指触控时临时允许拦截事件，分发后恢复
            requestDisallowInterceptTouchEvent(false);
            retval = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
        } else if (getDrawerLockMode(Gravity.RIGHT) == 1) {
        	retval = super.dispatchTouchEvent(event);
        } else {
            int ptr = event.getAction() & MotionEvent.ACTION_MASK;
        	switch(ptr){
        	case MotionEvent.ACTION_DOWN:  // 记录按下位置，移动时固定X坐标
        		downX = event.getX(0);  
        		downY = event.getY(0);
        		break;
    		case MotionEvent.ACTION_MOVE:  
    			// Only the first pointer's Y is kept; downX comes from the last ACTION_DOWN and is
    			// 0 before any down.
    			event.setLocation(downX, event.getY(0));
    			break;
    		default:
    			break;
        	}
            retval = super.dispatchTouchEvent(event);
        }
        return retval;
    }
}
