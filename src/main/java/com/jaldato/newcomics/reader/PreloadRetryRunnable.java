/*
 * Delayed task from PreloadRetryClickListener; it runs the activity's startPreload.
 */
package com.jaldato.newcomics.reader;

class PreloadRetryRunnable implements Runnable {

	PreloadRetryRunnable(PreloadRetryClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		parent.activity.startPreload();
	}

	final PreloadRetryClickListener parent;
}
