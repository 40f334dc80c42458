/*
 * Universal Image Loader decoder that decodes as the base decoder does, then returns the bitmap
 * after ImageUtils.processCoverImage has handled it along with its original URI.
 */
package com.jaldato.newcomics.common;

import android.graphics.Bitmap;

import com.jaldato.newcomics.util.ImageUtils;

import java.io.IOException;

public class ProcessedBitmapDecoder extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder {

	public ProcessedBitmapDecoder(boolean considerExifParams) {
		super(considerExifParams);
	}

	@Override
	public Bitmap decode(com.nostra13.universalimageloader.core.decode.ImageDecodingInfo imageDecodingInfo) throws IOException {
		Bitmap origin = super.decode(imageDecodingInfo);
		// 对封面图进行处理
		return new ImageUtils().processCoverImage(imageDecodingInfo.getOriginalImageUri(), null, origin);
	}

}
