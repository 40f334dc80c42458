/*
 * On a long press, copies a fixed text to the clipboard and shows a toast with the
 * setting_about_weixin string.
 */
package com.jaldato.newcomics.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class WeixinLongClickListener implements View.OnLongClickListener {
    final AboutActivity activity;
    WeixinLongClickListener(AboutActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        ClipboardManager cmb = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("示例账号");
        CustomToast.getInstance(activity,
                        activity.getString(R.string.setting_about_weixin),
                        0)
                .show(true, R.drawable.toast_icon);
        // Returning false marks the long press as not consumed, so the view may still go on to
        // handle it as a click.
        return false;
    }
}
