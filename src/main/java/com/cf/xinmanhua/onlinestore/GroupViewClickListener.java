/*
 * Click handler with an empty onClick, attached by getGroupView to each newly inflated group
 * header.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

class GroupViewClickListener
  implements View.OnClickListener
{
  final StoreExpandableAdapter adapter;

  GroupViewClickListener(StoreExpandableAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
  }
}
