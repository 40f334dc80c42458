/*
 * Drives the reader's right-side drawer. While the drawer slides, the main content moves left by
 * the menu's width times the slide offset. Once the drawer closes, it is locked again.
 */
package com.jaldato.newcomics.reader;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ReaderDrawerListener implements DrawerLayout.DrawerListener {
    final BaseReaderActivity activity;

    ReaderDrawerListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onDrawerStateChanged(int i) {
    }

    public void onDrawerClosed(View view) {
        // Lock mode 1 with gravity 5 is DrawerLayout's locked-closed state on the right edge, so
        // swipes cannot reopen the drawer until ReaderPageModeClickListener unlocks it.
        this.activity.drawerLayout.setDrawerLockMode(1, 5);
    }

    public void onDrawerOpened(View view) {
    }

    public void onDrawerSlide(View view, float f) {
        // For example, an offset of 0.5 with a 300 px menu moves the content to -150 px.
        View childAt = this.activity.drawerLayout.getChildAt(0);
        // Shift the content along with the drawer, pivoting on its right edge
        com.nineoldandroids.view.ViewHelper.setTranslationX(childAt, (-f) * ((float) this.activity.rightMenu.getMeasuredWidth()));
        com.nineoldandroids.view.ViewHelper.setPivotX(childAt, (float) childAt.getMeasuredWidth());
    }
}
