/*
 * Handles the server reply to the reset-password login. A retcode of 0 means success: it shows a
 * toast, may report an analytics action, and returns to UserLoginActivity with the resetPW extra
 * set to true. Any other retcode shows the server's msg text.
 */
package com.cf.xinmanhua.login;

import android.content.Intent;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final ResetPasswordHandler owner;

    ResetPasswordResponseListener(ResetPasswordHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("retcode") == 0) {
                owner.owner.showToast(R.string.login_resetPWSucceed);
                int mark = ApiConfig.maxRetry;
                // Action 5006 with sort 2 is reported only when ApiConfig.maxRetry equals 1, and
                // it is sent with no response listeners.
                if (1 == mark) {
                    HashMap<String, Integer> subject = new HashMap<>();
                    subject.put("sort", 2);
                    ApiRequests.reportAction(5006, subject, null, null);
                }
                Intent it = new Intent(owner.owner, UserLoginActivity.class);
                it.putExtra("resetPW", true);
                owner.owner.startActivity(it);
                owner.owner.finish();
            } else {
                owner.owner.showToast(response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
