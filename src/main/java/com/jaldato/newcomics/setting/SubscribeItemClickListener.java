/*
 * Opens the detail screen for a tapped subscription. It takes the comic id from the activity's
 * item list at the tapped position and asks the database whether that comic needs an update. Both
 * values go in as extras, and DetailActivity is started for a result with request code 1.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.detail.DetailActivity;

class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
    final MySubcribeActivity activity;

    SubscribeItemClickListener(MySubcribeActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        int comicId = activity.subscribeItems.get(position).comicId;
        boolean needUpdate = AppBootstrap.databaseHelper.getNeedUpdate(comicId);
        Intent intent = new Intent(activity.getActivity().getApplicationContext(),
                DetailActivity.class);
        intent.putExtra("wid", comicId);
        intent.putExtra("needUpdate", needUpdate);
        activity.startActivityForResult(intent, 1);
        // Closes the settings screen that SubscribeClickListener left in the static field, if
        // there is one.
        if (MyApplication.settingActivity != null) {
            MyApplication.settingActivity.finish();
        }
    }
}
