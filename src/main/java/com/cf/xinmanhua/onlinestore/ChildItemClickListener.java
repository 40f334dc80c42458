package com.cf.xinmanhua.onlinestore;

import android.view.View;

/**
 * The adapter's context must be an OnlineStoreActivity. Both the group and child indexes are fixed
 * when the row is bound.
 */
class ChildItemClickListener extends StoreExpandableAdapter.GroupChildClickListener
{
  final StoreExpandableAdapter adapter;

  ChildItemClickListener(StoreExpandableAdapter adapter, int groupIndex, int childIndex)
  {
    adapter.super(groupIndex, childIndex);
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
    ((OnlineStoreActivity)this.adapter.context).openChapter(this.groupIndex, this.childIndex);
  }
}
