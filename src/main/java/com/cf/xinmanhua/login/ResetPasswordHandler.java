/*
 * Handles SMS SDK result messages for the reset flow on the owning activity, with arg1 carrying
 * the action and arg2 the event. A completed code check sends the phone number, code and password
 * to the server through requestPhoneLogin, and that request's listeners finish the flow. On
 * failure it shows a wrong-code toast for code checks and tries to read the error detail from the
 * throwable's message.
 */
package com.cf.xinmanhua.login;

import android.os.Message;
import android.util.Log;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.SafeHandler;

import org.json.JSONObject;

class ResetPasswordHandler extends SafeHandler {
    final ResetPasswordActivity owner;

    ResetPasswordHandler(ResetPasswordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Message msg) {
        int action = msg.arg1;
        int event = msg.arg2;
        // SMS SDK result: -1 completed, 0 failed; action 3 is the submitted verification code
        if (event == -1) {
            // Completions of action 2 need no work here and are dropped.
            if (action == 2) {
                return;
            }
            if (action == 3) {
                ApiRequests.requestPhoneLogin(owner.phoneNumber, owner.verifyCode, owner.password, new ResetPasswordResponseListener(this), new ResetPasswordErrorListener(this));
                return;
            }
            return;
        } else if (event == 0) {
            if (action == 3) {
                owner.showToast(R.string.login_wrongVerifyCode);
            }
            // The SDK error message is parsed as JSON; if it is not JSON, or obj is not a
            // Throwable, the exception is caught and only printed.
            try {
                Throwable data = (Throwable) msg.obj;
                data.printStackTrace();
                JSONObject json = new JSONObject(data.getMessage());
                String des = json.optString("detail");
                int result = json.optInt("status");
                if (result > 0) {
                    Log.d("errorCode:", new StringBuilder(String.valueOf(result)).append(des).toString());
                }
            } catch (Exception j) {
                j.printStackTrace();
            }
        }
    }
}
