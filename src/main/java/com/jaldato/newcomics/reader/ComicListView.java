package com.jaldato.newcomics.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The page list of the scrolling reader. Its item views are sized for one screen width, so when the
 * screen turns, clearItems drops the built views and the adapter builds them again.
 */
public class ComicListView extends ListView {

	/** True while pages are shown across the long side of the screen. */
	public boolean landscapeMode = false;

	/** True from clearItems until the pages have been laid out again. */
	public boolean refreshing = false;

	private float screenWidth;
	private float screenHeight;

	public ComicListView(Context context) {
		super(context);
	}

	public ComicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScreenSize(float width, float height) {
		this.screenWidth = width;
		this.screenHeight = height;
	}

	/**
	 * Throws away the item views built so far, recycled ones included, so every page is laid out
	 * again.
	 */
	public void clearItems() {
		refreshing = true;
		List<View> views = new ArrayList<View>();
		reclaimViews(views);
		invalidateViews();
		requestLayout();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		refreshing = false;
	}
}
