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
        // These static fields are shared by every activity instance. Setting pageLoaded keeps
        // LoadStateChecker from showing the error state.
        DetailWithH5Activity.loadingLayout.setVisibility(View.GONE);
        DetailWithH5Activity.pageLoaded = true;
        Log.i(DetailWithH5Activity.logTag, "data from web = " + data);
    }
}
