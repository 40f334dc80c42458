/*
 * Header row whose inflated content starts at zero height and is aligned to the bottom, so the
 * pull gesture reveals it from the bottom up as its height is set.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cf.xinmanhua.R;

public class XListViewHeader extends LinearLayout {
    public LinearLayout contentView;

    private int storedHeight = 0;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toolbar_batchedit, null);
        addView(contentView, lp);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Negative heights clamp to 0, so an overshooting drag or animation never sets a negative
     * size.
     */
    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * Returns the laid-out height, which may lag behind a setVisiableHeight call until the next
     * layout pass.
     */
    public int getVisiableHeight() {
        return contentView.getHeight();
    }

}
