/*
 * Opens DetailActivity for a tapped recommended comic. The comic is taken from the ChapterInfo
 * stored as the view's tag, and its read flag is passed as "needUpdate".
 */
package com.jaldato.newcomics.reader;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.model.ChapterInfo;
import com.jaldato.newcomics.detail.DetailActivity;

class RecommendItemClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendItemClickListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onClick(View view) {
        // The tag must be a ChapterInfo; any other tag makes the cast throw.
        ChapterInfo chapterInfo = (ChapterInfo) view.getTag();
        Intent intent = new Intent(this.activity, DetailActivity.class);
        intent.putExtra("wid", chapterInfo.comicId);
        intent.putExtra("needUpdate", chapterInfo.read);
        this.activity.startActivity(intent);
    }
}
