/*
 * Sync result for a flat array of ChapterInfo plus a VolumeDetail and status fields.
 * syncReadStatus matches each chapter to the review states in AppBootstrap.databaseHelper by
 * comicId and sets read and the title. saveChapters turns the same array into HistoryItems and
 * stores them in one batch.
 */
package com.cf.xinmanhua.model;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.HistoryItem;
import com.jaldato.newcomics.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComicSyncData {
    public ChapterInfo[] chapters;
    public ComicDetail.VolumeDetail detail;
    public int status;
    public int count;
    public long syncTime;

    /**
     * Loads every review state once, then for each chapter uses the state stored under its
     * comicId; a missing or null state leaves the chapter unchanged. At most one state applies per
     * chapter.
     */
    public void syncReadStatus(boolean z) {
        Map<Integer, DatabaseHelper.ReviewState> reviewStates = AppBootstrap.databaseHelper.loadReviewStates();
        if (this.chapters != null) {
            for (int i = 0; i < this.chapters.length; i++) {
                ChapterInfo chapterInfo = this.chapters[i];
                for (Map.Entry<Integer, DatabaseHelper.ReviewState> entry : reviewStates.entrySet()) {
                    int intValue = entry.getKey().intValue();
                    DatabaseHelper.ReviewState reviewState = entry.getValue();
                    if (reviewState == null || intValue != chapterInfo.comicId) {
                        continue;
                    }
                    // Titles match, so only read is taken from the state, as !reviewLast.
                    if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(chapterInfo.chapterTitle) == 0) {
                        chapterInfo.read = !reviewState.reviewLast;
                    } else if (!z && reviewState.chapterTitle != null) {
                        chapterInfo.read = !reviewState.reviewLast;
                        chapterInfo.chapterTitle = reviewState.chapterTitle;
                    } else {
                        chapterInfo.read = true;
                        AppBootstrap.databaseHelper.setChapterTitle(intValue, chapterInfo.chapterTitle);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Does the same work as ComicDetail.saveChapters on the flat chapters array; z2 is passed
     * through to saveMangaList.
     */
    public void saveChapters(boolean z, boolean z2) {
        List<HistoryItem> arrayList = new ArrayList<>();
        if (this.chapters != null) {
            for (int i = 0; i < this.chapters.length; i++) {
                HistoryItem historyItem = new HistoryItem();
                ChapterInfo chapterInfo = this.chapters[i];
                historyItem.mangaId = chapterInfo.comicId;
                historyItem.name = chapterInfo.comicName;
                // z or MyApplication.fullscreen keeps the title with reviewLast true. Otherwise
                // the title is null and reviewLast is false.
                if (MyApplication.fullscreen || z) {
                    historyItem.chapterTitle = chapterInfo.chapterTitle;
                    historyItem.reviewLast = true;
                } else {
                    historyItem.chapterTitle = null;
                    historyItem.reviewLast = false;
                }
                historyItem.modifiedTime = chapterInfo.updateTime;
                // A stored mtime that differs from updateTime marks the comic as needing an
                // update.
                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem.mangaId) != chapterInfo.updateTime) {
                    AppBootstrap.databaseHelper.setNeedUpdate(historyItem.mangaId, true);
                }
                historyItem.finishState = chapterInfo.finished;
                arrayList.add(historyItem);
            }
        }
        // Called even when chapters is null, with an empty list.
        AppBootstrap.databaseHelper.saveMangaList(arrayList, z2);
    }
}
