/*
 * Finishes an award claim from the task list. It sets TaskExpandableAdapter's shared awardDone
 * flag, closes its loading dialog, and shows a coins dialog with the task's award. It then gives
 * the claim button the received background and disables it.
 */
package com.cf.xinmanhua.task;

import android.widget.ImageButton;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.DialogHelper;

class TaskCompleteRunnable implements Runnable {
	final AwardClickListener owner;
	private final Task task;
	private final ImageButton button;

	TaskCompleteRunnable(AwardClickListener paramAwardClickListener,
			Task paramTask, ImageButton paramImageButton) {
		this.owner = paramAwardClickListener;
		this.task = paramTask;
		this.button = paramImageButton;
	}

	@Override
	public void run() {
		TaskExpandableAdapter.awardDone = true;
		TaskExpandableAdapter.loadingDialog.cancel();
		DialogHelper.showGetCoins(TaskExpandableAdapter.context, "任务完成",
				new StringBuilder(String.valueOf(this.task.award)).append("星币get").toString());
		this.button.setBackgroundResource(com.cf.xinmanhua.R.drawable.task_btn_receive_none);
		// Once disabled, the button no longer delivers clicks for this row.
		this.button.setEnabled(false);
	}

}
