/*
 * A RelativeLayout that inflates portrait_reader_pagerview into itself and switches between a
 * loading state and the comic image. setPageId shows the page number with the loading layout and
 * hides the image; setImageSrc sets the bitmap, shows the image and hides the loading layout.
 * Callers can reach the image view directly through the getter.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;

public class PortraitReaderPagerView extends RelativeLayout {

	private LinearLayout loadingLayout;
	private TextView pageIdText;
	private ImageView comicImage;

	public PortraitReaderPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public PortraitReaderPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflating with this as root attaches the layout's views, so the findViewById calls below
		// find them.
		LayoutInflater.from(context).inflate(R.layout.portrait_reader_pagerview, this);

		loadingLayout = (LinearLayout) findViewById(R.id.linear_loading);
		pageIdText = (TextView) findViewById(R.id.txt_page_id);
		comicImage = (ImageView) findViewById(R.id.image_comic);
	}

	public void setPageId(int index) {
		pageIdText.setText(String.valueOf(index));

		loadingLayout.setVisibility(View.VISIBLE);
		comicImage.setVisibility(View.GONE);
	}

	public void setImageSrc(Bitmap bmp) {
		comicImage.setImageBitmap(bmp);

		comicImage.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.GONE);
	}

	public ImageView getPortraitReaderImageView() {
		return comicImage;
	}
}
