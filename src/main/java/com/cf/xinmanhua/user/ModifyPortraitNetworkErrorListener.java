/*
 * Shows a network-error toast on ModifyPortraitActivity when a request fails. It passes false and
 * 0 to show, where the other toasts pass true with an icon resource. The error object is ignored.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.common.CustomToast;

/**
 * 用户修改头像时，"网络错误" 信息处理类
 */

class ModifyPortraitNetworkErrorListener implements Response.ErrorListener {

    final ModifyPortraitActivity activity;

    ModifyPortraitNetworkErrorListener(ModifyPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CustomToast.getInstance(activity, "网络异常", 0).show(false, 0);
    }

}
