/*
 * Bridge handler that receives a string payload from the web page and parses it into a Badge. When
 * the badge's enabled flag is set, it opens EmbedBrowserActivity on ApiConfig.cacheDir with the
 * share button hidden. Otherwise it stores the badge count as the static check-day index and asks
 * the activity to fetch the sign status.
 */
package com.cf.xinmanhua.signin;

import android.content.Intent;
import android.util.Log;

import com.cf.xinmanhua.jsbridge.BridgeHandler;
import com.cf.xinmanhua.jsbridge.ResponseCallback;
import com.cf.xinmanhua.model.Badge;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.data.ApiConfig;

class SubmitFromWebHandler implements BridgeHandler {
    final SigninWithH5Activity activity;
    SubmitFromWebHandler(SigninWithH5Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handle(String data, final ResponseCallback function) {
        Log.i(SigninWithH5Activity.TAG, "handler = submitFromWeb, data from web = " + data);
        final Badge h5Result = new Badge();
        activity.parseSignResult(h5Result, data);
        Log.i(SigninWithH5Activity.TAG, "exsign checkday = " + h5Result.getCount());
        Log.i(SigninWithH5Activity.TAG, "exsign readVipContract = " + h5Result.getEnabled());
        if (h5Result.getEnabled()) {
            Intent intent = new Intent(activity, EmbedBrowserActivity.class);
            intent.putExtra("url", ApiConfig.cacheDir);
            intent.putExtra("sharebtnvisible", false);
            activity.startActivity(intent);
        }
        else {
            SigninWithH5Activity.checkDayIndex = h5Result.getCount();
            activity.fetchSignStatus();
        }
    }
}
