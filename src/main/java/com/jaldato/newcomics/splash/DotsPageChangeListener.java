/*
 * Page listener for the splash ViewPager that keeps the indicator dots in step with the selected
 * page. It writes the page into the activity's currentPage, resets the previously selected dot and
 * highlights the new one, yellow for page 0 and red for later pages. It hides the dot row on the
 * last page.
 */
package com.jaldato.newcomics.splash;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cf.xinmanhua.R;

class DotsPageChangeListener implements ViewPager.OnPageChangeListener
{
    final SplashActivity activity;

    DotsPageChangeListener(SplashActivity activity)
    {
        this.activity = activity;
        lastPosition = 0;
    }

    /**
     * Index of the dot that was highlighted last. It starts at 0 to match the yellow first dot
     * that setupDots creates.
     */
    private int lastPosition;

    @Override
    public void onPageScrollStateChanged(int value)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        activity.currentPage = position;
        activity.dotsLayout.getChildAt(lastPosition).setBackgroundResource(R.drawable.splashpage_unselected);
        activity.dotsLayout.getChildAt(position).setBackgroundResource(
                position == 0 ? R.drawable.splashpage_selected_yellow
                        : R.drawable.splashpage_selected_red);
        // With three pages, selecting page 2 hides the dots, and swiping back to page 1 shows them
        // again.
        if (activity.currentPage == activity.splashAds.entries.length - 1)
        {
            activity.dotsLayout.setVisibility(View.GONE);
        }
        else
        {
            activity.dotsLayout.setVisibility(View.VISIBLE);
        }
        lastPosition = position;
    }

}
