/*
 * Lays out hot-search words as tappable text chips that wrap into rows, stacked in a vertical
 * LinearLayout. setHotWords measures each chip's natural width and starts a new horizontal row
 * when the next chip would pass the screen width. Each chip reports its index through
 * HotWordClickListener.
 */
package com.cf.xinmanhua.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;

public class HotWordLayout extends LinearLayout {

    /**
     * Kept for creating child views and for the Activity cast in getScreenWidth, so this view must
     * be created with an Activity context.
     */
    private Context context;

    public HotWordLayout(Context context) {
        this(context, null);
    }

    public HotWordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotWordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setHotWords(String[] hotWords, SearchPageFragment.HotWordListener listener) {
        int screenWidth = getScreenWidth();
        int margin = (int) getResources().getDimension(R.dimen.search_hotWord_margin);
        int textColor = getResources().getColor(R.color.xmh_gray);

        // Null or empty input returns before removeAllViews, so the words already shown stay.
        if (hotWords == null || hotWords.length == 0) {
            return;
        }

        removeAllViews();

        int lineWidth = 0;
        LinearLayout hotWordLayout = new LinearLayout(context);
        hotWordLayout.setOrientation(LinearLayout.HORIZONTAL);
        hotWordLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < hotWords.length; i++) {
            TextView hotWordText = new TextView(context);
            LinearLayout.LayoutParams hotWordParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            hotWordParams.bottomMargin = margin;
            hotWordParams.leftMargin = margin;
            hotWordText.setLayoutParams(hotWordParams);
            hotWordText.setTextColor(textColor);
            hotWordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            hotWordText.setBackgroundResource(R.drawable.search_hotword_bg);
            hotWordText.setText(hotWords[i]);
            hotWordText.setOnClickListener(new HotWordClickListener(this, listener, i));

            // The width counted for a chip includes its left margin.
            int textWidth = measureWidth(hotWordText) + margin;
            // One more margin is reserved for the right edge. Example: screen 1080, margin 10, row
            // at 900, chip measured 150 gives textWidth 160, and 900 + 160 + 10 = 1070 fits; a row
            // at 920 would give 1090 and wrap.
            if (lineWidth + textWidth + margin > screenWidth) { // 换行
                addView(hotWordLayout);
                hotWordLayout = new LinearLayout(context);
                hotWordLayout.setOrientation(LinearLayout.HORIZONTAL);
                hotWordLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // The new row's width starts with the chip that caused the wrap.
                lineWidth = textWidth;
                hotWordLayout.addView(hotWordText);
            } else { // 不换行
                lineWidth += textWidth;
                hotWordLayout.addView(hotWordText);
            }
        }
        // The loop adds a row only when it wraps, so the last row is added here.
        addView(hotWordLayout);
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 测量View的宽度
     *
     * @param view The view to be measured
     */
    private int measureWidth(View view) {
        // UNSPECIFIED specs give the chip's natural, unconstrained width before any layout pass.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }
}
