package com.jaldato.newcomics.common;

import android.graphics.Bitmap;

import com.jaldato.newcomics.util.ImageUtils;

import java.io.IOException;

public class ProcessedBitmapDecoder extends com.d.a.b.b.a_2 {

	public ProcessedBitmapDecoder(boolean considerExifParams) {
		super(considerExifParams);
	}

	@Override
	public Bitmap a(com.d.a.b.b.c imageDecodingInfo) throws IOException {
		// Every image decoded here is post-processed by processCoverImage before use.
		Bitmap origin = super.a(imageDecodingInfo);
		// 对封面图进行处理
		return new ImageUtils().processCoverImage(imageDecodingInfo.c(), null, origin);
	}

}
