/*
 * Shares the ImageTailor's bitmap through ShareHelper.shareToQZone with the comic, chapter and
 * page numbers, the text and the link, only while the network is available.
 */
package com.jaldato.newcomics.common;

import android.graphics.Bitmap;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.share.ShareHelper;
import com.jaldato.newcomics.util.NetworkUtils;

class ShareThirdClickListener implements View.OnClickListener {
    final ImageTailor imageTailor;
    private final ImagePath shareInfo;
    private final String content;
    private final String url;

    ShareThirdClickListener(ImageTailor imageTailor, ImagePath shareInfo, String content, String url) {
        this.imageTailor = imageTailor;
        this.shareInfo = shareInfo;
        this.content = content;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(imageTailor.context)) {
            Bitmap bitmap = imageTailor.getBitmap();
            ShareHelper.shareToQZone(imageTailor.context, shareInfo.comicId, shareInfo.chapterNo, shareInfo.pageNo, content, "", bitmap, null, url);
            imageTailor.shareDialog.cancel();
            imageTailor.close();
            // The bitmap is recycled last, after the share call has run and the tailor is closed.
            bitmap.recycle();
        } else {
            // When offline, only a toast appears; the dialog and the tailor stay open for a retry.
            CustomToast.getInstance(imageTailor.context, imageTailor.context.getString(R.string.network_exception), 0).show(true, R.drawable.toast_jb);
        }
    }
}
