/*
 * Counts down 60 seconds on the reset-password screen, reposting itself every second, and clears
 * both texts at zero. The decrement comes before display, so the first run shows 59.
 */
package com.cf.xinmanhua.login;

class ResetCountdownTask implements Runnable {
	int remainingSecs;
	final ResetPasswordActivity activity;

	ResetCountdownTask(ResetPasswordActivity context) {
		this.activity = context;
		this.remainingSecs = 60;
	}

	@Override
	public void run() {
		if (remainingSecs > 0) {
			activity.timeText.setText(String.valueOf(--remainingSecs));
			activity.eventHandler.postDelayed(this, 1000);
		} else {
			activity.informText.setText("");
			activity.timeText.setText("");
		}
	}
}
