/*
 * Rebuilds the reader's chapter list from the stored section progress of the current comic. It
 * replaces both sectionItems and pendingPages and resets scale before the adapter redraws.
 */
package com.jaldato.newcomics.reader;

import android.content.ContentValues;

import com.jaldato.newcomics.AppBootstrap;

import java.util.Map;

class SubscribeRefreshRunnable implements Runnable {
    final SubscribeBroadcastReceiver outer;

    SubscribeRefreshRunnable(SubscribeBroadcastReceiver subscribeBroadcastReceiver) {
        this.outer = subscribeBroadcastReceiver;
    }

    public void run() {
        this.outer.activity.sectionItems.clear();
        Map<Integer, ContentValues> queryReadStates = AppBootstrap.databaseHelper.loadSectionProgress(this.outer.activity.comicInfo.comicId);
        this.outer.activity.comicInfo.pendingPages.clear();
        // Each row is inserted at index 0, so the list ends in the reverse of the map's iteration
        // order; keys met as 1, 2, 3 give 3, 2, 1.
        for (Map.Entry<Integer, ContentValues> entry : queryReadStates.entrySet()) {
            int intValue = entry.getKey().intValue();
            // Each stored row must carry a "readstate" value for intValue to succeed.
            int intValue2 = entry.getValue().getAsInteger("readstate").intValue();
            this.outer.activity.sectionItems.add(0, new ChapterItem(this.outer.activity.comicInfo.comicId, intValue, intValue2));
            // Every stored chapter is added to pendingPages, whatever its read state.
            this.outer.activity.comicInfo.pendingPages.add(Integer.valueOf(intValue));
        }
        // scale, the chapter count, becomes the number of stored rows.
        this.outer.activity.comicInfo.scale = this.outer.activity.sectionItems.size();
        this.outer.activity.sectionAdapter.notifyDataSetChanged();
    }
}
