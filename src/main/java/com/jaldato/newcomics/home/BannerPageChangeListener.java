/*
 * Keeps the banner's indicator dots in step with the ViewPager. On each page selection it stores
 * the page in the controller, puts the previously selected dot back to the normal drawable and
 * marks the new dot as selected.
 */
package com.jaldato.newcomics.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cf.xinmanhua.R;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Index of the dot last marked selected. It starts at 0, so the first selection resets dot 0.
     */
    private int currentPosition;

    final BannerController banner;

    BannerPageChangeListener(BannerController parent) {
        banner = parent;
        currentPosition = 0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        banner.setCurrentPage(position);
        if (banner.dotsLayout != null) {
            // Null checks cover a layout with fewer dots than pages, because getChildAt returns
            // null for an index out of range.
            View dotView = banner.dotsLayout.getChildAt(currentPosition);
            if (dotView != null) {
                dotView.setBackgroundResource(R.drawable.banner_paging_auto);
            }
            dotView = banner.dotsLayout.getChildAt(position);
            if (dotView != null) {
                dotView.setBackgroundResource(R.drawable.banner_paging_selected);
            }
        }
        currentPosition = position;
    }
}
