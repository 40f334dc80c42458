/*
 * Runnable that sets the home activity's tab indicator to index 1.
 */
package com.jaldato.newcomics.home;

class ComicPageSelectTask implements Runnable {
    final HomeComicActivity activity;

    ComicPageSelectTask(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateTabIndicator(1);
    }
}
