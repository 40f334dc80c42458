/*
 * Links the collapsible header of UserManageActivity to the purchase-history list. On each touch
 * it reads the list's scroll top. Only when scrollDirection is 2 does it either let the activity
 * drag the header through handleDrag, or reset the drag origin once the header padding reaches 0
 * or minScrollOffset. All drag state (deltaY, isFirstMove, touch start, startPaddingTop) lives in
 * the activity; this class only reads and writes it.
 */
package com.cf.xinmanhua.user;

import android.view.MotionEvent;

import com.jaldato.newcomics.common.Logger2;

/**
 * 订单记录的滑动效果处理
 */

class PurchaseHistoryScrollListener implements UserManageActivity.TouchListener {

    final PurchaseHistoryFragment fragment;

    PurchaseHistoryScrollListener(PurchaseHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(MotionEvent event) {
        UserManageActivity parentActivity = (UserManageActivity) fragment.getActivity();
        // The fragment may be detached, making getActivity null, or the header may not exist yet;
        // either way the event is ignored.
        if (null == parentActivity || null == parentActivity.headContainer) {
            return;
        }

        int scrollY = fragment.getListScrollTop();
        Logger2.logTrace("scrollY=" + scrollY);

        // Any other scrollDirection value leaves the header untouched.
        if (parentActivity.scrollDirection == 2) {
            if (scrollY >= 0) {
                // With positive deltaY, dragging continues while the header padding is not yet 0.
                if (parentActivity.deltaY > 0 && parentActivity.headContainer.getPaddingTop() != 0) {
                    parentActivity.handleDrag(event);
                } else if (parentActivity.deltaY > 0 && parentActivity.headContainer.getPaddingTop() == 0) {
                    // 重新指定起始点
                    parentActivity.isFirstMove = true;
                    // Once padding has reached 0, the start point and padding are reset to the
                    // current ones, so the next drag measures from here and the header does not
                    // jump.
                    parentActivity.touchStartX = event.getX();
                    parentActivity.touchStartY = event.getY();
                    parentActivity.startPaddingTop = parentActivity.headContainer.getPaddingTop();
                } else if (parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() != parentActivity.minScrollOffset) {
                    // With negative deltaY, dragging continues until the padding equals
                    // minScrollOffset, and at that value the start point is reset.
                    parentActivity.handleDrag(event);
                } else if (parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() == parentActivity.minScrollOffset) {
                    // 重新指定起始点
                    parentActivity.isFirstMove = true;
                    parentActivity.touchStartX = event.getX();
                    parentActivity.touchStartY = event.getY();
                    parentActivity.startPaddingTop = parentActivity.headContainer.getPaddingTop();
                }
            } else {// <0
                // When scrollY is negative, only negative deltaY counts. At minScrollOffset only
                // isFirstMove is set, and the start point is kept.
                if (parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() != parentActivity.minScrollOffset) {
                    parentActivity.handleDrag(event);
                } else if (parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() == parentActivity.minScrollOffset) {
                    parentActivity.isFirstMove = true;
                }
            }
        }
    }
}
