package com.jaldato.newcomics.data;

import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterCatalog.Tag;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.util.ReadHistory.ReviewState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A listing group: items, chapter tags and an optional section. It writes all of them to the
 * history database and merges stored read state back into them.
 */
public class ComicGroup
{
        public ComicSection section;

        public ComicItem[] items;
        public Tag[] chapters;
        public String name;

        /**
         * True only for a non-null array with at least one element.
         */
        public boolean hasChapters()
        {
                return this.chapters != null && 1 <= this.chapters.length;
        }
        public boolean hasSectionChapters()
        {
                return this.section != null && this.section.chapters != null && 1 <= this.section.chapters.length;
        }

        // 最多处理前 6 个
        public static int countLimit(Tag[] chapters)
        {
                // Example: 9 tags give 6, 4 give 4, null gives 0.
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
                if (!hasSectionChapters()) {
                        return;
                }
                markFavoriteItems(this.section.chapters);
        }

        /**
         * Sets selected on tags whose id equals some favorite's comicId. A null tag within the
         * first six throws.
         */
        private void markFavoriteItems(Tag[] args)
        {
                // Only the first six tags are visited; later tags keep whatever selected value
                // they had.
                for (int i = 0, count = countLimit(args); i < count; i++) {
                        args[i].selected = false;
                        // The reset to false comes before this check, so a null favorites list
                        // leaves every visited tag unselected.
                        if (AppHolder.getSession().getFavorites() == null) {
                                continue;
                        }
                        for (int j = 0; j < AppHolder.getSession().getFavorites().size(); j++) {
                                // Every favorites element must be a Favorite or the cast throws.
                                // The first match ends the inner scan.
                                if (args[i].id == ((Favorite)AppHolder.getSession().getFavorites().get(j)).comicId) {
                                        args[i].selected = true;
                                        break;
                                }
                        }
                }
        }

