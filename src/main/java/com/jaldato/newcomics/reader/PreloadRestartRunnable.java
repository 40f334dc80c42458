/*
 * Delayed task from PreloadRestartClickListener; it runs the activity's startPreload.
 */
package com.jaldato.newcomics.reader;

class PreloadRestartRunnable implements Runnable {

	PreloadRestartRunnable(PreloadRestartClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		parent.activity.startPreload();
	}

	final PreloadRestartClickListener parent;
}
