/*
 * Reacts to each scroll of the home view. Past hoverDistance it switches the title bar to the
 * solid background and shows the sticky week bar. It also fades the shade view over the banner
 * height and tells the activity which day is in view.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.XScrollView4PullRefresh;

class HeaderScrollListener implements XScrollView4PullRefresh.ScrollChangedListener {

    final HomeActivity activity;

    HeaderScrollListener(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public boolean onCustomScrollChanged(XScrollView4PullRefresh scrollView, int l, int t, int oldl, int oldt) {
        if (activity.scrollView.getScrollY() > activity.hoverDistance) {
            activity.titleBar.setBackgroundResource(R.drawable.home_topbannersolid);
            // The visibility checks stop show and hide from running again on every scroll event.
            if (activity.weekHoverLayout.getVisibility() != View.VISIBLE) {
                activity.showWeekHover();
            }
        } else {
            activity.titleBar.setBackgroundResource(R.drawable.home_topbanner);
            if (activity.weekHoverLayout.getVisibility() == View.VISIBLE) {
                activity.hideWeekHover();
            }
        }

        // The two steps reduce to scrollY / bannerHeight. With a 400 px banner and a scroll of
        // 100, dis is 40 and alpha is 100/40/10 = 0.25. Alpha passes 1 once the scroll exceeds the
        // banner height.
        float dis = activity.bannerLayout.getHeight() / 10f;
        float alpha = scrollView.getScrollY() / dis / 10f;
        activity.shadeView.setAlpha(alpha);

        int scrollY = activity.scrollView.getScrollY();
        activity.scrollToDay(scrollY);

        return true;
    }
}
