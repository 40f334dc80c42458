/*
 * Handles a tap on a child row of the store list by taking the chapter at that group and child
 * index from the activity's groups and opening its detail by chapter id.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;
import android.widget.ExpandableListView;

import com.cf.xinmanhua.model.ChapterCatalog.Chapter;

class ChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final OnlineStoreActivity activity;

  ChildClickListener(OnlineStoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    Chapter chapter = this.activity.groups[groupPosition].chapters.get(childPosition);
    if (chapter != null)
    {
      int i = chapter.id;
      this.activity.openDetailById(i);
    }
    // Returning true marks the click as handled, even when no chapter was found.
    return true;
  }
}
