/*
 * Click handler for a task group's award button. With a network connection it shows a loading
 * dialog and clears the shared awardDone flag. It then schedules the adapter's dialog timeout for
 * two seconds later and asks TaskManagerActivity to send an action-2 request for the group's task
 * id. Without a network it only shows the network-exception toast.
 */
package com.cf.xinmanhua.task;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.NetworkUtils;

import java.util.concurrent.CyclicBarrier;

class AwardClickListener implements View.OnClickListener {
    final TaskExpandableAdapter adapter;
    private final Task group;
    private final ImageButton button;

    AwardClickListener(TaskExpandableAdapter adapter, Task group, ImageButton button) {
        this.adapter = adapter;
        this.group = group;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(TaskExpandableAdapter.context)) {
            Runnable finishTask = new TaskCompleteRunnable(this, group, button);
            // The barrier has one party, so the first await on it trips the barrier and runs
            // TaskCompleteRunnable on the awaiting thread. The barrier travels with the request to
            // TaskResponseListener.
            CyclicBarrier barrier = new CyclicBarrier(1, finishTask);
            // show animation
            TaskExpandableAdapter.loadingDialog = new Dialog(TaskExpandableAdapter.context,
                    R.style.xmhDialog);
            TaskExpandableAdapter.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            TaskExpandableAdapter.loadingDialog.setContentView(R.layout.popupwin_loading);
            TextView loadingText = (TextView) TaskExpandableAdapter.loadingDialog
                    .findViewById(R.id.textView1);
            loadingText.setText(TaskExpandableAdapter.context.getString(R.string.task_award_getting));
            TaskExpandableAdapter.loadingDialog.show();
            // start timeout timer
            TaskExpandableAdapter.awardDone = false;
            SafeHandler handler = new SafeHandler();
            handler.postDelayed(TaskExpandableAdapter.dialogTimeoutTask, 2000L);
            // This cast requires the adapter's static context to be a TaskManagerActivity; any
            // other context throws ClassCastException here.
            TaskManagerActivity activity = (TaskManagerActivity) TaskExpandableAdapter.context;
            activity.requestTask(barrier, 2,
                    0, group.taskId, 0);
        } else {
            CustomToast.getInstance(TaskExpandableAdapter.context,
                    TaskExpandableAdapter.context.getResources()
                            .getString(R.string.network_exception),
                    Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }
}
