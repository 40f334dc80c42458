/*
 * Volley success callback for the banner request. It parses the response into the activity's
 * bannerAds catalog and, if parsing succeeds, saves the config's lastSyncTime as the banner
 * timestamp. It then preloads the first entry's image, whose listener reports banner completion.
 * With no usable first entry or a failed parse, it reports MSG_REQ_BANNER_FINISH directly.
 */
package com.jaldato.newcomics.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;

import org.json.JSONObject;

import com.jaldato.newcomics.api.ResponseParser;

class BannerRequestListener implements Response.Listener<JSONObject>
{
    final SplashActivity activity;

    BannerRequestListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        if (ResponseParser.parseChapterRecords(activity.bannerAds, response, true, "banner") )
        {
            SharedPreferences.Editor updateConfig = activity.getSharedPreferences("commoncfg", Context.MODE_PRIVATE)
                    .edit();
            // Saving lastSyncTime under rollingmtime makes the rollingChanged test in loadBannerAd
            // false until the config's sync time changes, so later launches parse the cached
            // banner JSON instead of requesting again.
            updateConfig.putLong("rollingmtime", MyApplication.appConfig.lastSyncTime);
            updateConfig.commit();
            // This path returns without posting a banner message, so bannerDone is left to another
            // path such as SplashTimeoutTask.
            if (activity.bannerAds == null || activity.bannerAds.entries == null)
            {
                return;
            }
            // The loop body runs only for index 0, so a single image is preloaded. An empty
            // entries array or a null first entry reports completion instead.
            for (int i = 0; i < 1; i++)
            {
                if (i < activity.bannerAds.entries.length && activity.bannerAds.entries[i] != null)
                {
                    activity.loadAdImage(activity.bannerAds.entries[i].title);
                }
                else
                {
                    activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
                }
            }
        }
        else
        {
            activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
        }

    }



}
