/*
 * Watches touches on the home pull-refresh scroll view. An upward drag during a refresh cancels
 * the pending request. A downward pull that starts at the top fades the title bar out, and a
 * release with no refresh running fades it back in.
 */
package com.jaldato.newcomics.home;

import android.view.MotionEvent;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.XScrollView4PullRefresh;

class PullTouchListener implements XScrollView4PullRefresh.ScrollTouchListener {

    final HomeActivity activity;

    PullTouchListener(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public boolean onCustomTouchEvent(MotionEvent ev) {
        // delY is a third of the finger's travel since touch-down, and it is positive when
        // dragging down.
        float delY = (ev.getY() - activity.scrollView.getTouchDownY()) / 3;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (delY < 0) {
                // 上滑超过10个像素时取消当前请求
                if (delY < 0 && MyApplication.pullRefreshing && Math.abs(delY) > 10) {
                    if (ApiRequests.lastRequest != null) {
                        ApiRequests.lastRequest.cancel();
                    }
                    activity.networkHandler.removeCallbacks(null);
                    activity.hideBannerAfterError();
                }
            }

            // Only pulls that began with the view scrolled to the top change the title bar.
            if (activity.scrollView.getScrollYWithActionDown() == 0 && delY > 0) {
                int pullUpdateDeltaY = (int) activity.getResources().getDimension(R.dimen.pullupdate_deltay);
                if (delY <= pullUpdateDeltaY) {
                    // Alpha falls linearly with the pull. If pullUpdateDeltaY is 100 and delY is
                    // 25, the alpha is (−25+100)/100 = 0.75. At 100 or more the bar is fully
                    // hidden.
                    float percentage = (-delY + pullUpdateDeltaY) / pullUpdateDeltaY;
                    activity.titleBar.setAlpha(percentage);
                } else {
                    activity.titleBar.setAlpha(0);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A refresh that is still running keeps the bar as it is. Otherwise the release
            // restores it.
            if (!MyApplication.pullRefreshing
                    && activity.scrollView.getScrollYWithActionDown() == 0 && delY > 0) {
                activity.fadeInTitleBar();
            }
        }
        return true;
    }
}
