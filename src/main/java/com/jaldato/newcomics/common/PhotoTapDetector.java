package com.jaldato.newcomics.common;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import uk.co.senab.photoview.c_2;

/**
 * Double taps choose between the two zoom directions. Single taps are forwarded to attacher.i() or
 * attacher.j().
 */
public class PhotoTapDetector implements GestureDetector.OnDoubleTapListener {
    private c_2 attacher;

    public static interface DoubleTapZoomListener {
        void onZoomIn(MotionEvent e, float oldScale);

        void onZoomOut(MotionEvent e, float oldScale);
    }

    private DoubleTapZoomListener tapListener;

    /**
     * No tap listener is set here, so double taps drive the attacher directly until one is set.
     */
    public PhotoTapDetector(c_2 comicattacher) {
        tapListener = null;
        setAttacher(comicattacher);
    }

    public void setAttacher(c_2 comicattacher) {
        attacher = comicattacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Without an attacher the tap is left unconsumed.
        if (attacher == null)
            return false;

        try {
            float scale = attacher.g();
            float x = event.getX();
            float y = event.getY();

            // When g() is below e(), the zoom-in path runs, targeting e(). Otherwise the zoom-out
            // path runs, targeting d().
            if (scale < attacher.e()) {
                if (tapListener != null) {
                    tapListener.onZoomIn(event, scale);
                } else {
                    attacher.a(attacher.e(), x, y, true);
                }
            } else {
                if (tapListener != null) {
                    tapListener.onZoomOut(event, scale);
                } else {
                    attacher.a(attacher.d(), x, y, true);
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

        ImageView imageView = attacher.c();

        if (null != attacher.i()) {
            final RectF displayRect = attacher.b();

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
                    attacher.i().a(imageView, xResult,
                            yResult);
                    // The tap is consumed only when it lands inside the display rect. Taps outside
                    // fall through to j() and return false.
                    return true;
                }
            }
        }
        if (null != attacher.j()) {
            attacher.j().a(imageView, e.getX(),
                    e.getY());
        }
        return false;
    }

}
