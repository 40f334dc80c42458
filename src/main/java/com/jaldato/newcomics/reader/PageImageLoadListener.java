/*
 * Receives the image loader's callbacks for one reader page and updates that page's views. The
 * loading layout stays visible until a bitmap is set into the photo view, and is then hidden. Each
 * time an image is shown, PreloadActivity.preloadAround is called with the controller's info and
 * reversed flag. Changes to PreloadActivity.preloadStates happen inside a block synchronized on
 * that map. An IO failure also puts the page into the reader activity's pageHolders and
 * preloadCallbacks.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldato.newcomics.common.MyPhotoView;
import com.jaldato.newcomics.reader.PagerController.PageAdapter;

class PageImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	
	/**
	 * The adapter that created this listener; its pagerController gives access to the reader
	 * activity, info and the reversed flag.
	 */
	final PageAdapter owner;
	private final LinearLayout pageLayout;
	private final MyPhotoView pageView;
	/**
	 * Pager item position, used here only in log messages.
	 */
	private final int position;

	PageImageLoadListener(PageAdapter owner, LinearLayout loadLayout, MyPhotoView photoView, int position) {
		this.owner = owner;
		this.pageLayout = loadLayout;
		this.pageView = photoView;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		pageLayout.setVisibility(View.VISIBLE);
		Log.d("preload", "cancel " + url);
		// If the URL is already cached, the bitmap is shown when loading starts and the loading
		// layout is hidden.
		Bitmap bitmap = owner.pagerController.readerActivity.loadCachedPage(url);
		if(bitmap != null){
			pageView.setImageBitmap(bitmap);
			pageLayout.setVisibility(View.GONE);
			PreloadActivity.preloadAround(owner.pagerController.info, owner.pagerController.reversed);
		}
		// prints the call stack of the cancellation
		try {
			throw new RuntimeException();
		} catch (RuntimeException e) {
			e.printStackTrace();
			// The exception exists only for its trace and is caught at once, so the method returns
			// normally whether or not the cache hit.
			return;
		}
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
		Log.d("preload", "my ready for " + uri + "position" + position);
		
		// Only a FAILED entry is promoted to LOADED; missing entries and other states are left as
		// they are.
		synchronized(PreloadActivity.preloadStates){
			if(PreloadActivity.STATE_FAILED == PreloadActivity.preloadStates.get(uri)){
				PreloadActivity.preloadStates.put(uri, PreloadActivity.STATE_LOADED);
			}
		}
		PreloadActivity.preloadAround(owner.pagerController.info, owner.pagerController.reversed);
		pageView.setImageBitmap(loadedImage);
		pageLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// The loading layout is shown for every failure type.
		pageLayout.setVisibility(View.VISIBLE);
		
		synchronized(PreloadActivity.preloadStates){
			// Only an IO error marks the URL NOT_FOUND, queues the page in pageHolders and
			// registers the activity for the URL. Other failures just leave the loading layout
			// shown.
			if(failReason.getType() == com.nostra13.universalimageloader.core.assist.FailReason.FailType.IO_ERROR){
				Log.d("preload", "io error for " + url + "position" + position);
				PreloadActivity.preloadStates.put(url, PreloadActivity.STATE_NOT_FOUND);
				owner.pagerController.readerActivity.pageHolders.add(owner.pagerController.readerActivity.new PageHolder(pageLayout, pageView, url));
				PreloadActivity.preloadCallbacks.put(url, owner.pagerController.readerActivity);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		// A cancelled load leaves the loading layout visible with no new bitmap set.
		pageLayout.setVisibility(View.VISIBLE);
	}
}
