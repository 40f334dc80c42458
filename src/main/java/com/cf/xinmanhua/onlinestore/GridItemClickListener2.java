/*
 * Handles a tap on a limited-free grid cell. Inside OnlineStoreActivity it opens the comic by grid
 * position; in any other host it starts DetailActivity for the comic's id and expects a result.
 */
package com.cf.xinmanhua.onlinestore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.model.ChapterCatalog;
import com.jaldato.newcomics.detail.DetailActivity;

class GridItemClickListener2 extends LimitedFreeAdapter.IndexClickListener {
    final LimitedFreeAdapter adapter;
    private final ChapterCatalog.Tag comic;

    GridItemClickListener2(LimitedFreeAdapter outer, LimitedFreeAdapter adapter2,
                           int indx, ChapterCatalog.Tag work) {
        outer.super(indx);
        this.adapter = adapter2;
        comic = work;
    }

    @Override
    public void onClick(View view) {
        // Any other host must be an Activity for the cast below to work; request code 1 identifies
        // the result in that host's onActivityResult.
        if (!(adapter.context instanceof OnlineStoreActivity)) {
            Intent intent = new Intent(adapter.context, DetailActivity.class);
            intent.putExtra("wid", comic.id);
            ((Activity) adapter.context).startActivityForResult(intent, 1);
        } else {
            // 点击限免的gridview
            ((OnlineStoreActivity) adapter.context).openComicFromGrid(position);
        }
    }
}
