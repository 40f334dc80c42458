package com.jaldato.newcomics.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

/**
 * A long press on the second official account line copies its text to the clipboard.
 */
class Official2LongClickListener implements View.OnLongClickListener {
    final AboutActivity activity;

    Official2LongClickListener(AboutActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!(view instanceof TextView)) {
            return false;
        }
        ClipboardManager cmb = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(((TextView) view).getText());
        CustomToast.getInstance(activity, "已复制", 0).show(true, R.drawable.toast_icon);
        // Left unconsumed, as for the WeChat line.
        return false;
    }
}
