/*
 * Opens the detail screen for one comic when its row is clicked; the adapter's context must be a
 * MoreComicActivity or the cast throws.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import com.cf.xinmanhua.model.ChapterInfo;

class ComicClickListener implements View.OnClickListener {

    final MoreComicAdapter adapter;
    private final ChapterInfo comic;

    ComicClickListener(MoreComicAdapter adapter, ChapterInfo comic){
        this.adapter = adapter;
        this.comic = comic;
    }

    @Override
    public void onClick(View v) {
        ((MoreComicActivity)adapter.context).openDetail(comic);
    }
}
