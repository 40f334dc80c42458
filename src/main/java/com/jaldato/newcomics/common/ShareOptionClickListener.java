/*
 * Posts the ImageTailor's bitmap through ShareHelper.shareToWeibo when the network is available.
 * hideContent replaces the title and the link with empty strings and sends an app name in their
 * place. hideSource blanks that app name. Both paths then cancel the dialog, close the tailor and
 * recycle the bitmap.
 */
package com.jaldato.newcomics.common;

import android.graphics.Bitmap;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.reader.BaseReaderActivity;
import com.jaldato.newcomics.share.ShareHelper;
import com.jaldato.newcomics.util.NetworkUtils;

/**
 * 分享截图内容
 */
class ShareOptionClickListener implements View.OnClickListener {
    final ImageTailor imageTailor;
    private final boolean hideSource;
    private final boolean hideContent;
    private final ImagePath shareInfo;
    private final String title;
    private final String url;

    ShareOptionClickListener(ImageTailor imageTailor, boolean hideSource, boolean hideContent, ImagePath shareInfo, String title, String url) {
        this.imageTailor = imageTailor;
        this.hideSource = hideSource;
        this.hideContent = hideContent;
        this.shareInfo = shareInfo;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(imageTailor.context)) {
            Bitmap bitmap = imageTailor.getBitmap();
            // The name is used only in the hideContent branch. For example, with hideSource and
            // hideContent both true, the title, name and link are all empty, so only the bitmap
            // and the page numbers are sent.
            String appName = hideSource ? "" : BaseReaderActivity.fallbackTitle;
            if (hideContent) {
                // 不显示漫画内容时,屏蔽掉内容及链接
                ShareHelper.shareToWeibo(imageTailor.context, shareInfo.comicId, shareInfo.chapterNo, shareInfo.pageNo, "", appName, bitmap, null, "");
            } else {
                // The title and URL pass through; the name slot is empty here whatever hideSource
                // holds.
                ShareHelper.shareToWeibo(imageTailor.context, shareInfo.comicId, shareInfo.chapterNo, shareInfo.pageNo, title, "", bitmap, null, url);
            }
            imageTailor.shareDialog.cancel();
            imageTailor.close();
            // Recycled only after the share call has used the bitmap and the tailor is closed.
            bitmap.recycle();
        } else {
            // When offline, no bitmap is taken and the dialog stays open.
            CustomToast.getInstance(imageTailor.context, imageTailor.context.getString(R.string.network_exception), 0).show(true, R.drawable.toast_jb);
        }
    }
}
