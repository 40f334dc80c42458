package com.jaldato.newcomics.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The type Expand text runnable.
 */
class ExpandTextRunnable implements Runnable {

    /**
     * Instantiates a new Expand text runnable.
     *
     * @param activity  the activity
     * @param imageView the image view
     * @param textView  the text view
     */
    ExpandTextRunnable(DetailActivity activity, ImageView imageView, TextView textView) {
        this.activity = activity;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;
    private final ImageView imageView;
    private final TextView textView;

    /**
     * Must run after the text is laid out, because getLineCount returns 0 before layout. The arrow
     * shows only beyond two lines, matching the two-line collapsed height.
     */
    @Override
    public void run() {

        int lineCount = textView.getLineCount();
        if (lineCount > 2) {
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            this.imageView.setVisibility(View.GONE);
        }

    }
}
