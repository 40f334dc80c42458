/*
 * Opens the tapped cell's chapter through OnlineStoreActivity.openChapter, using the adapter's
 * group index and the position captured at bind time.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

class GridItemClickListener extends GridChildAdapter.GridPositionClickListener
{
  final GridChildAdapter adapter;

  GridItemClickListener(GridChildAdapter adapter, int position)
  {
    adapter.super(position);
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view)
  {
    ((OnlineStoreActivity)this.adapter.context).openChapter(this.adapter.groupIndex, this.position);
  }
}
