/*
 * Keeps comment counts in ComicMoreActivity's item list in step with comments sent elsewhere. On
 * the sendcomment broadcast flagged as detail, it stores the broadcast's total in the order field
 * of the first item whose id matches wid.
 */
package com.cf.xinmanhua.onlinestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cf.xinmanhua.model.ChapterCatalog.Chapter;

class CommentBroadcastReceiver extends BroadcastReceiver
{
  final ComicMoreActivity activity;

  CommentBroadcastReceiver(ComicMoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("com.cf.xinmanhua.sendcomment"))
    {
      // Missing extras read as 0, so a broadcast without wid matches only an item with id 0.
      int comicId = intent.getIntExtra("wid", 0);
      int comments = intent.getIntExtra("comments", 0);
      if (intent.getBooleanExtra("detail", false) && this.activity.items != null)
      {
        // update the comment count of the matching item
        for (int k = 0; k < this.activity.items.size(); k++)
        {
          Chapter chapter = (Chapter)this.activity.items.get(k);
          if (chapter.id == comicId)
          {
            chapter.order = comments;
            return;
          }
        }
      }
    }
  }
}
