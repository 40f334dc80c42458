/*
 * Runs after logout that follows a successful password change. It opens the login screen with
 * modifyPW set to true and finishes the password activity, which it reaches through the response
 * and submit listeners.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;

import com.cf.xinmanhua.callback.DoneListener;
import com.cf.xinmanhua.login.UserLoginActivity;

class LoginRedirectCallback implements DoneListener {
    final PasswordResponseListener parent;
    LoginRedirectCallback(PasswordResponseListener parent) {
        this.parent = parent;
    }
    @Override
    public void onFinished() {
        Intent intent = new Intent(parent.parent.activity, UserLoginActivity.class);
        intent.putExtra("modifyPW", true);
        parent.parent.activity.startActivity(intent);
        // Finishing right after starting the login screen keeps the password screen off the back
        // stack.
        parent.parent.activity.finish();
    }
}
