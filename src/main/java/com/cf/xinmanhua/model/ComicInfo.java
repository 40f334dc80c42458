/*
 * Holds one account's profile fields together with in-memory lists of history Favorite entries,
 * browse and download ComicBrief records, and ChapterSelection bookmarks, and keeps them in step
 * with the local database through AppBootstrap.databaseHelper. load fills the fields from the
 * database and updateUserInfo writes them back, while comicId is the owner key passed to the
 * database calls and stamped onto new bookmarks. The synchronized add, remove and find methods
 * change a list, re-sort it where it has a comparator, push the change through SyncManager while a
 * user is logged in, then write the same change to the database.
 */
package com.cf.xinmanhua.model;

import android.database.sqlite.SQLiteDatabase;

import com.cf.xinmanhua.notice.UnreadDotManager;
import com.cf.xinmanhua.sync.SyncManager;
import com.cf.xinmanhua.task.Task;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ComicInfo {
    protected String lastChapterId;
    protected String lastReadPage;
    protected String remark;
    protected int lastChapter;
    protected int pageIndex;
    protected int chapterIndex;
    protected int totalChapters;
    /**
     * Owner key for database rows and bookmark flags; updateUserInfo sets it and reset returns it
     * to 0.
     */
    protected int comicId;
    protected int sortMode;
    protected String author;
    protected String cover;
    protected String status;
    protected String category;
    protected String description;
    protected int readCount;
    protected String updateTime;
    protected List<Favorite> historyList;
    protected List<ComicBrief> chapterList;
    protected List<ChapterSelection> bookmarkList;
    protected List<ComicBrief> downloadList;
    /**
     * Static, so one list is shared by every ComicInfo instance; clearLists empties it.
     */
    public static final ArrayList<Task> taskList;
    protected int pageCount;
    protected int version;
    protected String shareUrl;
    protected int downloadedCount;
    protected String shareTheme;
    protected String shareThemeHide;
    protected String origUrl;

    /**
     * The lists start empty rather than null, so the find, add and remove methods can iterate
     * before any data is loaded.
     */
    public ComicInfo() {
        this.comicId = 0;
        this.sortMode = 1;
        this.historyList = null;
        this.chapterList = null;
        this.bookmarkList = null;
        this.downloadList = null;
        this.historyList = new ArrayList();
        this.chapterList = new ArrayList();
        this.bookmarkList = new ArrayList();
        this.downloadList = new ArrayList();
    }

    /**
     * databaseHelper.loadUser fills this object's fields; a remark still null afterwards is
     * replaced, so getRemark returns non-null right after load.
     */
    public void load() {
        AppBootstrap.databaseHelper.loadUser(this);
        if (this.remark == null) {
            this.remark = "";
        }

    }

    /**
     * Empties history, browse records and the shared task list and drops the cached JSON stored
     * under "taskinfo"; bookmarks and downloads are left as they are.
     */
    public void clearLists() {
        this.historyList.clear();
        this.chapterList.clear();
        taskList.clear();
        ResponseParser.removeCachedJson("taskinfo");
    }

    public void resetCounters() {
        AppBootstrap.databaseHelper.saveUnreadNoticeCount(0);
        AppBootstrap.databaseHelper.saveUnreadReplyCount(0);
        AppBootstrap.databaseHelper.saveUnreadMessageCount(0);
    }

    /**
     * Clears the in-memory download list and the database viewer history that upsertChapter
     * mirrors it into.
     */
    public void clearDownloads() {
        this.downloadList.clear();
        AppBootstrap.databaseHelper.clearViewerHistory();
    }

    /**
     * Returns the object to an empty state: clearLists runs first, profile and position fields go
     * back to their constructor values, unread dots are hidden, stored users and unread counters
     * are cleared, and bookmarks are emptied; the download list is not touched.
     */
    public void reset() {
        this.clearLists();
        this.author = null;
        this.cover = null;
        this.status = null;
        this.category = null;
        this.description = null;
        this.readCount = 0;
        this.updateTime = null;
        this.lastChapterId = null;
        this.lastReadPage = null;
        this.comicId = 0;
        this.remark = null;
        this.sortMode = 1;
        this.lastChapter = 0;
        this.pageIndex = 0;
        this.chapterIndex = 0;
        UnreadDotManager.setAllVisibility(false);
        AppBootstrap.databaseHelper.clearUsers();
        this.resetCounters();
        this.bookmarkList.clear();
    }

    /**
     * 1 while nobody is logged in, 0 once a user is.
     */
    public int getLoginState() {
        return AppHolder.getLoginManager().isLoggedIn() ? 0 : 1;
    }

    /**
     * Writes the account fields just parsed for this user back to the local database.
     */
    public void updateUserInfo(int userId) {
        // comicId is set before saveUser so the row is written under the new id.
        this.comicId = userId;
        AppBootstrap.databaseHelper.saveUser(this);
    }

    public int getComicId() {
        return this.comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getReadCount() {
        return this.readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getTotalChapters() {
        return this.totalChapters;
    }

    public void setTotalChapters(int totalChapters) {
        this.totalChapters = totalChapters;
    }

    public String getLastChapterId() {
        return this.lastChapterId;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastReadPage() {
        return this.lastReadPage;
    }

    public void setLastReadPage(String lastReadPage) {
        this.lastReadPage = lastReadPage;
    }

    public int getSortMode() {
        return this.sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public int getLastChapter() {
        return this.lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return this.version;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public int getDownloadedCount() {
        return this.downloadedCount;
    }

    public void setShareTheme(String shareTheme) {
        this.shareTheme = shareTheme;
    }

    public String getShareTheme() {
        return this.shareTheme;
    }

    public void setShareThemeHide(String shareThemeHide) {
        this.shareThemeHide = shareThemeHide;
    }

    public String getShareThemeHide() {
        return this.shareThemeHide;
    }

    public void setOrigUrl(String origUrl) {
        this.origUrl = origUrl;
    }

    public String getOrigUrl() {
        return this.origUrl;
    }

    public boolean hasMoreChapters() {
        // False whenever pageCount is 0; otherwise compares downloadedCount with totalChapters,
        // for example pageCount 2, downloadedCount 12 and totalChapters 10 give true, while 10 and
        // 10 give false.
        return this.getPageCount() == 0 ? false : this.getDownloadedCount() > this.getTotalChapters();
    }

    public boolean isHistoryEmpty() {
        return this.historyList == null ? true : this.historyList.isEmpty();
    }

    public List<Favorite> getHistoryList() {
        return this.historyList;
    }

    /**
     * The given list is kept by reference and sorted in place, so the caller's list is reordered
     * too.
     */
    public void setHistoryList(List<Favorite> historyList) {
        this.historyList = historyList;
        this.sortHistory();
    }

    public List<ComicBrief> getChapterList() {
        return this.chapterList;
    }

    public void setChapterList(List<ComicBrief> chapterList) {
        this.chapterList = chapterList;
        this.sortChapters();
    }

    public List<ChapterSelection> getBookmarkList() {
        return this.bookmarkList;
    }

    public List<ComicBrief> getDownloadList() {
        return this.downloadList;
    }

    /**
     * Matches only bookmarks whose flag equals this comicId and whose getComicId equals targetId,
     * so another owner's bookmarks are skipped; null means no match.
     */
    public ChapterSelection findBookmark(int targetId) {
        Iterator iterator = this.bookmarkList.iterator();

        ChapterSelection selection;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            selection = (ChapterSelection) iterator.next();
        } while (selection.getFlag() != this.comicId || selection.getComicId() != targetId);

        return selection;
    }

    /**
     * HistoryTimeComparator puts larger chapterCount values first; a null list is left alone.
     */
    public void sortHistory() {
        if (this.historyList != null) {
            Collections.sort(this.historyList, new HistoryTimeComparator(this));
        }

    }

    public void sortChapters() {
        if (this.chapterList != null) {
            Collections.sort(this.chapterList, new ChapterTimeComparator(this));
        }

    }

    /**
     * Same as the two-argument form, with a null database passed through to insertSubscription.
     */
    public synchronized void addHistory(Favorite favorite) {
        this.addHistory(favorite, (SQLiteDatabase) null);
    }

    /**
     * When an entry with the same comicId exists, the method returns with no list change, no sync
     * and no database write. Otherwise the favorite is appended, the list re-sorted, pushed with
     * code 1 when logged in, and inserted under this object's comicId.
     */
    public synchronized void addHistory(Favorite favorite, SQLiteDatabase database) {
        Iterator iterator = this.historyList.iterator();

        Favorite existing;
        do {
            if (!iterator.hasNext()) {
                this.historyList.add(favorite);
                this.sortHistory();
                if (AppHolder.getLoginManager().isLoggedIn()) {
                    ArrayList changed = new ArrayList();
                    changed.add(favorite);
                    SyncManager.pushSubscriptions(1, changed);
                }

                AppBootstrap.databaseHelper.insertSubscription(this.comicId, favorite, database);
                return;
            }

            existing = (Favorite) iterator.next();
        } while (existing.comicId != favorite.comicId);

    }

    /**
     * Removes the first entry whose comicId equals targetId, pushes it with code 2 when logged in,
     * and deletes the stored subscription; with no match nothing happens.
     */
    public synchronized void removeHistory(int targetId) {
        Iterator iterator = this.historyList.iterator();

        Favorite favorite;
        do {
            if (!iterator.hasNext()) {
                return;
            }

            favorite = (Favorite) iterator.next();
        } while (favorite.comicId != targetId);

        this.historyList.remove(favorite);
        if (AppHolder.getLoginManager().isLoggedIn()) {
            ArrayList changed = new ArrayList();
            changed.add(favorite);
            SyncManager.pushSubscriptions(2, changed);
        }

        AppBootstrap.databaseHelper.removeSubscription(this.comicId, targetId);
    }

    /**
     * Linear search by comicId returning the first match or null.
     */
    public synchronized Favorite findHistory(int targetId) {
        Iterator iterator = this.historyList.iterator();

        Favorite favorite;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            favorite = (Favorite) iterator.next();
        } while (favorite.comicId != targetId);

        return favorite;
    }

    /**
     * Two passes with different match rules. The download pass, run only when logged out, matches
     * on both id and commentCount and either refreshes updateTime or appends a copy, mirroring
     * each change into the viewer table. The browse pass matches on id alone and either copies the
     * display fields into the existing entry or adds brief itself, then re-sorts.
     */
    public synchronized void upsertChapter(ComicBrief brief) {
        int missing;
        Iterator iterator;
        ComicBrief existing;
        // While logged out the record is kept locally; while logged in it is synced instead
        if (!AppHolder.getLoginManager().isLoggedIn()) {
            missing = 1;
            iterator = this.downloadList.iterator();

            while (iterator.hasNext()) {
                existing = (ComicBrief) iterator.next();
                if (existing.id == brief.id && existing.commentCount == brief.commentCount) {
                    existing.updateTime = brief.updateTime;
                    AppBootstrap.databaseHelper.updateViewerTime(existing.id, existing.commentCount, existing.updateTime);
                    missing = 0;
                    break;
                }
            }

            if (missing != 0) {
                // A new object holding only id, commentCount and updateTime, so later changes to
                // brief do not reach the download entry.
                ComicBrief copy = new ComicBrief();
                copy.id = brief.id;
                copy.commentCount = brief.commentCount;
                copy.updateTime = brief.updateTime;
                this.downloadList.add(copy);
                AppBootstrap.databaseHelper.insertViewer(brief.id, brief.commentCount, brief.updateTime);
            }
        }

        // Reset so that from here missing reports only the browse-list result, which also chooses
        // between insertBrowse and updateBrowse below.
        missing = 1;
        iterator = this.chapterList.iterator();

        while (iterator.hasNext()) {
            existing = (ComicBrief) iterator.next();
            if (brief.id == existing.id) {
                existing.commentCount = brief.commentCount;
                existing.description = brief.description;
                existing.cover = brief.cover;
                existing.updateTime = brief.updateTime;
                existing.chapterTitle = brief.chapterTitle;
                existing.name = brief.name;
                missing = 0;
                break;
            }
        }

        if (missing != 0) {
            // The caller's own object is stored, so later edits to brief show up in the list.
            this.chapterList.add(brief);
        }

        this.sortChapters();
        if (AppHolder.getLoginManager().isLoggedIn()) {
            ArrayList changed = new ArrayList();
            changed.add(brief);
            SyncManager.pushBrowseRecords(3, changed);
        }

        if (missing != 0) {
            AppBootstrap.databaseHelper.insertBrowse(this.comicId, brief);
        } else {
            AppBootstrap.databaseHelper.updateBrowse(this.comicId, brief);
        }

    }

    /**
     * When logged out, every download entry with this id is removed whatever its commentCount,
     * along with its viewer rows. Only the first browse entry with the id is then removed; if
     * there is none the method returns before touching the stored browse row or the bookmark.
     */
    public synchronized void removeChapters(int targetId) {
        if (!AppHolder.getLoginManager().isLoggedIn()) {
            ArrayList matches = new ArrayList();
            Iterator downloadIterator = this.downloadList.iterator();

            ComicBrief download;
            while (downloadIterator.hasNext()) {
                download = (ComicBrief) downloadIterator.next();
                if (download.id == targetId) {
                    matches.add(download);
                }
            }

            this.downloadList.removeAll(matches);
            AppBootstrap.databaseHelper.deleteViewerByManga(targetId);
        }

        Iterator iterator = this.chapterList.iterator();

        ComicBrief brief;
        do {
            if (!iterator.hasNext()) {
                return;
            }

            brief = (ComicBrief) iterator.next();
        } while (brief.id != targetId);

        this.chapterList.remove(brief);
        if (AppHolder.getLoginManager().isLoggedIn()) {
            ArrayList changed = new ArrayList();
            changed.add(brief);
            SyncManager.pushBrowseRecords(4, changed);
        }

        AppBootstrap.databaseHelper.removeBrowse(this.comicId, targetId);
        // Also drops this owner's bookmark for the same id, which deletes its stored read state.
        this.removeBookmark(this.comicId, targetId);
    }

    public synchronized ComicBrief findChapter(int targetId) {
        Iterator iterator = this.chapterList.iterator();

        ComicBrief brief;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            brief = (ComicBrief) iterator.next();
        } while (brief.id != targetId);

        return brief;
    }

    /**
     * Merges into an existing bookmark with the same getComicId whose flag equals the new one or
     * is still 0; an entry with flag 0 and id 7 merged with a selection flagged 5 for id 7 takes
     * flag 5. Only non-null ids and non-zero currentId and mode overwrite. Without a match the
     * selection is stamped with this comicId, whatever flag it carried, and appended. Returns true
     * only when appended; nothing is written to the database here.
     */
    public synchronized boolean addBookmark(ChapterSelection selection) {
        Iterator iterator = this.bookmarkList.iterator();

        boolean isNew;
        while (true) {
            if (!iterator.hasNext()) {
                isNew = true;
                break;
            }

            ChapterSelection existing = (ChapterSelection) iterator.next();
            if ((selection.getFlag() != existing.getFlag() && existing.getFlag() != 0)
                    || selection.getComicId() != existing.getComicId()) {
                continue;
            }

            if (existing.getFlag() == 0) {
                existing.setFlag(selection.getFlag());
            }

            if (selection.getIds() != null) {
                existing.setIds(selection.getIds());
            }

            if (selection.getCurrentId() != 0) {
                existing.setCurrentId(selection.getCurrentId());
            }

            if (selection.getMode() != 0) {
                existing.setMode(selection.getMode());
            }

            isNew = false;
            break;
        }

        if (isNew) {
            selection.setFlag(this.comicId);
            this.bookmarkList.add(selection);
        }

        return isNew;
    }

    /**
     * Removes the first bookmark matching both flag and targetId and deletes its stored read
     * state; no match leaves everything unchanged.
     */
    public synchronized void removeBookmark(int flag, int targetId) {
        Iterator iterator = this.bookmarkList.iterator();

        ChapterSelection selection;
        do {
            if (!iterator.hasNext()) {
                return;
            }

            selection = (ChapterSelection) iterator.next();
        } while (flag != selection.getFlag() || targetId != selection.getComicId());

        this.bookmarkList.remove(selection);
        AppBootstrap.databaseHelper.removeReadState(flag, targetId);
    }

    /**
     * author goes to Favorite.author and ComicBrief.chapterTitle, title to Favorite.title and
     * ComicBrief.name, in memory only; each lookup takes the lock, but the field writes here
     * happen outside it.
     */
    public void updateInfo(int targetId, String author, String title) {
        Favorite favorite = this.findHistory(targetId);
        if (favorite != null) {
            favorite.author = author;
            favorite.title = title;
        }

        ComicBrief brief = this.findChapter(targetId);
        if (brief != null) {
            brief.chapterTitle = author;
            brief.name = title;
        }

    }

    static {
        // Creates the shared task list once, when the class is loaded.
        taskList = new ArrayList();
    }
}
