/*
 * Click listener for the Weixin Circle share action. It calls NetworkUtils.isNetworkAvailable
 * first. If that returns true, it calls ShareHelper.shareToWeixinCircle with the stored book,
 * chapter and display data and cancels both dialogs. If it returns false, it shows the
 * network_exception toast with the toast_jb icon.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.share.ShareHelper;
import com.jaldato.newcomics.util.NetworkUtils;

class NetworkGatedSecondActionListener implements View.OnClickListener {
    private final int bookId;
    private final int chapterId;
    private final Context context;
    private final Bitmap cover;
    private final int count;
    private final Dialog dialog;
    private final String extra;
    private final Dialog otherDialog;
    private final String subtitle;
    private final String title;
    private final String url;

    /**
     * Holds the same eleven values as the other share listeners here; they differ only in which
     * ShareHelper method is called.
     */
    NetworkGatedSecondActionListener(Context context, int bookId, int chapterId, int count, String title, String subtitle, Bitmap cover, String url, String extra, Dialog d, Dialog d1) {
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.cover = cover;
        this.url = url;
        this.extra = extra;
        this.dialog = d;
        this.otherDialog = d1;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            // Shares first, then cancels dialog and otherDialog, then returns so the offline toast
            // is skipped.
            ShareHelper.shareToWeixinCircle(this.context, this.bookId, this.chapterId, this.count, this.title, this.subtitle, this.cover, this.url, this.extra);
            this.dialog.cancel();
            this.otherDialog.cancel();
            return;
        }
        CustomToast.getInstance(this.context, this.context.getString(R.string.network_exception), 0).show(true, R.drawable.toast_jb);
    }
}
