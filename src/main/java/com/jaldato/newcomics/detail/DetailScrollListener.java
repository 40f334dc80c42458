/*
 * Scroll callback for the detail page that swaps between normal and floating tabs once the scroll
 * passes the tab row's top, and fades a shade in as the page scrolls.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ObservableScrollView;

class DetailScrollListener implements ObservableScrollView.ScrollChangedListener {
    final DetailActivity activity;

    DetailScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        View tabView = activity.findViewById(R.id.tabview_layout);
        int scrollY = scrollView.getScrollY();
        int barTop = tabView.getTop();

        // The visibility checks mean showHoverTabs and showNormalTabs run only when the state
        // flips, not on every scroll step.
        if (scrollY > barTop) {
            if (activity.tabLayoutHover.getVisibility() != View.VISIBLE) {
                activity.showHoverTabs();
            }
        } else {
            if (activity.tabLayoutHover.getVisibility() == View.VISIBLE) {
                activity.showNormalTabs();
            }
        }

        float height = activity.getResources().getDimension(R.dimen.logo_height) / 10.0F;
        // The two divisions by 10 cancel, so alpha is scroll over logo height: with a 300 px logo
        // height, scrolling 150 px gives 30, then 0.5.
        float alpha = (float) scrollView.getScrollY() / height / 10.0F;
        activity.transparencyShade.setAlpha(alpha);

        return true;
    }
}
