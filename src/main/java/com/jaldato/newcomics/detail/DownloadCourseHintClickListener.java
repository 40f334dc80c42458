/*
 * Click handler that turns off the download course hint by storing downloadcourse as false, then
 * asks the activity to set the course up again with the same preferences and hint view.
 */
package com.jaldato.newcomics.detail;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

class DownloadCourseHintClickListener implements View.OnClickListener {
    final DetailActivity activity;
    private final ImageView hintView;
    private final SharedPreferences preferences;

    DownloadCourseHintClickListener(DetailActivity activity, SharedPreferences preferences, ImageView hintView) {
        this.activity = activity;
        this.preferences = preferences;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View v) {
        if (preferences != null) {
            SharedPreferences.Editor pre = preferences.edit();
            pre.putBoolean("downloadcourse", false);
            // commit writes before setupCourse runs; with null preferences the write is skipped
            // but setupCourse still runs.
            pre.commit();
        }

        this.activity.setupCourse(this.preferences, this.hintView);

    }
}
