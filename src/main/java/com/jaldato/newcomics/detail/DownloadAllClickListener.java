/*
 * Queues every complete, readable chapter of the detail list whose download is not already
 * waiting, running or finished, then redraws the list and batch button and shows a toast. Each
 * chosen item gets a new DownloadTask, marked WAITTING on both task and item, and offered to the
 * download manager's queue. No download is started here.
 */
package com.jaldato.newcomics.detail;

import android.view.View;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.TaskStates.TaskState;
import com.jaldato.newcomics.download.DownloadTask;

/**
 * The type Download all click listener.
 */
class DownloadAllClickListener implements View.OnClickListener {

    /**
     * Instantiates a new Download all click listener.
     *
     * @param activity the activity
     */
    DownloadAllClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    @Override
    public void onClick(View v) {

        // When ascending is set, the list is walked from its last index to its first, so tasks
        // enter the queue in reverse list order. In both branches the list index i becomes the
        // task's position.
        if (activity.ascending) {
            for (int i = activity.chapters.size() - 1; i >= 0; i--) {
                DownloadItem item = activity.chapters.get(i);
                // Only items whose isComplete() is true and whose chapter may be read (isChapterPaid)
                // are considered. UNDO, FAILED and PAUSE items are re-queued; waiting,
                // running and finished ones are skipped, so nothing is queued twice.
                if (item.isComplete() && activity.comicInfo.permission.isChapterPaid(item.chapterId)) {

                    if (item.getState() == TaskState.UNDO
                            || item.getState() == TaskState.FAILED
                            || item.getState() == TaskState.PAUSE) {
                        // The constructor order is (context, mangaId, chapterId, position, pages,
                        // progress), so getSize() becomes the page count and getBatch() the
                        // starting progress.
                        DownloadTask task =
                                new DownloadTask(activity, item.comicId, item.chapterId, i,
                                        item.getSize(), item.getBatch());

                        // Both task and list item become WAITTING. The item's new state fails the
                        // UNDO/FAILED/PAUSE check above, so a second click does not queue the same
                        // chapter again.
                        task.setState(TaskState.WAITTING);
                        item.setState(TaskState.WAITTING);
                        activity.downloadManager.getQueue().offer(task);
                    }
                }
            }
        } else {
            for (int i = 0; i < activity.chapters.size(); i++) {
                DownloadItem item = activity.chapters.get(i);
                if (item.isComplete() && activity.comicInfo.permission.isChapterPaid(item.chapterId)) {

                    if (item.getState() == TaskState.UNDO
                            || item.getState() == TaskState.FAILED
                            || item.getState() == TaskState.PAUSE) {
                        DownloadTask task =
                                new DownloadTask(activity, item.comicId, item.chapterId, i,
                                        item.getSize(), item.getBatch());

                        task.setState(TaskState.WAITTING);
                        item.setState(TaskState.WAITTING);
                        activity.downloadManager.getQueue().offer(task);
                    }
                }
            }
        }

        // Runs once after the loop, so the list and batch button are redrawn a single time with
        // all newly waiting items.
        activity.chapterAdapter.refreshWaitingItems();
        activity.setupBatchButton();

        CustomToast.getInstance(activity, "麻溜扫货中", Toast.LENGTH_SHORT).show(true,
                R.drawable.toast_icon);

    }
}
