/*
 * Starts the activity's timeout, then requests the common config with a LoadCallback that reports
 * back to this activity.
 */
package com.cf.xinmanhua.onlinestore;

import com.jaldato.newcomics.api.ApiRequests;

class LoadDataRunnable
  implements Runnable
{
  final OnlineStoreActivity activity;

  LoadDataRunnable(OnlineStoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.startTimeout();
    ApiRequests.requestCommonConfigWithCallback(new LoadCallback(this));
  }
}
