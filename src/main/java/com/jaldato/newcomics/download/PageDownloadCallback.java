package com.jaldato.newcomics.download;

import android.content.Intent;
import android.util.Log;

import com.b.a.c.e;
import com.jaldato.newcomics.data.TaskStates.TaskState;
import com.jaldato.newcomics.util.NetworkUtils;

import java.io.File;

/**
 * The type Page download callback.
 */
class PageDownloadCallback extends com.b.a.c.a.d<File> {

    /**
     * Instantiates a new Page download callback.
     *
     * @param worker the worker
     */
    PageDownloadCallback(DownloadTask.DownloadWorker worker) {
        this.worker = worker;
    }

    /**
     * The Worker.
     */
    final DownloadTask.DownloadWorker worker;

    /**
     * Calls worker.start(), which marks the task RUNNING, stamps the download time and broadcasts
     * the start.
     */
    @Override
    public void b() {

        worker.start();
        Log.d("721", "[download] start..");
    }

    /**
     * On loading progress.
     *
     * @param total   the total
     * @param current the current
     * @param isDown  the is down
     */
    @Override
    public void a(long total, long current, boolean isDown) {
    }

    /**
     * Each finished page advances the worker's progress and chains the next page.
     */
    @Override
    public void a(e<File> responseInfo) {
        Log.d("721", "[download] success..");
        worker.onPageFinished(true);
    }

    /**
     * On failure.
     *
     * @param error   the error
     * @param message the message
     */
    @Override
    public void a(com.b.a.b.b_2 error, String message) {
        // A failure with no network counts as a pause; otherwise it counts as FAILED. Both states
        // are saved and broadcast, and the download-all click re-queues either one.
        Log.d("714", "HttpException=" + error + ",msg=" + message);
        // 无网络时视为暂停
        if (!NetworkUtils.isNetworkAvailable(worker.task.context)) {
            worker.task.setState(TaskState.PAUSE);
            worker.saveProgress();
            Intent intent = new Intent("action_download_pause");
            worker.sendBroadcastIntent(intent);

        } else {
            worker.task.setState(TaskState.FAILED);
            worker.saveProgress();
            Intent intent = new Intent("action_download_failure");
            worker.sendBroadcastIntent(intent);
        }
    }
}
