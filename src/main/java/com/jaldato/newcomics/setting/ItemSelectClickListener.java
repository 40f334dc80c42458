/*
 * Handles a tap on a chapter row. In multiple-choice mode it toggles the row's checked state and
 * updates the activity's selection state; otherwise it opens the chapter by its id.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class ItemSelectClickListener
  implements View.OnClickListener
{
  final DetailDownloadMgrActivity.DetailAdapter adapter;
  private final int position;
  private final int itemId;

  ItemSelectClickListener(DetailDownloadMgrActivity.DetailAdapter paramDetailAdapter, int paramInt1, int paramInt2)
  {
    this.adapter = paramDetailAdapter;
    this.position = paramInt1;
    this.itemId = paramInt2;
  }

  @Override
  public synchronized void onClick(View paramView)
  {
    // Choice mode 2 is ListView.CHOICE_MODE_MULTIPLE.
    if (this.adapter.activity.listView.getChoiceMode() == 2)
    {
      // ignore a repeated click on the same row within 320 ms
      if ((this.position != this.adapter.activity.lastClickedPosition) || (System.currentTimeMillis() - this.adapter.activity.lastClickTime >= 320L))
      {
        // For example, a click on row 3 at time 1000 followed by another at 1200 ignores the
        // second click, while a click on row 4 at 1200 goes through.
        boolean bool = this.adapter.activity.listView.getCheckedItemPositions().get(this.position);
        this.adapter.activity.listView.setItemChecked(this.position, bool ^ true);
        this.adapter.activity.updateSelectionState();
        this.adapter.activity.lastClickedPosition = this.position;
        this.adapter.activity.lastClickTime = System.currentTimeMillis();
      }
    }
    else
    {
      this.adapter.activity.openChapter(this.itemId);
    }
  }
}
