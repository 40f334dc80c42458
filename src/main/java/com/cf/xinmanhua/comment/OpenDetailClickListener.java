/*
 * Opens DetailActivity for the activity's workId, passing a needUpdate flag looked up in the local
 * database for that work and an activityCode extra of 666. The flag is read at click time, so it
 * reflects the database state at the moment of the tap.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.detail.DetailActivity;

class OpenDetailClickListener implements View.OnClickListener {
    final MoreCommentActivity activity;

    OpenDetailClickListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean forceReload = AppBootstrap.databaseHelper.getNeedUpdate(activity.workId);
        Intent intent2Detail = new Intent(activity, DetailActivity.class);
        intent2Detail.putExtra("wid", activity.workId);
        intent2Detail.putExtra("needUpdate", forceReload);
        intent2Detail.putExtra("activityCode", 666);
        activity.startActivity(intent2Detail);
    }
}
