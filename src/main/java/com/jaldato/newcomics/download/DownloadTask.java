/*
 * Represents one chapter download, with an inner worker that fetches its pages one at a time.
 * resume copies pages already in the image loader's disk cache into the chapter's download folder,
 * then calls downloadPage at the current progress. downloadPage skips cached pages and otherwise
 * starts a request whose PageDownloadCallback calls start or onPageFinished, or stores PAUSE or
 * FAILED on error. onPageFinished raises progress and chains the next page until progress reaches
 * pageCount, when the task becomes FINISH. Progress and state are stored per manga and chapter in
 * nc_section_state, and each step is broadcast with the task's ids and counters.
 */
package com.jaldato.newcomics.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cf.xinmanhua.database.ChapterTable;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.TaskStates.TaskState;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.FileUtils;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StorageUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 下载任务
 */
public class DownloadTask {

    /**
     * 整个动漫的id
     */
    public int mangaId;

    /**
     * The Position.
     */
    public int position = -1;

    /**
     * 当前动漫每章的编号
     */
    public int chapterId;

    /**
     * 任务状态
     */
    protected TaskState state = TaskState.UNDO;

    /**
     * 下载进度
     */
    public int progress = 0;

    /**
     * 动漫总页数
     */
    public int pageCount = 0;

    /**
     * 任务执行者
     */
    private DownloadWorker worker = new DownloadWorker();

    /**
     * PageDownloadCallback uses this to check the network when a page request fails.
     */
    Context context = null;

    /**
     * Instantiates a new Download task.
     *
     * @param context           the context
     * @param mangaId           the manga id
     * @param chapterId         the chapter id
     * @param taskQueuePosition the task queue position
     * @param pages             the pages
     * @param progress          the progress
     */
    public DownloadTask(Context context, int mangaId, int chapterId, int taskQueuePosition,
            int pages, int progress) {
        this.context = context;
        this.mangaId = mangaId;
        this.chapterId = chapterId;
        // Within this class position is used only in broadcast extras; DownloadAllClickListener
        // passes the chapter's list index.
        this.position = taskQueuePosition;
        this.pageCount = pages;
        // Counts the pages already finished, so it is also the zero-based index of the next page
        // to fetch.
        this.progress = progress;
    }

    /**
     * Gets worker.
     *
     * @return the worker
     */
    public DownloadWorker getWorker() {
        return worker;
    }

    /**
     * Set state.
     *
     * @param state the state
     */
    public void setState(TaskState state) {

        this.state = state;

        // PAUSE and CANCEL only raise the worker's flags. A page already requested still
        // completes, and onPageFinished then declines to request the next one. Other states change
        // just the field.
        if (state == TaskState.PAUSE) {
            worker.pause();
        } else if (state == TaskState.CANCEL) {
            worker.cancel();
        }
    }

    /**
     * Gets state.
     *
     * @return the state
     */
    public TaskState getState() {
        return state;
    }

    /**
     * Stores the progress of a running task, so it survives the process.
     */
    public void refresh() {
        if (state == TaskState.RUNNING) {
            worker.saveProgress();
        }
    }

    /**
     * Ends a running task as paused and stores it, so it can be resumed later.
     */
    public void close() {
        if (state == TaskState.RUNNING) {
            setState(TaskState.PAUSE);
        }
        // Saved in every state, so even a finished or failed task writes its current progress and
        // state.
        worker.saveProgress();
    }

