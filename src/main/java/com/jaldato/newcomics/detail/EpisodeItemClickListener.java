/*
 * Chapter list click handler: an unpaid chapter goes to the order check. A paid one opens at once,
 * unless page mode is 0, the screen is not full screen and the chapter is not downloaded; in that
 * case a continue dialog asks first.
 */
package com.jaldato.newcomics.detail;

import android.view.View;
import android.widget.AdapterView;

import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Display;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final DetailActivity activity;

    EpisodeItemClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chapter is looked up by list position, so chapters must follow the adapter's order.
        DownloadItem chapter = activity.chapters.get(position);

        if (!activity.comicInfo.permission.isChapterPaid(chapter.chapterId)) {
            activity.startOrderCheck(chapter.chapterId, chapter.getImageUrl());
        } else {
            boolean isdl = DetailActivity.isChapterDownloaded(activity.workId, chapter.chapterId);

            if (ApiConfig.pageMode == 0
                    && !Display.ScreenConfig.fullScreen && !isdl) {
                // The first button does nothing; the second opens the same position.
                DialogHelper.showContinueDialog(activity,
                        new NoOpClickListener(this),
                        new EpisodeLockClickListener(this, activity, position),
                        null);
            } else {
                activity.openChapterAt(position);
            }
        }
    }
}
