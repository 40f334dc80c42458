/*
 * Holds one group of comics from a listing: an item array, a tag array and an optional section
 * with its own tags, plus methods that tie them to local history. markFavorites and
 * markSectionFavorites mark those of the first six tags whose id appears in the session history
 * list. saveAll turns every item and tag into a HistoryItem, flags comics whose stored mtime
 * differs, and saves the list in one call. syncFavoriteState copies stored review states back onto
 * matching items and tags, or writes current titles to the store. saveAll and syncFavoriteState
 * use the database helper on AppBootstrap, which must be set before they run.
 */
package com.jaldato.newcomics.data;

import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterCatalog.Tag;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.util.DatabaseHelper.ReviewState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComicGroup
{
        public ComicSection section;

        public ComicItem[] items;
        public Tag[] chapters;
        public String name;

        public boolean hasChapters()
        {
                // True only for a non-null tag array with at least one element.
                return this.chapters != null && 1 <= this.chapters.length;
        }
        public boolean hasSectionChapters()
        {
                // Checks section, then its array, then length, so a missing section gives false
                // instead of throwing.
                return this.section != null && this.section.chapters != null && 1 <= this.section.chapters.length;
        }

        // 最多处理前 6 个
        public static int countLimit(Tag[] chapters)
        {
                // Example: lengths 0 to 5 pass through unchanged, a length of 9 gives 6, and null
                // gives 0.
                return chapters == null ? 0 : (chapters.length < 6 ? chapters.length : 6);
        }

        public void markFavorites()
        {
                if (!hasChapters()) {
                        return;
                }
                markFavoriteItems(this.chapters);
        }

        public void markSectionFavorites()
        {
                // Nothing to mark when the section or its tags are missing or empty.
                if (!hasSectionChapters()) {
                        return;
                }
                markFavoriteItems(this.section.chapters);
        }

        private void markFavoriteItems(Tag[] args)
        {
                // Only the first countLimit(args) tags are reset and rechecked, so tags at index 6
                // and beyond keep whatever selected value they had.
                for (int i = 0, count = countLimit(args); i < count; i++) {
                        // Cleared first so a tag no longer in history loses its mark; when the
                        // history list is null, each checked tag ends up unselected.
                        args[i].selected = false;
                        if (AppHolder.getSession().getHistoryList() == null) {
                                continue;
                        }
                        for (int j = 0; j < AppHolder.getSession().getHistoryList().size(); j++) {
                                // Each history entry is cast to Favorite and compared on comicId;
                                // the first match sets selected and ends the inner scan. With at
                                // most 6 tags, the work is at most 6 times the history size.
                                if (args[i].id == ((Favorite)AppHolder.getSession().getHistoryList().get(j)).comicId) {
                                        args[i].selected = true;
                                        break;
                                }
                        }
                }
        }

        public void saveAll(boolean b, boolean b2)
        {
                // b, like MyApplication.fullscreen, makes the chapter titles be kept, and b2 is
                // passed straight to saveMangaList. Items come first, then tags, then section
                // tags, so an id present in several arrays yields several HistoryItems in that
                // order.
                List<HistoryItem> list = new ArrayList<HistoryItem>();
                if (this.items != null) {
                        for (int i = 0; i < this.items.length; ++i) {
                                ComicItem item = this.items[i];
                                HistoryItem historyItem = new HistoryItem();
                                historyItem.mangaId = item.id;
                                historyItem.name = item.name;
                                // The chapter title is kept only when fullscreen or b is set;
                                // otherwise it is explicitly cleared.
                                if (MyApplication.fullscreen || b) {
                                        historyItem.chapterTitle = item.cover ;
                                        historyItem.reviewLast = true;
                                } else {
                                        historyItem.reviewLast = false;
                                        historyItem.chapterTitle = null;
                                }
                                historyItem.modifiedTime = item.updatedAt;
                                // A stored mtime that differs from updatedAt flags the comic for
                                // update before the save. Stored 100 against updatedAt 120 sets
                                // the flag, while equal values leave it as it was, since the flag
                                // is never cleared here.
                                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem.mangaId) != item.updatedAt) {
                                        AppBootstrap.databaseHelper.setNeedUpdate(historyItem.mangaId, true);
                                }
                                // Item flags are stored as weekday and style as finishState.
                                historyItem.weekday = item.flags;
                                historyItem.finishState = item.style;
                                list.add(historyItem);
                        }
                }
                if (this.chapters != null) {
                        for (int j = 0; j < this.chapters.length; ++j) {
                                Tag tag = this.chapters[j];
                                HistoryItem historyItem2 = new HistoryItem();
                                historyItem2.mangaId = tag.id;
                                historyItem2.name = tag.name;
                                if (MyApplication.fullscreen || b) {
                                        // Tags use color as their chapter title where items use
                                        // cover.
                                        historyItem2.chapterTitle = tag.color;
                                        historyItem2.reviewLast = true;
                                } else {
                                        historyItem2.reviewLast = false;
                                        historyItem2.chapterTitle = null;
                                }
                                // For tags, count serves as the mtime, both when stored and
                                // when compared.
                                historyItem2.modifiedTime = tag.count;
                                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem2.mangaId) != tag.count) {
                                        AppBootstrap.databaseHelper.setNeedUpdate(historyItem2.mangaId, true);
                                }
                                // Tags set no weekday; sortOrder is stored as finishState.
                                historyItem2.finishState = tag.sortOrder;
                                list.add(historyItem2);
                        }
                }
                // Section tags get exactly the same mapping as the group's own tags.
                if (hasSectionChapters()) {
                        for (int k = 0; k < this.section.chapters.length; ++k) {
                                Tag tag2 = this.section.chapters[k];
                                HistoryItem historyItem3 = new HistoryItem();
                                historyItem3.mangaId = tag2.id;
                                historyItem3.name = tag2.name;
                                if (MyApplication.fullscreen || b) {
                                        historyItem3.chapterTitle = tag2.color;
                                        historyItem3.reviewLast = true;
                                } else {
                                        historyItem3.reviewLast = false;
                                        historyItem3.chapterTitle = null;
                                }
                                historyItem3.modifiedTime = tag2.count;
                                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem3.mangaId) != tag2.count) {
                                        AppBootstrap.databaseHelper.setNeedUpdate(historyItem3.mangaId, true);
                                }
                                historyItem3.finishState = tag2.sortOrder;
                                list.add(historyItem3);
                        }
                }
                // One save call covers the whole list, and it is made even when the list is empty.
                AppBootstrap.databaseHelper.saveMangaList(list, b2);
        }

        public void syncFavoriteState(boolean b)
        {
                // For each stored review state, the matching item, tag and section tag are found
                // by id and the three-way rule below is applied. Example: stored title "Ch 5" with
                // reviewLast false, and current title "Ch 6". With b false, the object gets read
                // or visible true and takes "Ch 5". With b true, it is set true and "Ch 6" is
                // written to the store instead.
                for (Map.Entry<Integer, ReviewState> entry : AppBootstrap.databaseHelper.loadReviewStates().entrySet()) {
                        int intValue = entry.getKey();
                        ReviewState reviewState = entry.getValue();
                        // Null states are skipped, so their ids leave every object unchanged.
                        if (reviewState != null) {
                                if (this.items != null) {
                                        for (int i = 0; i < this.items.length; ++i) {
                                                ComicItem comicItem = this.items[i];
                                                // Only the first item with this id is updated; break
                                                // leaves later duplicates as they were, but the tag
                                                // loops below still run for the same id.
                                                if (comicItem != null && intValue == comicItem.id) {
                                                        // If the stored title equals the current chapter title (cover),
                                                        // only read changes. compareTo requires
                                                        // cover to be non-null whenever a stored title
                                                        // exists.
                                                        if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(comicItem.cover) == 0) {
                                                                comicItem.read = !reviewState.reviewLast;
                                                                break;
                                                        }
                                                        if (!b && reviewState.chapterTitle != null) {
                                                                comicItem.read = !reviewState.reviewLast;
                                                                comicItem.cover = reviewState.chapterTitle;
                                                                break;
                                                        }
                                                        // Also reached when no title is stored, whatever b
                                                        // is. The current chapter title (cover) becomes the stored
                                                        // title.
                                                        comicItem.read = true;
                                                        AppBootstrap.databaseHelper.setChapterTitle(intValue, comicItem.cover);
                                                        break;
                                                }
                                        }
                                }
                                // Same three-way rule as for items, applied to the tag's chapter title (color).
                                if (this.chapters != null) {
                                        for (int j = 0; j < this.chapters.length; ++j) {
                                                Tag tag = this.chapters[j];
                                                // Null tags are skipped, and only the first tag with
                                                // this id is handled.
                                                if (tag != null && intValue == tag.id) {
                                                        if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(tag.color) == 0) {
                                                                tag.visible = !reviewState.reviewLast;
                                                                break;
                                                        }
                                                        if (!b && reviewState.chapterTitle != null) {
                                                                tag.visible = !reviewState.reviewLast;
                                                                tag.color = reviewState.chapterTitle;
                                                                break;
                                                        }
                                                        tag.visible = true;
                                                        AppBootstrap.databaseHelper.setChapterTitle(intValue, tag.color);
                                                        break;
                                                }
                                        }
                                }
                                // Section tags get the same rule again; hasSectionChapters makes a
                                // missing section or an empty array a no-op.
                                if (hasSectionChapters()) {
                                        for (int k = 0; k < this.section.chapters.length; ++k) {
                                                Tag tag2 = this.section.chapters[k];
                                                if (tag2 != null && intValue == tag2.id) {
                                                        if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(tag2.color) == 0) {
                                                                tag2.visible = !reviewState.reviewLast;
                                                                break;
                                                        }
                                                        if (!b && reviewState.chapterTitle != null) {
                                                                tag2.visible = !reviewState.reviewLast;
                                                                tag2.color = reviewState.chapterTitle;
                                                                break;
                                                        }
                                                        tag2.visible = true;
                                                        AppBootstrap.databaseHelper.setChapterTitle(intValue, tag2.color);
                                                        break;
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * Optional block inside a group with a title, a subtitle and its own tags.
         * hasSectionChapters, markSectionFavorites, saveAll and syncFavoriteState handle these
         * tags like the group's own.
         */
        public static class ComicSection
        {
                public String subtitle;
                public Tag[] chapters;

                public String title;
        }

        /**
         * Non-static inner class, so each instance needs an enclosing ComicGroup. saveAll reads
         * updatedAt as the history mtime.
         */
        public class ComicItem
        {
                public int id;
                public String name;
                /**
                 * Read by saveAll and syncFavoriteState as the item's current chapter title, and
                 * may be replaced by a stored title during sync.
                 */
                public String cover;
                public int count;
                public int flags;
                public String tag;
                public long updatedAt;
                public int rank;
                public String author;
                public String desc;
                public int style;
                public boolean pinned = false;
                /**
                 * Set by syncFavoriteState, either to !reviewLast of the stored state or to true
                 * when the current title is written back.
                 */
                public boolean read = false;
                public boolean selected = false;

        }
}
