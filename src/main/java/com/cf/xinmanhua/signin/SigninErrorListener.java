/*
 * Error side of the message-list request that fetchSignStatus sends. Any Volley error, whatever
 * its cause, becomes a short network-exception toast built from this activity's resources.
 */
package com.cf.xinmanhua.signin;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class SigninErrorListener implements Response.ErrorListener {
    final SigninWithH5Activity activity;

    SigninErrorListener(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CustomToast
                .getInstance(
                        activity,
                        activity.getResources().getString(
                                R.string.network_exception),
                        Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }
}
