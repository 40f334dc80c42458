/*
 * Watches touches on the store's pull-to-refresh scroll view and aborts a refresh in progress when
 * the finger moves back up far enough, cancelling the last API request and stopping the refresh.
 * It returns true for every event.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.MotionEvent;

import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.XScrollView4PullRefresh;

class PullRefreshTouchListener
  implements XScrollView4PullRefresh.ScrollTouchListener
{
  final OnlineStoreActivity activity;

  PullRefreshTouchListener(OnlineStoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onCustomTouchEvent(MotionEvent event)
  {
    // The distance is a third of the travel from touch-down: moving up 45 pixels gives -15 and
    // passes the check, while 30 pixels gives -10 and does not.
    float f = (event.getY() - this.activity.scrollView.getTouchDownY()) / 3.0F;
    // an upward drag of more than 10 units cancels a pending refresh
    if ((event.getAction() == 2) && (f < 0.0F) && (MyApplication.pullRefreshing) && (Math.abs(f) > 10.0F))
    {
      if (ApiRequests.lastRequest != null)
        ApiRequests.lastRequest.cancel();
      this.activity.networkRetryHandler.removeCallbacks(null);
      this.activity.stopRefresh();
    }
    return true;
  }
}
