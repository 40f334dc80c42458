package com.jaldato.newcomics.detail;

import android.util.Log;
import android.view.View;

import com.cf.xinmanhua.jsbridge.ResponseCallback;

class WebLoadCallback implements ResponseCallback {
    final DetailWithH5Activity activity;
    WebLoadCallback(DetailWithH5Activity a) {
        activity = a;
    }
    @Override
    public void onResponse(String data) {
        // These static fields are shared by every activity instance, and loadingLayout is dropped
        // when the screen is destroyed. Setting pageLoaded keeps LoadStateChecker from showing the
        // error state.
        if (DetailWithH5Activity.loadingLayout != null)
            DetailWithH5Activity.loadingLayout.setVisibility(View.GONE);
        DetailWithH5Activity.pageLoaded = true;
        Log.i(DetailWithH5Activity.logTag, "data from web = " + data);
    }
}
