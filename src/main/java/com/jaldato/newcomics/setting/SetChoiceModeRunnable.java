/*
 * Runs on the activity's handler to put the chapter list into multiple-choice mode (2), then
 * refreshes the adapter so the rows redraw for that mode.
 */
package com.jaldato.newcomics.setting;

class SetChoiceModeRunnable
  implements Runnable
{
  final PullRefreshListener listener;

  SetChoiceModeRunnable(PullRefreshListener paramPullRefreshListener)
  {
    this.listener = paramPullRefreshListener;
  }

  @Override
  public void run()
  {
    this.listener.activity.listView.setChoiceMode(2);
    this.listener.activity.adapter.notifyDataSetChanged();
  }
}
