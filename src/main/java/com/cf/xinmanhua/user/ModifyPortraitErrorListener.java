/*
 * When a ModifyPortraitActivity request fails, hides the loading layout and the portrait grid and
 * shows the add button. This leaves the user a way to add a portrait when the system list cannot
 * load.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 用户修改头像《链接错误信息》的处理类
 */

class ModifyPortraitErrorListener implements Response.ErrorListener {

    final ModifyPortraitActivity activity;

    ModifyPortraitErrorListener(ModifyPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.categoryGrid.setVisibility(View.GONE);
        activity.addButton.setVisibility(View.VISIBLE);
    }

}
