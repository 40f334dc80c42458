/*
 * Opens a group's full listing by passing the group index captured at bind time to
 * OnlineStoreActivity.openGroupMore.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

class GroupMoreClickListener extends StoreExpandableAdapter.GroupClickListener
{
  final StoreExpandableAdapter adapter;

  GroupMoreClickListener(StoreExpandableAdapter adapter, int groupIndex)
  {
    adapter.super(groupIndex);
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
    ((OnlineStoreActivity)this.adapter.context).openGroupMore(this.groupIndex);
  }
}
