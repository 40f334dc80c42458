/*
 * Chapter list of one comic, kept in two lists selected by activeTab. The list methods sync each
 * entry against the review states in AppBootstrap.databaseHelper, write the active list back as
 * HistoryItems, and mark entries whose id matches a Favorite in the session's history list.
 * syncReadStatus and saveToBookshelf act only on the list chosen by activeTab. updateChapterTitle
 * and markPurchased act on both lists.
 */
package com.cf.xinmanhua.model;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.data.HistoryItem;
import com.jaldato.newcomics.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChapterListData {
    public List<ChapterEntry> ascChapters;
    public List<ChapterEntry> descChapters;
    /**
     * 0 selects ascChapters; any other value selects descChapters.
     */
    public int activeTab;
    public String comicName;
    public int comicId;

    /**
     * locked and purchased are boxed Booleans. The constructor sets both to false, so they are
     * null only if reassigned.
     */
    public class ChapterEntry {
        public int id;
        public int version;
        public int sortIndex;
        public String url;
        public String title;
        public int order;
        public String subtitle;
        public String tagLine;
        public String author;
        public int pageCount;
        public String cover;
        public Boolean locked;
        public Boolean purchased;

        public ChapterEntry() {
            this.locked = false;
            this.purchased = false;
        }
    }

    /**
     * Sets subtitle and locked to true on the first entry with the given id in ascChapters, then
     * on the first such entry in descChapters. Each list is searched on its own, and a missing id
     * changes nothing.
     */
    public void updateChapterTitle(int i, String str) {
        int i2 = 0;
        int i3 = 0;
        if (this.ascChapters != null) {
            for (i3 = 0; i3 < this.ascChapters.size(); i3++) {
                if (i == this.ascChapters.get(i3).id) {
                    this.ascChapters.get(i3).subtitle = str;
                    this.ascChapters.get(i3).locked = true;
                    break;
                }
            }
        }
        if (this.descChapters != null) {
            while (i2 < this.descChapters.size()) {
                if (i == this.descChapters.get(i2).id) {
                    this.descChapters.get(i2).subtitle = str;
                    this.descChapters.get(i2).locked = true;
                    return;
                }
                i2++;
            }
        }
    }

    /**
     * For each entry of the active list, finds the review state stored under the entry's id and
     * applies one of three rules. If the stored title equals the subtitle, locked becomes
     * !reviewLast. If they differ and z is false, the entry takes the stored title and locked
     * becomes !reviewLast. Otherwise, when the stored title is null or z is true, locked becomes
     * true and the entry's subtitle is written to the database. Example: entry 7 has subtitle "Ch
     * 10" and the stored state is "Ch 12" with reviewLast false. With z false, the entry gets "Ch
     * 12" and locked true. With z true, locked is true and "Ch 10" is stored.
     */
    public void syncReadStatus(boolean z) {
        List<ChapterEntry> list = this.activeTab == 0 ? this.ascChapters : this.descChapters;
        if (list != null) {
            // Loaded once per call and reused for every entry. Entries whose id has no state, or
            // whose state is null, are left untouched.
            Map<Integer, DatabaseHelper.ReviewState> loadReviewStates = AppBootstrap.databaseHelper.loadReviewStates();
            for (int i = 0; i < list.size(); i++) {
                ChapterEntry chapterEntry = list.get(i);
                for (Map.Entry<Integer, DatabaseHelper.ReviewState> entry : loadReviewStates.entrySet()) {
                    int intValue = entry.getKey().intValue();
                    DatabaseHelper.ReviewState reviewState = entry.getValue();
                    if (reviewState == null || intValue != chapterEntry.id) {
                        continue;
                    }
                    if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(chapterEntry.subtitle) == 0) {
                        chapterEntry.locked = !reviewState.reviewLast;
                    } else if (!z && reviewState.chapterTitle != null) {
                        chapterEntry.locked = !reviewState.reviewLast;
                        chapterEntry.subtitle = reviewState.chapterTitle;
                    } else {
                        chapterEntry.locked = true;
                        AppBootstrap.databaseHelper.setChapterTitle(intValue, chapterEntry.subtitle);
                    }
                    // At most one state is applied per entry, since map keys are unique.
                    break;
                }
            }
        }
    }

    /**
     * Turns each entry of the active list into a HistoryItem and saves the whole batch with a
     * single saveMangaList call. When the list is null, nothing is saved.
     */
    public void saveToBookshelf() {
        List<ChapterEntry> list = this.activeTab == 0 ? this.ascChapters : this.descChapters;
        if (list != null) {
            List<HistoryItem> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ChapterEntry chapterEntry = list.get(i);
                HistoryItem historyItem = new HistoryItem();
                historyItem.mangaId = chapterEntry.id;
                historyItem.name = chapterEntry.title;
                historyItem.chapterTitle = chapterEntry.subtitle;
                // An entry that is not locked is saved as reviewLast true.
                historyItem.reviewLast = !chapterEntry.locked;
                historyItem.modifiedTime = chapterEntry.version;
                // A stored mtime that differs from the entry's version flags that id for update
                // before the batch is saved.
                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem.mangaId) != chapterEntry.version) {
                    AppBootstrap.databaseHelper.setNeedUpdate(historyItem.mangaId, true);
                }
                historyItem.finishState = chapterEntry.order;
                arrayList.add(historyItem);
            }
            AppBootstrap.databaseHelper.saveMangaList(arrayList, true);
        }
    }

    /**
     * Does nothing when the session's history list is null, so flags keep their earlier values.
     * Otherwise each entry in both lists is reset to false and set true only if some history
     * element, cast to Favorite, has a comicId equal to the entry id.
     */
    public void markPurchased() {
        if (AppHolder.getSession().getHistoryList() != null) {
            int i;
            if (this.ascChapters != null) {
                for (i = 0; i < this.ascChapters.size(); i++) {
                    this.ascChapters.get(i).purchased = Boolean.valueOf(false);
                    for (int i2 = 0; i2 < AppHolder.getSession().getHistoryList().size(); i2++) {
                        if (this.ascChapters.get(i).id == ((Favorite) AppHolder.getSession().getHistoryList().get(i2)).comicId) {
                            this.ascChapters.get(i).purchased = Boolean.valueOf(true);
                            break;
                        }
                    }

                }
            }
            if (this.descChapters != null) {
                for (i = 0; i < this.descChapters.size(); i++) {
                    this.descChapters.get(i).purchased = Boolean.valueOf(false);
                    for (int i3 = 0; i3 < AppHolder.getSession().getHistoryList().size(); i3++) {
                        if (this.descChapters.get(i).id == ((Favorite) AppHolder.getSession().getHistoryList().get(i3)).comicId) {
                            this.descChapters.get(i).purchased = Boolean.valueOf(true);
                            break;
                        }
                    }
                }
            }
        }
    }
}
