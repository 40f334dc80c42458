/*
 * Click handler that ignores every click; buildGridRow attaches it to each newly inflated grid
 * row.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

class GridNoOpClickListener
  implements View.OnClickListener
{
  final StoreExpandableAdapter adapter;

  GridNoOpClickListener(StoreExpandableAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
  }
}
