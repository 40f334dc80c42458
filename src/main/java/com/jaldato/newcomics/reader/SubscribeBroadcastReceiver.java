/*
 * Receives three broadcast actions for the open reader. A subscribe notice for the current comic
 * either puts the next chapter at the head of the list or, when the number does not follow on,
 * schedules a full reload after 2000 ms. A modification response for the current comic stores the
 * modify pages and share titles and refreshes the modify button. An edit-dialogue request opens
 * EditDialogueActivity with the intent's extras copied across.
 */
package com.jaldato.newcomics.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SubscribeBroadcastReceiver extends BroadcastReceiver {
    final BaseReaderActivity activity;

    SubscribeBroadcastReceiver(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cf.xinmanhua.subscribe")) {
            int intExtra = intent.getIntExtra("wid", 0);
            Log.d("alarm", "found new sub");
            if (intExtra == this.activity.comicInfo.comicId) {
                int intExtra2 = intent.getIntExtra("lastcidx", 0);
                String stringExtra = intent.getStringExtra("title");
                // The branch is skipped while the list or adapter is not yet set; sectionItems
                // must then hold at least one item for get(0).
                if (this.activity.sectionItems != null && this.activity.sectionAdapter != null) {
                    // The head of the list holds the highest chapter, so a head of 11 accepts only
                    // lastcidx 12 for a direct add.
                    if (intExtra2 == ((ChapterItem) this.activity.sectionItems.get(0)).getIndex() + 1) {
                        Log.d("alarm", "reader found new sub and add");
                        this.activity.sectionItems.add(0, new ChapterItem(this.activity.comicInfo.comicId, intExtra2, 0, stringExtra));
                        this.activity.sectionAdapter.notifyDataSetChanged();
                        // The new chapter is also queued in pendingPages, and scale, the chapter
                        // count, grows by one.
                        this.activity.comicInfo.pendingPages.add(Integer.valueOf(intExtra2));
                        this.activity.comicInfo.scale++;
                        return;
                    }
                    Log.d("alarm", "reader found new sub reset");
                    this.activity.resourceHolder.postDelayed(new SubscribeRefreshRunnable(this), 2000L);
                }
            }
        } else if (action.equals("com.cf.xinmanhua.modification_resp")) {
            // Pages and titles from responses for another comic are ignored.
            if (intent.getIntExtra("wid", 0) == this.activity.comicInfo.comicId) {
                this.activity.modifyPages = intent.getIntArrayExtra("pages");
                BaseReaderActivity.fallbackTitle = intent.getStringExtra("sharetheme");
                BaseReaderActivity.fallbackTitleCopy = intent.getStringExtra("sharethemehide");
                this.activity.updateModifyButton();
            }
        } else if (action.equals("com.cf.xinmanhua.edit_dialogue")) {
            // Any missing int extra is passed on as 0, and a missing url as null.
            Intent intent2 = new Intent(this.activity, EditDialogueActivity.class);
            intent2.putExtra("wid", intent.getIntExtra("wid", 0));
            intent2.putExtra("cid", intent.getIntExtra("cid", 0));
            intent2.putExtra("pageNO", intent.getIntExtra("pageNO", 0));
            intent2.putExtra("url", intent.getStringExtra("url"));
            this.activity.startActivity(intent2);
        }
    }
}
