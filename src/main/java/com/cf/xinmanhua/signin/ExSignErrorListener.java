/*
 * Handles a failed make-up sign-in request by showing a short network-exception toast with the
 * toast_jb icon.
 */
package com.cf.xinmanhua.signin;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class ExSignErrorListener implements Response.ErrorListener {
    final SigninWithH5Activity activity;
    private final Context context;

    ExSignErrorListener(SigninWithH5Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The text is resolved from the context given at construction, which exSign passes in, and
        // the error's cause is not inspected, so every failure shows the same toast.
        CustomToast
                .getInstance(
                        context,
                        context.getResources().getString(
                                R.string.network_exception),
                        Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }
}
