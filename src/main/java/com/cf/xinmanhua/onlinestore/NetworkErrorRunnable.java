/*
 * Handles a network error by cancelling the last API request if there is one, stopping the pull
 * refresh and showing a toast asking the user to check network settings.
 */
package com.cf.xinmanhua.onlinestore;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;

class NetworkErrorRunnable
  implements Runnable
{
  final OnlineStoreActivity activity;

  NetworkErrorRunnable(OnlineStoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (ApiRequests.lastRequest != null)
      ApiRequests.lastRequest.cancel();
    this.activity.stopRefresh();
    CustomToast.getInstance(this.activity, "网络错误，请检查网络设置", 0).show(true, R.drawable.toast_jb);
  }
}
