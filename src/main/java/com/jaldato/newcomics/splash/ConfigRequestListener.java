/*
 * Volley success callback for the common-config request. It parses the response into the
 * activity's own appConfig and turns the returned code into a state message. A 503 code sets
 * MyApplication.reading and drops the shared splashHandler, so handleMessage shows the
 * force-update dialog. Code 0 saves the base URLs and reports success, and any other code reports
 * failure.
 */
package com.jaldato.newcomics.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ApiConfig;

import org.json.JSONObject;

class ConfigRequestListener implements Response.Listener<JSONObject>
{
    final SplashActivity activity;

    ConfigRequestListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        int errorCode = ResponseParser.parseCommonConfig(activity.appConfig, response, true, "commoncfg");

        // Sends action 1001 only when ApiConfig.maxRetry equals 1; all other arguments are null.
        if (1 == ApiConfig.maxRetry)
        {
            ApiRequests.reportAction(1001, null, null, null);
        }
        if (503 == errorCode)
        {
            Log.d("detail", "get 503");
            MyApplication.reading = true;
            if (SplashActivity.splashHandler != null)
            {
                // Clearing and nulling the static handler cancels its pending delayed tasks. It
                // also makes scheduleTimeout and handleMessage skip posting new ones, so no
                // timeout or daily alarm task runs behind the force-update dialog.
                SplashActivity.splashHandler.removeCallbacksAndMessages(null);
                SplashActivity.splashHandler = null;
            }

            // Posts FINISH rather than FAIL, so handleMessage still adopts the parsed appConfig
            // before it checks reading.
            activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_COMMONCFG_FINISH).sendToTarget();
        }
        else if (errorCode == 0)
        {
            // Both URLs are saved together or not at all. On the next launch onCreate reads them
            // back: ApiConfig.baseUrl becomes mrpBaseUrl followed by api/, and resolvedBaseUrl
            // becomes mrpapi, each only if ApiConfig.isHttpUrl accepts it.
            if (activity.appConfig.newBaseUrl != null && activity.appConfig.resolvedBaseUrl != null)
            {
                SharedPreferences.Editor updateConfig = activity.getSharedPreferences("commoncfg", Context.MODE_PRIVATE).edit();
                updateConfig.putString("mrpBaseUrl", activity.appConfig.newBaseUrl);
                updateConfig.putString("mrpapi", activity.appConfig.resolvedBaseUrl);
                updateConfig.commit();
            }
            activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_COMMONCFG_FINISH).sendToTarget();
        }
        else
        {
            activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_COMMONCFG_FAIL).sendToTarget();
        }
    }
}
