/*
 * Handles the server's reply to a nickname change by reading its retcode. A code of 0 shows the
 * success string and hides the keyboard, and it also reports action 5009, but only when
 * ApiConfig.maxRetry equals 1. A code of 3502 shows a name-already-exists toast.
 */
package com.cf.xinmanhua.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameResponseListener implements Response.Listener<JSONObject> {
    final ModifyNicknameActivity activity;
    NicknameResponseListener(ModifyNicknameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONObject response) {
        try {
            if(response.getInt("retcode") == 0) {
                if(1 == ApiConfig.maxRetry ){
                    ApiRequests.reportAction(5009, null, null, null);
                }
                CustomToast toast = CustomToast.getInstance(activity,activity.getResources().getString(R.string.usersetting_modifynickname_success), Toast.LENGTH_SHORT);
                toast.show(true, R.drawable.toast_icon);
                activity.hideKeyboard();
                return;
            }
            // Any retcode other than 0 or 3502 passes through with no message to the user.
            if(response.getInt("retcode") == 3502) {
                CustomToast toast = CustomToast.getInstance(activity,"昵称已存在", Toast.LENGTH_SHORT);
                toast.show(true,R.drawable.toast_jb);
            }

        } catch (JSONException e) {
            // A reply without an integer retcode throws JSONException, which is only logged, so
            // the user sees nothing.
            e.printStackTrace();
        }
    }
}
