/*
 * Award-dialog timeout check. If awardDone is still false when it runs, it cancels the shared
 * loading dialog and shows a failure toast; otherwise it does nothing.
 */
package com.cf.xinmanhua.task;

import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class DialogTimeoutRunnable implements Runnable {
    @Override
    public void run() {
        // 没有返回结果即超时
        if (!TaskExpandableAdapter.awardDone) {
            // 通知前端领取任务超时了
            TaskExpandableAdapter.loadingDialog.cancel();
            CustomToast.getInstance(TaskExpandableAdapter.context,
                    "连接服务失败，请重试", Toast.LENGTH_SHORT).show(true,
                    R.drawable.toast_jb);
        }
    }
}
