/*
 * Handles the result of the common-config request that LoadDataRunnable starts. Failure shows the
 * activity's load error. Success reloads the store data, sets the pull header's state and ends the
 * refresh one second later through RefreshRunnable.
 */
package com.cf.xinmanhua.onlinestore;

import com.jaldato.newcomics.api.ApiRequests;

class LoadCallback
  implements ApiRequests.ApiCallback
{
  final LoadDataRunnable parent;

  LoadCallback(LoadDataRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void onFailure()
  {
    this.parent.activity.showLoadError();
  }

  @Override
  public void onSuccess()
  {
    this.parent.activity.loadStoreData();
    this.parent.activity.scrollView.header.setState(3);
    this.parent.activity.timeoutHandler.removeCallbacks(null);
    this.parent.activity.networkRetryHandler.postDelayed(new RefreshRunnable(this), 1000L);
  }
}
