package com.jaldato.newcomics.common;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Double taps choose between the two zoom directions. Single taps are forwarded to the attacher's
 * photo tap or view tap listener.
 */
public class PhotoTapDetector implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher attacher;

    public static interface DoubleTapZoomListener {
        void onZoomIn(MotionEvent e, float oldScale);

        void onZoomOut(MotionEvent e, float oldScale);
    }

    private DoubleTapZoomListener tapListener;

    /**
     * No tap listener is set here, so double taps drive the attacher directly until one is set.
     */
    public PhotoTapDetector(PhotoViewAttacher comicattacher) {
        tapListener = null;
        setAttacher(comicattacher);
    }

    public void setAttacher(PhotoViewAttacher comicattacher) {
        attacher = comicattacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Without an attacher the tap is left unconsumed.
        if (attacher == null)
            return false;

        try {
            float scale = attacher.getScale();
            float x = event.getX();
            float y = event.getY();

            // When the scale is below the medium scale, the zoom-in path runs, targeting it.
            // Otherwise the zoom-out path runs, targeting the minimum scale.
            if (scale < attacher.getMediumScale()) {
                if (tapListener != null) {
                    tapListener.onZoomIn(event, scale);
                } else {
                    attacher.setScale(attacher.getMediumScale(), x, y, true);
                }
            } else {
                if (tapListener != null) {
                    tapListener.onZoomOut(event, scale);
                } else {
                    attacher.setScale(attacher.getMinimumScale(), x, y, true);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // Reports the double tap as handled even when the exception above was swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null)
            return false;

        ImageView imageView = attacher.getImageView();

        if (null != attacher.getOnPhotoTapListener()) {
            final RectF displayRect = attacher.getDisplayRect();

            if (null != displayRect) {
                // Example: a rect at left 100 with width 400 and a tap at x 300 gives 0.5. Taps
                // inside the rect give values from 0 to 1.
                final float x = e.getX(), y = e.getY();
                if (displayRect.contains(x, y)) {
                    // 点击位置换算为显示区域内的相对坐标
                    final float xResult = (x - displayRect.left)
                            / displayRect.width();
                    final float yResult = (y - displayRect.top)
                            / displayRect.height();
                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult,
                            yResult);
                    // The tap is consumed only when it lands inside the display rect. Taps outside
                    // fall through to the view tap listener and return false.
                    return true;
                }
            }
        }
        if (null != attacher.getOnViewTapListener()) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(),
                    e.getY());
        }
        return false;
    }

}
