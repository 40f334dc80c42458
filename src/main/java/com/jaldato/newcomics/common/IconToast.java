/*
 * Shows a custom toast with an optional icon above a line of text. showTip returns the shared
 * instance with only its text replaced, so a caller must chain showWithIcon for anything to
 * appear. The duration and offset set when the instance is first built stay in force for every
 * later call.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;

/**
 * A single shared toast. Its view and Toast are built once from the first caller's application context.
 */
public class IconToast {
    // 图标与文字
    private View layout;
    private ImageView iconView;
    private TextView tipView;
    private Toast toast;
    private static IconToast instance = null;

    private IconToast(Context ctx, String tip, int duration) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.rechargefail_toast_view, null);
        iconView = (ImageView) layout.findViewById(R.id.icon);
        tipView = (TextView) layout.findViewById(R.id.tip);
        tipView.setText(tip);
        toast = new Toast(ctx);
        // The distance above the bottom edge comes from a dimension resource in pixels, truncated
        // to int.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) ctx.getResources().getDimension(R.dimen.ulabtoast_h));
        toast.setDuration(duration);
        toast.setView(layout);
    }

    /**
     * On later calls the duration argument is ignored; only the tip text changes.
     */
    public static IconToast showTip(Context ctx, String tip, int duration) {
        if (instance == null) {
            instance = new IconToast(ctx.getApplicationContext(), tip, duration);
        }
        // On the first call this repeats the text the constructor already set.
        instance.tipView.setText(tip);
        return instance;
    }


    public void showWithIcon(boolean isShowIcon, int iconId) {
        // GONE, not INVISIBLE, so a hidden icon takes no room and the text is laid out alone.
        iconView.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        if (isShowIcon) {
            iconView.setImageResource(iconId);
        }
        toast.show();
    }
}
