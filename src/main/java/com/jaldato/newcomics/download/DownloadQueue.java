/*
 * Holds pending chapter download tasks and the one being run, and starts them one at a time.
 * startNext polls until it reaches a WAITTING task, marks it RUNNING and resumes its worker.
 * updateState changes tasks matched by manga and chapter id. pauseAll drains the queue, writing
 * each task's progress and state to nc_section_state in one transaction.
 */
package com.jaldato.newcomics.download;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.TaskStates.TaskState;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The type Download queue.
 */
public class DownloadQueue {

    /**
     * Every instance built with the no-argument constructor shares this queue, so tasks offered
     * through one of them are seen by all.
     */
    private static Queue<DownloadTask> sharedQueue = new LinkedBlockingQueue<DownloadTask>();

    private DownloadTask current = null;

    private Queue<DownloadTask> queue = null;

    /**
     * Instantiates a new Download queue.
     *
     * @param queue the queue
     */
    public DownloadQueue(Queue<DownloadTask> queue) {
        this.queue = queue;
    }

    /**
     * Instantiates a new Download queue.
     */
    public DownloadQueue() {
        this(sharedQueue);
    }

    /**
     * Gets queue.
     *
     * @return the queue
     */
    public Queue<DownloadTask> getQueue() {
        return this.queue;
    }

    /**
     * Gets current.
     *
     * @return the current
     */
    public DownloadTask getCurrent() {
        return current;
    }

    /**
     * On queue idle.
     */
    public void onQueueIdle() {
    }

    /**
     * Pause all.
     */
    public void pauseAll() {

        SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("progress", current.progress);
            // The current task's row is written as PAUSE whatever its in-memory state, and the
            // task object is left unchanged. States are stored as enum ordinals, so reordering
            // TaskState changes the meaning of stored rows.
            values.put("downloadstate", TaskState.PAUSE.ordinal());
            db.update("nc_section_state", values, "mid=? and cid=?",
                    new String[] {String.valueOf(current.mangaId), String.valueOf(current.chapterId)});

            // Draining removes every task, so after pauseAll the queue is empty and must be
            // refilled before startNext can run anything.
            while (queue.peek() != null) {
                DownloadTask ti = queue.poll();
                values.clear();
                values.put("progress", ti.progress);
                // Only waiting or running tasks become PAUSE. FAILED, CANCEL and other states are
                // stored as they are.
                if (ti.state == TaskState.WAITTING || ti.state == TaskState.RUNNING) {
                    ti.state = TaskState.PAUSE;
                }
                values.put("downloadstate", ti.state.ordinal());
                db.update("nc_section_state", values, "mid=? and cid=?",
                        new String[] {String.valueOf(ti.mangaId), String.valueOf(ti.chapterId)});
            }
            // The updates are committed only if all of them succeeded. Any exception skips this
            // call, so endTransaction rolls them all back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            db.endTransaction();
        }
    }

    /**
     * Start next boolean.
     *
     * @return the boolean
     */
    public boolean startNext() {

        // wait for current task finishing.
        if (current != null && current.getState() == TaskState.RUNNING) {
            // Only a RUNNING task blocks the queue. A task in any other state is replaced by the
            // next poll.
            return false;
        }

        current = queue.poll();
        if (current != null) {
            if (current.state == TaskState.WAITTING) { // start downloading this task.
                // RUNNING first: resume sets FINISH itself when no page is left.
                current.setState(TaskState.RUNNING);
                current.getWorker().resume();
            } else { // skip this task.
                // A task that is not waiting is dropped. Only cancelled ones announce it, with
                // action_download_cancel carrying their ids.
                if (current.state == TaskState.CANCEL) {
                    Intent intent = new Intent("action_download_cancel");
                    current.getWorker().sendBroadcastIntent(intent);
                }

                // Recursion depth equals the run of skipped tasks. True means a task was started;
                // false means the queue ran empty.
                return startNext();
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Update state boolean.
     *
     * @param mangaId   the manga id
     * @param chapterId the chapter id
     * @param state     the state
     * @return the boolean
     */
    public boolean updateState(int mangaId, int chapterId, TaskState state) {
        if (current != null) {
            if (state == TaskState.CANCEL) {
                Log.d("79", "dl cancel mid=" + current.mangaId + " cid=" + current.chapterId);
            }
            // An exact chapter match on the current task returns at once without scanning the
            // queue. A chapterId of −1 updates every task of that manga, current and queued, and
            // ends by returning false.
            if (current.mangaId == mangaId) {
                if (current.chapterId == chapterId) {
                    current.setState(state);
                    return true;
                } else if (chapterId == -1) {
                    current.setState(state);
                }
            }
        }

        Iterator<DownloadTask> iterator = queue.iterator();
        while (iterator.hasNext()) {

            DownloadTask item = iterator.next();
            if (state == TaskState.CANCEL) {
                Log.d("79", "dl cancel mid=" + item.mangaId + " cid=" + item.chapterId);
            }
            if (item.mangaId == mangaId) {
                if (item.chapterId == chapterId) {
                    item.setState(state);
                    return true;
                } else if (chapterId == -1) {
                    item.setState(state);
                }
            }
        }
        return false;
    }
}
