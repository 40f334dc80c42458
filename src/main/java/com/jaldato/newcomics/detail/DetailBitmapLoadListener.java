package com.jaldato.newcomics.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * The bitmap itself is not used. A successful load only triggers loadChapterInfo, and a failure
 * shows the error state.
 */
class DetailBitmapLoadListener implements com.d.a.b.f.a_2 {
    final DetailActivity activity;

    DetailBitmapLoadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        this.activity.loadChapterInfo();
    }

    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
        LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
                this.activity.loadingImage, this.activity.loadingText);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
