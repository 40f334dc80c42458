package com.jaldato.newcomics.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * Finishes the detail branch once the detail logo has loaded.
 */
class LogoLoadListener implements com.d.a.b.f.a_2 {
    final DetailInfoSuccessListener parent;

    LogoLoadListener(DetailInfoSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // 3: detail and feature info have both arrived
        if (this.parent.activity.loadingCount == 3) {
            this.parent.activity.helper.postDelayed(new LogoHideRunnable(this), 200L);
        }
    }

    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
        LoadingViews.showErrorState(this.parent.activity, this.parent.activity.loadingPage,
                this.parent.activity.loadingImage, this.parent.activity.loadingText);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
