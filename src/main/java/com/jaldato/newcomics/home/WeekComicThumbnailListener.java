package com.jaldato.newcomics.home;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

class WeekComicThumbnailListener extends WeekComicAdapter.ThumbnailLoadListener {
    final WeekComicAdapter adapter;

    WeekComicThumbnailListener(WeekComicAdapter parent, WeekComicAdapter a, ImageView view) {
        // Qualified superclass call, required because the base class is an inner class of the
        // adapter.
        parent.super(view);
        adapter = a;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        // Scales the view to screen width and keeps the bitmap's proportions: a 360-wide bitmap on
        // a 1080 screen gives ratio 3, so a height of 200 becomes 600. Both home screens use this
        // adapter, so the width comes from the display.
        float ratio = (float) adapter.context.getResources().getDisplayMetrics().widthPixels / loadedImage.getWidth();
        if (thumbnail != null) {
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.height = (int) (loadedImage.getHeight() * ratio);
            thumbnail.setLayoutParams(params);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                com.nostra13.universalimageloader.core.assist.FailReason reason) {
        if (thumbnail != null) {
            // This callback and the next one both put the home_thumbload placeholder into the
            // view.
            thumbnail.setImageResource(R.drawable.home_thumbload);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (thumbnail != null) {
            thumbnail.setImageResource(R.drawable.home_thumbload);
        }
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }
}
