package com.jaldato.newcomics.data;

/**
 * One comic's row in the local comic-state table (nc_manga_state), as written by
 * DatabaseHelper.saveMangaList.
 */
public class HistoryItem
{
        public int mangaId;
        public String name;
        public String chapterTitle;
        public int weekday;
        public boolean reviewLast;
        public String logoUrl;
        public long modifiedTime;
        public int finishState;

        /** Reading state of a comic or chapter, stored by ordinal. */
        public enum MangaStatus
        {
                UNDO, ING, FINSISH
        }

        /** Download state of a comic or chapter, stored by ordinal. */
        public enum MangaDownloadStatus
        {
                UNDO, WAITTING, RUNNING, PAUSE, FAILED, FINISH
        }
}
