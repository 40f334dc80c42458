/*
 * Runnable posted by DelayedActionClickListener that reaches the activity through its owner and
 * sends uiHandler a message whose what is the stored position.
 */
package com.cf.xinmanhua.search;

class DelayedMessageRunnable implements Runnable {
	final DelayedActionClickListener owner;
	private final int position;
	
	DelayedMessageRunnable(DelayedActionClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		owner.activity.uiHandler.obtainMessageWhat(position).sendToTarget();
	}
}
