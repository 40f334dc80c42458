/*
 * Logs any Volley request error under tag "detail" with its message and stack trace, and does
 * nothing else.
 */
package com.cf.xinmanhua.user;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailLogErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("detail", error.getMessage(), error);
    }
}
