/*
 * Item click handler that only writes the clicked position to the log under the tag MainActivity;
 * it opens nothing and changes no state.
 */
package com.cf.xinmanhua.onlinestore;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class LogItemClickListener
  implements AdapterView.OnItemClickListener
{
  final OnlineStoreActivity activity;

  LogItemClickListener(OnlineStoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Log.i("MainActivity", "Position:" + position);
  }
}
