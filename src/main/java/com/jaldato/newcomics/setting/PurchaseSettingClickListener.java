/*
 * Launches the purchase settings screen from the settings activity when clicked; settings is not
 * finished, so back returns to it.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.order.PurchaseSettingActivity;

class PurchaseSettingClickListener implements View.OnClickListener {
    final SettingActivity activity;
    PurchaseSettingClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PurchaseSettingActivity.class);
        activity.startActivity(intent);

    }
}
