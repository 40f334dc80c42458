/*
 * When a recharge request fails, makes the loading page visible, switches it to the error state
 * and logs the error under "detail".
 */
package com.cf.xinmanhua.user;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class RechargeErrorListener implements Response.ErrorListener {

    final RechargeActivity activity;

    RechargeErrorListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //链接请求失败
        activity.loadingPage.setVisibility(View.VISIBLE);
        // Visibility is set first, so the error state shows even if the page had been hidden.
        LoadingViews.showErrorState(activity, activity.loadingPage, activity.loadingIcon, activity.loadingText);
        Log.e("detail", error.getMessage(), error);
    }
}
