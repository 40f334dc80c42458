package com.jaldato.newcomics.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.AppHelper;

class MarketClickListener implements View.OnClickListener {
    final SettingActivity activity;
    MarketClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="
                + activity.getPackageName()));
        // Each flag value is paired with exactly one store package, and the package is set only
        // when it is installed, because pinning the intent to an absent package would leave no
        // activity able to start.
        if (ApiConfig.splashFlag.equals("bdx")
                && AppHelper.isPackageInstalled(activity,
                "com.baidu.appsearch")) {
            intent.setPackage("com.baidu.appsearch");
        } else if (ApiConfig.splashFlag.equals("sll")
                && AppHelper.isPackageInstalled(activity,
                "com.qihoo.appstore")) {
            intent.setPackage("com.qihoo.appstore");
        } else if (ApiConfig.splashFlag.equals("yyb")
                && AppHelper.isPackageInstalled(activity,
                "com.tencent.android.qqdownloader")) {
            intent.setPackage("com.tencent.android.qqdownloader");
        } else if (ApiConfig.splashFlag.equals("wdj")
                && AppHelper.isPackageInstalled(activity,
                "com.wandoujia.phoenix2")) {

            intent.setPackage("com.wandoujia.phoenix2");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on this device can open the store page.
        }

    }
}
