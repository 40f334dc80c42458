/*
 * Volley error callback for the banner request. A failed request still posts
 * MSG_REQ_BANNER_FINISH, so the splash flow does not wait for banner data that will never arrive.
 */
package com.jaldato.newcomics.splash;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BannerErrorListener implements Response.ErrorListener
{
    final SplashActivity activity;

    BannerErrorListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
    }
}
