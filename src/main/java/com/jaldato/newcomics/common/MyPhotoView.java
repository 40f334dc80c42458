package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A comic page that can be zoomed and panned: an ImageView driven by its PhotoViewAttacher, which
 * the reader reaches as attacher to hand double taps to PhotoTapDetector.
 */
public class MyPhotoView extends ImageView {

	public final PhotoViewAttacher attacher;

	public MyPhotoView(Context context) {
		this(context, null);
	}

	public MyPhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		attacher.setOnDoubleTapListener(listener);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Called by ImageView's constructor before the attacher exists.
		if (attacher != null) {
			attacher.update();
		}
	}
}
