/*
 * Handles the modify button. If ComicGroup grants permission, it broadcasts a "modification"
 * intent through the app's localBroadcastManager, carrying the comic id, the chapter number and a
 * one-based page number. Otherwise it shows a toast saying the user lacks this permission.
 */
package com.jaldato.newcomics.reader;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.group.ComicGroup;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;

class ModificationClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    ModificationClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        if (ComicGroup.hasPermission()) {
            Intent intent = new Intent("com.cf.xinmanhua.modification");
            intent.putExtra("wid", this.activity.comicInfo.comicId);
            intent.putExtra("cid", this.activity.comicInfo.chapterNo);
            // pageNO is one-based. For example, pageNo 0 sends pageNO 1.
            intent.putExtra("pageNO", this.activity.comicInfo.pageNo + 1);
            MyApplication.localBroadcastManager.sendBroadcast(intent);
            return;
        }
        // Without permission nothing is broadcast; only the toast is shown.
        CustomToast.getInstance(this.activity, "您没有此权限", 0).show(true, R.drawable.toast_jb);
    }
}
