/*
 * When run, it checks the shared static awardReceived flag of TaskWithH5Activity. If no award has
 * arrived yet, it cancels the static award dialog and shows a connection-failure toast.
 * TaskCompleteWithH5Runnable sets that flag, so a run after a successful award does nothing.
 */
package com.cf.xinmanhua.task;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class ConnectTimeoutRunnable implements Runnable {
	@Override
	public void run() {
		if (!TaskWithH5Activity.awardReceived) {
			TaskWithH5Activity.awardDialog.cancel();
			CustomToast.getInstance(TaskWithH5Activity.activityContext, "连接服务失败，请重试", 0).show(true, 
					R.drawable.toast_jb);
		}
	}
}
