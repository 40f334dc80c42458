/*
 * A ViewPager whose scrollTo is skipped while scanScroll is false, freezing its scroll position;
 * setScanScroll switches this, and scrolling is allowed by default.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ProtraitReaderViewPager extends ViewPager {

	private boolean scanScroll = true;

	public ProtraitReaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scan) {
		scanScroll = scan;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scanScroll) {
			super.scrollTo(x, y);
		}
	}
}
