/*
 * Click handler that hides the preview course hint and stores previewcourse as false, so the hint
 * is remembered as dismissed.
 */
package com.jaldato.newcomics.detail;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

class PreviewCourseClickListener implements View.OnClickListener {
    final DetailActivity activity;
    private final ImageView hintView;
    private final SharedPreferences preferences;

    PreviewCourseClickListener(DetailActivity activity, ImageView hintView, SharedPreferences preferences) {
        this.activity = activity;
        this.hintView = hintView;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        hintView.setVisibility(ImageView.GONE);
        // With null preferences the hint is still hidden, but nothing is stored.
        if (preferences != null) {
            SharedPreferences.Editor pre = preferences.edit();
            pre.putBoolean("previewcourse", false);
            pre.commit();
        }
    }
}