    /**
     * Gets page url.
     *
     * @param pageNum the page num
     * @return the page url
     */
    protected String getPageUrl(int pageNum) {

        String version = null;
        try {
            // The chapter's "ver" value, if found, is appended to the file name. An
            // IllegalStateException from the query is ignored, and the name then gets no version.
            Cursor c = ChapterTable.queryChapters(new String[] {"ver",},
                    "mid=? and cidx=?", new String[] {String.valueOf(mangaId),
                            String.valueOf(chapterId)});
            if (c.moveToFirst()) {
                version = c.getString(c.getColumnIndex("ver"));
            }
            c.close();
        } catch (IllegalStateException e) {

        }

        String quality = "m";
        // Example: mangaId 12, pageNum 3 and chapterId 5 hash "12_3_5_m", giving "3_<hash>.jpg"
        // plus any version after the extension, at mainHost + "12/5/m/".
        String fileName =
                CommonUtils.md5(mangaId + "_" + pageNum + "_" + chapterId + "_" + quality, true);

        fileName = pageNum + "_" + fileName + ".jpg";
        if (version != null) {
            fileName += version;
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(MyApplication.appConfig.mainHost).append(mangaId).append("/")
                .append(chapterId).append("/").append(quality).append("/").append(fileName);

        return urlBuilder.toString();
    }

    /**
     * The type Download worker.
     */
    public class DownloadWorker {

        /**
         * The Task.
         */
        final DownloadTask task = DownloadTask.this;

        /**
         * Set by pause() and cancel(), cleared by every downloadPage call, and read by start and
         * onPageFinished to decide whether to go on.
         */
        private boolean paused = false;

        private boolean cancelled = false;

        private com.b.a.a_2 httpClient =
                new com.b.a.a_2();

        private com.b.a.c.c request = null;

        /**
         * Send broadcast intent.
         *
         * @param intent the intent
         */
        public void sendBroadcastIntent(Intent intent) {

            if (intent != null) {

                // Every broadcast carries these extras so receivers can match the task. "ispause"
                // reports the worker's paused flag, not the task state.
                intent.putExtra("mid", mangaId);
                intent.putExtra("cid", chapterId);
                intent.putExtra("position", position);
                intent.putExtra("progress", progress);
                intent.putExtra("ispause", paused);
                intent.putExtra("pages", pageCount);

                MyApplication.localBroadcastManager.sendBroadcast(intent);
            }
        }

        /**
         * Save progress.
         */
        public void saveProgress() {

            SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();

            // 保存进度
            ContentValues values = new ContentValues();
            values.put("progress", progress);
            values.put("downloadstate", state.ordinal());
            // This is an update, not an insert: if no nc_section_state row exists for this manga
            // and chapter, nothing is stored.
            db.update("nc_section_state", values, "mid=? and cid=?",
                    new String[] {String.valueOf(mangaId), String.valueOf(chapterId)});
        }

        /**
         * Start.
         */
        protected void start() {

            // Marks the task RUNNING, unless a pause or cancel came while the request was under
            // way, records the download time on the manga row and broadcasts the start.
            if (!paused && !cancelled) {
                setState(TaskState.RUNNING);
            }

            SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("downloadtime", System.currentTimeMillis());
            db.update("nc_manga_state", values, "mid=?", new String[] {String.valueOf(mangaId)});

            Intent intent = new Intent("action_download_start");
            sendBroadcastIntent(intent);
        }

        /**
         * On page finished.
         */
        protected synchronized void onPageFinished(boolean cacheMiss) {

            // The method is synchronized on the worker, so two callers cannot interleave this
            // increment with the comparison below.
            progress++;

            Intent intent;
            // Trace with pageCount 3: downloadPage(0) fetches URL page 1, and its completion makes
            // progress 1 and requests index 1. The third completion makes progress 3, equal to
            // pageCount, so the task finishes.
            if (progress == pageCount) { // 所有页面下载完成

                setState(TaskState.FINISH);
                saveProgress();
                // The completion report is sent only when ApiConfig.maxRetry equals 1. Quality is
                // 2 when pageMode is 1, otherwise 1.
                if (1 == ApiConfig.maxRetry) {
                    boolean vt = ApiConfig.pageMode == 1;
                    HashMap<String, Integer> params = new HashMap<String, Integer>();
                    params.put("id", mangaId);
                    params.put("cid", chapterId);
                    params.put("quality", (vt ? 2 : 1));
                    ApiRequests.reportAction(3001, params, null, null);
                }
                Log.d("721", "download success(mid=" + mangaId + ",cid=" + chapterId + ")");

                intent = new Intent("action_download_all_success");
            } else {

                // When paused or cancelled no further page is requested, but the single-page
                // success broadcast is still sent.
                if (!paused && !cancelled) {
                    downloadPage(progress);

                }
                Log.d("mydl", "已完成第 " + progress + " 页的下载。");

                intent = new Intent("action_download_success");
            }

            sendBroadcastIntent(intent);
        }

        /**
         * Download 下载页面
         *
         * @param page the page
         */
        protected void downloadPage(int page) {
            String url = getPageUrl(page + 1); // 页数从0开始，单张图片从1开始。
            if (url == null) {
                return;
            }

            // Starting any page clears both flags, so a pause raised before this call no longer
            // stops the chain.
            paused = false;
            cancelled = false;

            Log.d("720", "开始下载：url=" + url);
            String url_modify = url.replace("/s/", "/m/");
            Log.d("720", "开始下载：modify=" + url_modify);
            String key = CommonUtils.md5(url_modify, true);
            // 获取文件存储路径
            String path = StorageUtil.DownloadCache.getDownloadFolder(mangaId, chapterId, key);
            Log.d("720", "开始下载：path=" + path);
            if (path == null) {
                path = " ";
            }

            // 图片已在缓存中时跳过下载
            File file = AppBootstrap.imageLoader.getDiskCache().get(url);
            // A cached page counts as done with no request or broadcast. On the last page, the
            // increment, decrement and onPageFinished make progress reach pageCount once. With
            // pageCount 10 and progress 9, progress goes to 10, back to 9, and onPageFinished
            // raises it to 10 and sets FINISH. Recursion deepens with each consecutive cached
            // page.
            if (file != null && file.exists()) {
                progress++;
                if (progress == pageCount) {
                    progress--;
                    onPageFinished(true);
                } else {
                    downloadPage(progress);
                }

            } else {
                Log.d("721", "[download] url=" + url);
                Log.d("721", "[download] path=" + path);
                request = httpClient.a(url, path, false, false,
                        new PageDownloadCallback(this));
            }
        }

        /**
         * Resume.
         */
        public void resume() {
            // With no page left, the else branch finishes the task at once, saves it and announces
            // action_download_all_success.
            if (progress < pageCount) {

                if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                    ApiRequests.saveReadProgress(mangaId, chapterId, 0, 1, null);
                    Log.d("723", "上报下载");
                }
                // Copies every cached page of the chapter into the download folder, including
                // pages before progress, because downloadPage skips cached pages without copying
                // them.
                for (int tmpPage = 1; tmpPage <= pageCount; tmpPage++) {
                    String url = getPageUrl(tmpPage); // 页数从0开始，单张图片从1开始。
                    File file = AppBootstrap.imageLoader.getDiskCache().get(url);
                    String url_modify = url.replace("/s/", "/m/");
                    String key = CommonUtils.md5(url_modify, true);
                    String path =
                            StorageUtil.DownloadCache.getDownloadFolder(mangaId, chapterId, key);
                    if (file != null && file.exists()) {
                        FileUtils.copyFile(file.getAbsolutePath(), path);
                    }
                }
                downloadPage(progress);

            } else {
                setState(TaskState.FINISH);
                saveProgress();

                Intent intent = new Intent("action_download_all_success");
                intent.putExtra("progress", progress);
                sendBroadcastIntent(intent);
            }
        }

        /**
         * Pause.
         */
        public void pause() {
            paused = true;
        }

        /**
         * Cancel.
         */
        public void cancel() {
            cancelled = true;
        }
    }
}
