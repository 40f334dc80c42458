/*
 * Parses the avatar-list reply into activity.portraitInfo. On success it hides the loading layout,
 * hands the entries to the grid adapter and shows the grid.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

/**
 * 用户修改头像 "响应" 处理类
 */

class ModifyPortraitResponseListener implements Response.Listener<JSONObject> {

    final ModifyPortraitActivity activity;

    ModifyPortraitResponseListener(ModifyPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // If parsing fails nothing changes and the loading layout stays visible. When parsing
        // succeeds, setItems appends a trailing null to this same entries list to make the add
        // cell.
        if (ResponseParser.parseAvatarList(activity.portraitInfo, response, true, "portraitinfo")) {
            activity.loadingLayout.setVisibility(View.GONE);

            //填充数据，刷新表格
            activity.categoryAdapter.setItems(activity.portraitInfo.entries);
            activity.showCategoryGrid();
        }
    }

}
