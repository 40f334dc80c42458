/*
 * Posted by LoadCallback one second after a successful load; it ends the activity's pull refresh.
 */
package com.cf.xinmanhua.onlinestore;

class RefreshRunnable
  implements Runnable
{
  final LoadCallback parent;

  RefreshRunnable(LoadCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    this.parent.parent.activity.stopRefresh();
  }
}
