/*
 * An ImageView subclass that adds only constructors; the two-argument form passes defStyle 0 to
 * the three-argument one, which hands all values to ImageView.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PortraitReaderImageView extends ImageView {

	private boolean scaleLocked = false;
	private int lastX = 0;
	private int lastY = 0;

	public PortraitReaderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PortraitReaderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
}
