/*
 * Switches a subscription row between its placeholder and its cover as the image loader reports
 * progress. A loaded cover hides the placeholder. A failed or cancelled load puts the thumbload
 * drawable in the placeholder, shows it and hides the cover.
 */
package com.jaldato.newcomics.setting;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

class ThumbLoadListener extends MySubcribeActivity.SubscribeAdapter.CoverLoadListener {
    final MySubcribeActivity.SubscribeAdapter adapter;

    ThumbLoadListener(MySubcribeActivity.SubscribeAdapter outer, MySubcribeActivity.SubscribeAdapter adapter,
            ImageView view, ImageView imageview) {
        // Qualified superclass constructor call, needed because CoverLoadListener is an inner
        // class of SubscribeAdapter and must be bound to an adapter instance.
        outer.super(view, imageview);
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // 8 and 0 are the values of View.GONE and View.VISIBLE.
        loadingView.setVisibility(8);
        thumbnailView.setVisibility(0);
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        loadingView.setImageResource(R.drawable.thumbload);
        loadingView.setVisibility(0);
        thumbnailView.setVisibility(8);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        loadingView.setImageResource(R.drawable.thumbload);
        loadingView.setVisibility(0);
        thumbnailView.setVisibility(8);
    }

}
