package com.jaldato.newcomics.home;

import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;

class NetworkErrorHandler implements Runnable {

    final HomeActivity activity;

    NetworkErrorHandler(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        // Skipped when there is no last request. Otherwise it is cancelled before the banner
        // is hidden and the toast is shown.
        if (ApiRequests.lastRequest != null) {
            ApiRequests.lastRequest.cancel();
        }
        activity.hideBannerAfterError();
        CustomToast.getInstance(activity, "网络错误，请检查网络设置", Toast.LENGTH_SHORT)
                .show(true, R.drawable.toast_jb);
    }
}
