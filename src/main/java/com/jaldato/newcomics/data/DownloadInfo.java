/*
 * Plain download record: title, url, path, page totals, progress and retries, with state and type
 * both starting at UNDO from HistoryItem's enums.
 */
package com.jaldato.newcomics.data;

public class DownloadInfo
{
        public int progress = 0;
        public int downloadedPages = 0;
        public String title;

        public String url;
        public String path;
        public int totalPages;

        public int retries = 0;
        public HistoryItem.MangaDownloadStatus state = HistoryItem.MangaDownloadStatus.UNDO;

        public HistoryItem.MangaStatus type = HistoryItem.MangaStatus.UNDO;
}