        /**
         * Converts items, then chapters, then section chapters into history rows, in that order,
         * and saves them in one saveMangaList call with b2. Ids shared across the arrays produce
         * separate rows. A null element in any array throws. If every array is null, an empty list
         * is still saved.
         */
        public void saveAll(boolean b, boolean b2)
        {
                List<HistoryItem> list = new ArrayList<HistoryItem>();
                if (this.items != null) {
                        for (int i = 0; i < this.items.length; ++i) {
                                ComicItem item = this.items[i];
                                HistoryItem historyItem = new HistoryItem();
                                historyItem.id = item.id;
                                historyItem.name = item.name;
                                historyItem.rank = item.rank;
                                // A preview url is kept only when fullscreen or b is set;
                                // otherwise it is explicitly cleared.
                                if (MyApplication.fullscreen || b) {
                                        historyItem.previewUrl = item.previewUrl ;
                                        historyItem.showPreview = true;
                                } else {
                                        historyItem.showPreview = false;
                                        historyItem.previewUrl = null;
                                }
                                historyItem.mtime = item.lastViewTime;
                                // Compared before saveMangaList writes the new mtime. This order
                                // is what lets a changed comic be flagged for update.
                                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem.id) != item.lastViewTime) {
                                        AppBootstrap.databaseHelper.setNeedUpdate(historyItem.id, true);
                                }
                                historyItem.slot = item.slot;
                                list.add(historyItem);
                        }
                }
                if (this.chapters != null) {
                        for (int j = 0; j < this.chapters.length; ++j) {
                                Tag tag = this.chapters[j];
                                HistoryItem historyItem2 = new HistoryItem();
                                historyItem2.id = tag.id;
                                historyItem2.name = tag.content;
                                if (MyApplication.fullscreen || b) {
                                        historyItem2.previewUrl = tag.thumbnailUrl;
                                        historyItem2.showPreview = true;
                                } else {
                                        historyItem2.showPreview = false;
                                        historyItem2.previewUrl = null;
                                }
                                // For tags, thumbWidth serves as the mtime, both when stored and
                                // when compared.
                                historyItem2.mtime = tag.thumbWidth;
                                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem2.id) != tag.thumbWidth) {
                                        AppBootstrap.databaseHelper.setNeedUpdate(historyItem2.id, true);
                                }
                                historyItem2.slot = tag.slot;
                                list.add(historyItem2);
                        }
                }
                // hasSectionChapters also guards against a null section.
                if (hasSectionChapters()) {
                        for (int k = 0; k < this.section.chapters.length; ++k) {
                                Tag tag2 = this.section.chapters[k];
                                HistoryItem historyItem3 = new HistoryItem();
                                historyItem3.id = tag2.id;
                                historyItem3.name = tag2.content;
                                if (MyApplication.fullscreen || b) {
                                        historyItem3.previewUrl = tag2.thumbnailUrl;
                                        historyItem3.showPreview = true;
                                } else {
                                        historyItem3.showPreview = false;
                                        historyItem3.previewUrl = null;
                                }
                                historyItem3.mtime = tag2.thumbWidth;
                                if (AppBootstrap.databaseHelper.getMangaMtime(historyItem3.id) != tag2.thumbWidth) {
                                        AppBootstrap.databaseHelper.setNeedUpdate(historyItem3.id, true);
                                }
                                historyItem3.slot = tag2.slot;
                                list.add(historyItem3);
                        }
                }
                AppBootstrap.databaseHelper.saveMangaList(list, b2);
        }

        /**
         * For each stored review state, updates the first element with that id in each of the
         * three arrays. Null states are skipped, and later duplicates of an id are left untouched.
         */
        public void syncFavoriteState(boolean b)
        {
                for (Map.Entry<Integer, ReviewState> entry : AppBootstrap.databaseHelper.loadReviewStates().entrySet()) {
                        int intValue = entry.getKey();
                        ReviewState reviewState = entry.getValue();
                        if (reviewState != null) {
                                if (this.items != null) {
                                        for (int i = 0; i < this.items.length; ++i) {
                                                ComicItem comicItem = this.items[i];
                                                if (comicItem != null && intValue == comicItem.id) {
                                                        // If the stored title equals the current previewUrl,
                                                        // only justReaded changes. compareTo requires
                                                        // previewUrl to be non-null whenever a stored title
                                                        // exists.
                                                        if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(comicItem.previewUrl) == 0) {
                                                                comicItem.justReaded = !reviewState.reviewLast;
                                                                break;
                                                        }
                                                        // With b false, the stored title replaces the
                                                        // in-memory one. With b true, control falls through
                                                        // and the in-memory value is written back instead.
                                                        if (!b && reviewState.chapterTitle != null) {
                                                                comicItem.justReaded = !reviewState.reviewLast;
                                                                comicItem.previewUrl = reviewState.chapterTitle;
                                                                break;
                                                        }
                                                        // Also reached when no title is stored, whatever b
                                                        // is. The current previewUrl becomes the stored
                                                        // title.
                                                        comicItem.justReaded = true;
                                                        AppBootstrap.databaseHelper.setChapterTitle(intValue, comicItem.previewUrl);
                                                        break;
                                                }
                                        }
                                }
                                // Same three-way rule as for items, applied to thumbnailUrl.
                                if (this.chapters != null) {
                                        for (int j = 0; j < this.chapters.length; ++j) {
                                                Tag tag = this.chapters[j];
                                                if (tag != null && intValue == tag.id) {
                                                        if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(tag.thumbnailUrl) == 0) {
                                                                tag.justReaded = !reviewState.reviewLast;
                                                                break;
                                                        }
                                                        if (!b && reviewState.chapterTitle != null) {
                                                                tag.justReaded = !reviewState.reviewLast;
                                                                tag.thumbnailUrl = reviewState.chapterTitle;
                                                                break;
                                                        }
                                                        tag.justReaded = true;
                                                        AppBootstrap.databaseHelper.setChapterTitle(intValue, tag.thumbnailUrl);
                                                        break;
                                                }
                                        }
                                }
                                if (hasSectionChapters()) {
                                        for (int k = 0; k < this.section.chapters.length; ++k) {
                                                Tag tag2 = this.section.chapters[k];
                                                if (tag2 != null && intValue == tag2.id) {
                                                        if (reviewState.chapterTitle != null && reviewState.chapterTitle.compareTo(tag2.thumbnailUrl) == 0) {
                                                                tag2.justReaded = !reviewState.reviewLast;
                                                                break;
                                                        }
                                                        if (!b && reviewState.chapterTitle != null) {
                                                                tag2.justReaded = !reviewState.reviewLast;
                                                                tag2.thumbnailUrl = reviewState.chapterTitle;
                                                                break;
                                                        }
                                                        tag2.justReaded = true;
                                                        AppBootstrap.databaseHelper.setChapterTitle(intValue, tag2.thumbnailUrl);
                                                        break;
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * Section header with its own tag list. saveAll and syncFavoriteState treat its chapters
         * like the group's own chapters.
         */
        public static class ComicSection
        {
                public String subtitle;
                public Tag[] chapters;

                public String title;
        }

        /**
         * Non-static inner class, so each instance needs an enclosing ComicGroup. saveAll reads
         * lastViewTime as the history mtime.
         */
        public class ComicItem
        {
                public int id;
                public String name;
                public String previewUrl;
                public int totalEpisodes;
                public int totalScore;
                public int rank;
                public String introText;
                public long lastViewTime;
                public String iconUrl;
                public String thumbnailUrl;
                public int slot;
                public boolean pinned = false;
                public boolean justReaded = false;
                public boolean selected = false;

        }
}
