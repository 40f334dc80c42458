/*
 * Handles the JSON reply to a sign-in request. The reply is parsed into the shared signInfo
 * object, and when parsing succeeds the activity opens its share dialog with it. When parsing
 * fails it reads retcode and shows one of two toasts: a specific one for retcode 4802 and a
 * generic load-failure one for any other value.
 */
package com.cf.xinmanhua.signin;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class SigninResponseListener implements Response.Listener<JSONObject>{
    final SigninWithH5Activity activity;
    SigninResponseListener(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseParser.parseWorkInfo(SigninWithH5Activity.signInfo, response, false, null)) {
            activity.showShareDialog(SigninWithH5Activity.signInfo);
        }
        else {
            try {
                if (response.getInt("retcode") == 4802) {
                    CustomToast.getInstance(SigninWithH5Activity.instance
                            , "补签机会已使用", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                }
                else {
                    CustomToast.getInstance(SigninWithH5Activity.instance
                            , "加载失败", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                }
            } catch (JSONException e) {
                // A reply that has no integer retcode ends here with only a stack trace, so the
                // user sees no toast at all.
                e.printStackTrace();
            }
        }
    }
}
