package com.jaldato.newcomics.detail;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * The type Expand animation.
 */
class ExpandAnimation extends Animation {
    /**
     * Instantiates a new Expand animation.
     *
     * @param expandClickListener the expand click listener
     * @param textView            the text view
     * @param startHeight         the start height
     * @param heightDelta         the height delta
     */
    ExpandAnimation(ExpandClickListener expandClickListener, TextView textView, int startHeight,
            int heightDelta) {
        this.listener = expandClickListener;
        this.textView = textView;
        this.startHeight = startHeight;
        this.heightDelta = heightDelta;
    }

    /**
     * The Listener.
     */
    final ExpandClickListener listener;
    private final TextView textView;
    private final int startHeight;
    private final int heightDelta;

    /**
     * Sets the height to startHeight plus the fraction of heightDelta reached. For example, start
     * 80, delta 120 and time 0.5 give 140. The int cast truncates, and a negative delta shrinks
     * the view.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        textView.setHeight((int) (startHeight + heightDelta * interpolatedTime));
    }
}
