/*
 * Opens the photo popup when the trailing add cell is tapped. The adapter's context must be a
 * ModifyPortraitActivity for the cast to succeed.
 */
package com.cf.xinmanhua.user;

import android.view.View;

/**
 * 增加头像《数据界面添加》
 */

class PortraitAddClickListener implements View.OnClickListener {
    final PortraitGridAdapter adapter;

    PortraitAddClickListener(PortraitGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        ((ModifyPortraitActivity) adapter.context).showPhotoPopup();
    }

}
