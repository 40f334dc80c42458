/*
 * Detail of a comic: groups of chapter nodes, volume sections holding ChapterInfo arrays, and an
 * extra section. Each node type extends ItemBase and passes a fixed value to its id.
 * syncReadStatus reconciles every volume's chapters with the review states in
 * AppBootstrap.databaseHelper. saveChapters writes those chapters back as HistoryItems in a single
 * batch.
 */
package com.cf.xinmanhua.model;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.HistoryItem;
import com.jaldato.newcomics.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComicDetail {
    public String title;
    public ChapterGroup[] groups;
    public VolumeSection[] volumes;
    public ExtraSection extra;

    /**
     * Passes its constructor argument to ItemBase's id and adds a level field.
     */
    public class BaseNode extends ItemBase {
        public int level;

        public BaseNode(int i) {
            super(i);
        }
    }

    /**
     * Passes 4 to ItemBase's id.
     */
    public class ChapterGroup extends BaseNode {
        public ChapterNode[] chapters;

        public ChapterGroup() {
            super(4);
        }
    }

    /**
     * Extends ItemBase directly, not BaseNode, so it has no level. It also passes 4.
     */
    public class ChapterNode extends ItemBase {
        public String url;
        public String title;

        public ChapterNode() {
            super(4);
        }
    }

    /**
     * Static, so it can be created without a ComicDetail, as ComicSyncData does. Passes 20 and
     * starts collapsed.
     */
    public static class VolumeDetail extends ItemBase {
        public boolean expanded;
        public int count;
        public String name;
        public String cover;
        public boolean finished;
        public ChapterInfo[] chapters;

        public VolumeDetail() {
            super(20);
            this.expanded = false;
        }
    }

    /**
     * Passes 1. header is created in the constructor, so it is non-null unless reassigned.
     */
    public class VolumeSection extends BaseNode {
        public int volumeId;
        public VolumeDetail header;
        public ChapterInfo[] chapters;

        public VolumeSection() {
            super(1);
            this.header = new VolumeDetail();
        }
    }

    /**
     * Passes 5 and starts collapsed.
     */
    public class ExtraSection extends BaseNode {
        public ExtraItem[] items;
        public boolean expanded;

        public ExtraSection() {
            super(5);
            this.expanded = false;
        }
    }

    public class ExtraItem {
        public int id;
        public String title;
        public String url;
    }

    /**
     * For each chapter of each volume, finds the review state stored under chapterInfo.comicId. If
     * the stored title equals chapterTitle, read becomes !reviewLast. If they differ and z is
     * false, the chapter takes the stored title and read becomes !reviewLast. If the stored title
     * is null, or z is true, read becomes true and the chapter's own title is written back to the
     * database.
     */
    public void syncReadStatus(boolean z) {
        // Loaded once and shared by all volumes; chapters with no matching non-null state keep
        // their read value.
        Map<Integer, DatabaseHelper.ReviewState> reviewStates = AppBootstrap.databaseHelper.loadReviewStates();
        if (this.volumes != null) {
            for (int i = 0; i < this.volumes.length; i++) {
                // Volumes whose chapters array is null are skipped.
                if (this.volumes[i].chapters != null) {
                    for (int i2 = 0; i2 < this.volumes[i].chapters.length; i2++) {
                        ChapterInfo chapterInfo = this.volumes[i].chapters[i2];
                        for (Map.Entry<Integer, DatabaseHelper.ReviewState> entry : reviewStates.entrySet()) {
                            int intValue = entry.getKey().intValue();
                            DatabaseHelper.ReviewState reviewState = entry.getValue();
                            if (reviewState == null || intValue != chapterInfo.comicId) {
                                continue;
                            }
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
        }
    }

    /**
     * Builds one HistoryItem per chapter of every volume and saves them in one call, passing z2
     * straight to saveMangaList.
     */
    public void saveChapters(boolean z, boolean z2) {
        List<HistoryItem> arrayList = new ArrayList<>();
        if (this.volumes != null) {
            for (int i = 0; i < this.volumes.length; i++) {
                if (this.volumes[i].chapters != null) {
                    for (int i2 = 0; i2 < this.volumes[i].chapters.length; i2++) {
                        HistoryItem historyItem = new HistoryItem();
                        ChapterInfo chapterInfo = this.volumes[i].chapters[i2];
                        historyItem.mangaId = chapterInfo.comicId;
                        historyItem.name = chapterInfo.comicName;
                        // When z is true or MyApplication.fullscreen is set, the chapter title is
                        // kept and reviewLast is true. Otherwise both are cleared.
                        if (MyApplication.fullscreen || z) {
                            historyItem.chapterTitle = chapterInfo.chapterTitle;
                            historyItem.reviewLast = true;
                        } else {
                            historyItem.chapterTitle = null;
                            historyItem.reviewLast = false;
                        }
                        historyItem.modifiedTime = chapterInfo.updateTime;
                        // A stored mtime that differs from the chapter's updateTime flags that
                        // comic for update before saving.
                        if (AppBootstrap.databaseHelper.getMangaMtime(historyItem.mangaId) != chapterInfo.updateTime) {
                            AppBootstrap.databaseHelper.setNeedUpdate(historyItem.mangaId, true);
                        }
                        historyItem.finishState = chapterInfo.finished;
                        arrayList.add(historyItem);
                    }
                }
            }
        }
        // Runs even when volumes is null, passing an empty list.
        AppBootstrap.databaseHelper.saveMangaList(arrayList, z2);
    }
}
