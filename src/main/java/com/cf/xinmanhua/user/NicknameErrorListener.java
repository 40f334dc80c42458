/*
 * Shows a short network-error toast with the toast_jb icon whenever the nickname request fails.
 * The error details are ignored and no other state changes, so the user can simply try again.
 */
package com.cf.xinmanhua.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class NicknameErrorListener implements Response.ErrorListener {
    final ModifyNicknameActivity activity;
    NicknameErrorListener(ModifyNicknameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        CustomToast toast = CustomToast.getInstance(activity,"网络异常", Toast.LENGTH_SHORT);
        toast.show(true,R.drawable.toast_jb);
    }
}
