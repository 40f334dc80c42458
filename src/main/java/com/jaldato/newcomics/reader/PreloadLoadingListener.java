/*
 * Follows the loading of one page image in the pager and keeps PreloadActivity's shared maps in
 * step with it. The layout, which covers the page while it loads, is shown while loading and after
 * a failure, and hidden once a bitmap is set on the photo view. A finished load promotes a failed
 * URL to loaded and starts preloading around the pager's info. An IO error records the URL as not
 * found and queues this slot so the reader activity can be called back later. Reads and writes of
 * preloadStates here are synchronized on that map.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldato.newcomics.common.MyPhotoView;

class PreloadLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final PagerController.PageAdapter outer;
    private final LinearLayout layout;
    private final MyPhotoView photoView;
    private final int position;

    PreloadLoadingListener(PagerController.PageAdapter pagerController_PageAdapter, LinearLayout linearLayout, MyPhotoView myPhotoView, int i) {
        this.outer = pagerController_PageAdapter;
        this.layout = linearLayout;
        this.photoView = myPhotoView;
        this.position = i;
    }

    public void onLoadingCancelled(String str, View view) {
        this.layout.setVisibility(0);
    }

    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        Log.d("preload", "my ready for " + str + "position" + this.position);
        synchronized (PreloadActivity.preloadStates) {
            // Only an entry marked failed is promoted. A URL with no entry, or in any other state,
            // is left as it is.
            if (PreloadActivity.STATE_FAILED == PreloadActivity.preloadStates.get(str)) {
                PreloadActivity.preloadStates.put(str, PreloadActivity.STATE_LOADED);
            }
        }
        // The direction flag is the opposite of pagerController.reversed.
        PreloadActivity.preloadAround(this.outer.pagerController.info, !this.outer.pagerController.reversed);
        this.photoView.setImageBitmap(bitmap);
        this.layout.setVisibility(8);
    }

    public void onLoadingFailed(String str, View view, com.nostra13.universalimageloader.core.assist.FailReason loadFailReason) {
        this.layout.setVisibility(0);
        synchronized (PreloadActivity.preloadStates) {
            // Only IO_ERROR marks the URL NOT_FOUND, queues a PageHolder for this slot and
            // registers the reader activity for a later callback.
            if (loadFailReason.getType() == com.nostra13.universalimageloader.core.assist.FailReason.FailType.IO_ERROR) {
                Log.d("preload", "io error for " + str + "position" + this.position);
                PreloadActivity.preloadStates.put(str, PreloadActivity.STATE_NOT_FOUND);
                this.outer.pagerController.readerActivity.pageHolders.add(this.outer.pagerController.readerActivity.new PageHolder(this.layout, this.photoView, str));
                PreloadActivity.preloadCallbacks.put(str, this.outer.pagerController.readerActivity);
            }
        }
    }

    /**
     * Before the loader fetches anything, a page that loadCachedPage already holds is shown at
     * once, and preloading starts around it.
     */
    public void onLoadingStarted(String str, View view) {
        boolean z = false;
        this.layout.setVisibility(0);
        Log.d("preload", "cancel " + str);
        Bitmap loadCachedPage = this.outer.pagerController.readerActivity.loadCachedPage(str);
        if (loadCachedPage != null) {
            this.photoView.setImageBitmap(loadCachedPage);
            this.layout.setVisibility(8);
            // z becomes true only when the pager is not reversed, the same direction rule used on
            // completion.
            if (!this.outer.pagerController.reversed) {
                z = true;
            }
            PreloadActivity.preloadAround(this.outer.pagerController.info, z);
        }
        try {
            throw new RuntimeException();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
