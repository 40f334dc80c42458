/*
 * Toggles a TextView between two lines and its full height, and flips an arrow ImageView to match;
 * expanded holds the current mode. Each click computes a height change from the view's present
 * height and hands it to ExpandAnimation, which sets the height to start plus delta times the
 * interpolated time.
 */
package com.jaldato.newcomics.detail;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The type Expand click listener.
 */
class ExpandClickListener implements View.OnClickListener {

    /**
     * Instantiates a new Expand click listener.
     *
     * @param activity  the activity
     * @param textView  the text view
     * @param imageView the image view
     */
    ExpandClickListener(DetailActivity activity, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.imageView = imageView;
    }

    /**
     * The Expanded.
     */
    boolean expanded;
    private final TextView textView;
    private final ImageView imageView;
    /**
     * The Activity.
     */
    final DetailActivity activity;

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Stops any height animation still running before the current height is read as the start
        // value.
        textView.clearAnimation();

        final int deltaValue;
        final int startValue = textView.getHeight();
        if (expanded) {
            // Example: a line height of 40 and 5 lines with a current height of 80 give 200 − 80 =
            // 120, ending at 200. Collapsing from 200 gives 80 − 200 = −120.
            deltaValue = textView.getLineHeight() * textView.getLineCount() - startValue;
            RotateAnimation animation =
                    new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            // A zero duration with fill-after applies the 180-degree turn at once and keeps it
            // after the animation ends.
            animation.setDuration(0);
            animation.setFillAfter(true);
            imageView.startAnimation(animation);
        } else {
            deltaValue = textView.getLineHeight() * 2 - startValue;
            RotateAnimation animation =
                    new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            imageView.startAnimation(animation);
        }
        Animation animation = new ExpandAnimation(this, textView, startValue, deltaValue);
        animation.setDuration(0);
        textView.startAnimation(animation);
    }

}
