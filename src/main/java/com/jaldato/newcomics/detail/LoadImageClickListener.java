/*
 * Retry tap on the loading image: it shows the loading state on the static layout and posts
 * LoadImageDelayRunnable on the delay handler, which sends the config request 2000 ms later.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class LoadImageClickListener implements View.OnClickListener{
    final DetailWithH5Activity activity;
    LoadImageClickListener(DetailWithH5Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i(DetailWithH5Activity.logTag, "loadImage.setOnClickListener. onClick= " );
        LoadingViews.showLoading(this.activity, DetailWithH5Activity.loadingLayout, this.activity.loadingImage,
                this.activity.loadingText,
                this.activity.loadingAnimation);
        this.activity.delayHandler.postDelayed(new LoadImageDelayRunnable(this), 2000L);
    }

}
