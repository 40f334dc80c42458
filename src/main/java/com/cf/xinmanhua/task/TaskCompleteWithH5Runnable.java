/*
 * Completes an award claim on the web-task screen. It sets the static awardReceived and isAwarding
 * flags, closes the award dialog, shows the coins dialog, and pushes fresh task data to
 * JavaScript.
 */
package com.cf.xinmanhua.task;

import com.jaldato.newcomics.common.DialogHelper;

class TaskCompleteWithH5Runnable implements Runnable {
	
	final TaskWithH5Activity activity;
	private final Task task;

	TaskCompleteWithH5Runnable(TaskWithH5Activity activity, Task paramTask) {
		this.activity = activity;
		this.task = paramTask;
	}

	@Override
	public void run() {
		// Setting this first makes a pending ConnectTimeoutRunnable skip its failure toast.
		TaskWithH5Activity.awardReceived = true;	
		TaskWithH5Activity.awardDialog.cancel();
		TaskWithH5Activity.isAwarding = true;
		DialogHelper.showGetCoins(TaskWithH5Activity.activityContext, "任务完成",
				new StringBuilder(String.valueOf(this.task.award)).append("星币get").toString());
		TaskWithH5Activity.sendTaskDataToJs();
	}

}
