/*
 * Handles the password-change reply. A retcode of 0 logs the user out, and LoginRedirectCallback
 * then sends them to the login screen. Any other code shows the server's msg text. Each branch
 * also reports an action, but only when ApiConfig.maxRetry equals 1.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordResponseListener implements Response.Listener<JSONObject> {
    final PasswordSubmitListener parent;
    PasswordResponseListener(PasswordSubmitListener parent) {
        this.parent = parent;
    }
    @Override
    public void onResponse(JSONObject response) {
        try {
            if(response.getInt("retcode") == 0) {
                if(1 == ApiConfig.maxRetry ){
                     HashMap<String, Integer> params = new HashMap<String, Integer>();
                     params.put("sort", 1);
                     ApiRequests.reportAction(5006, params, null, null);
                }
                //成功后--》登录
                AppHolder.getLoginManager().logout(new LoginRedirectCallback(this));

            } else {
                // If msg is missing, getString throws here, before the failure report below can be
                // sent.
                parent.activity.showMessage(response.getString("msg"));
                if(1 == ApiConfig.maxRetry ){
                    HashMap<String,Integer> params = new HashMap<String,Integer>();
                    params.put("id",4);
                    ApiRequests.reportAction(9001,params,null,null);
                }
            }
        } catch (JSONException e) {
            // A JSONException from a missing retcode or msg is only logged, and the user gets no
            // feedback.
            e.printStackTrace();
        }
    }
}
