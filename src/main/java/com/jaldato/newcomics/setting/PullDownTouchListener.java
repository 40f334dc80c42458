/*
 * Handles the subscription page's pull gestures inside UserManageActivity. Each touch event either
 * passes an offset to setListTop, which opens or closes the batch edit bar, or goes to the host's
 * handleDrag. Which one happens depends on whether the list offset is 0, the sign of the host's
 * deltaY, and whether the header padding is 0 or minScrollOffset. The two start fields carry state
 * across the events of one gesture and are reset on ACTION_UP.
 */
package com.jaldato.newcomics.setting;

import android.view.MotionEvent;
import android.widget.ListView;

import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.common.Logger2;

class PullDownTouchListener implements UserManageActivity.TouchListener {
    /**
     * Touch Y minus the batch edit bar height, taken when a pull begins; 0 means no pull is in
     * progress. For example, a bar height of 40 and a first move at Y 300 give 260.
     */
    private int pullDownStartY;
    /**
     * Same kind of anchor as pullDownStartY, but recorded when an upward pull starts while the bar
     * is taller than its threshold.
     */
    private int pullUpStartY;
    final MySubcribeActivity activity;
    PullDownTouchListener(MySubcribeActivity myActivity) {
        activity = myActivity;
        pullDownStartY = 0;
        pullUpStartY = 0;
    }

    @Override
    public void onScroll(MotionEvent event) {

        UserManageActivity parentActivity = (UserManageActivity)activity.getActivity();

        // On release, a pull that ran further than the bar's origin height sets the bar height to
        // 0 and sets the list top to that origin height. Example: anchor 260, release at Y 330,
        // origin 40; 70 > 40, so it applies.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pullDownStartY > 0
                    && event.getY() - pullDownStartY > activity.batchEditView.getOriginHeight()) {
                activity.batchEditView.setHeight(0);
                activity.listView.setTop(activity.batchEditView.getOriginHeight());
            }
            // Both anchors are reset before the null check below, so a release ends the gesture
            // even when the host has no header.
            pullDownStartY = 0;
            pullUpStartY = 0;
        }
        if (parentActivity == null || parentActivity.headContainer == null) {
            return;
        }

        // The branches below split on whether this offset is exactly 0.
        int y  = activity.getListTopOffset();

        // 2: vertical scroll direction
        if (parentActivity.scrollDirection == 2) {

            if (y == 0) {
                if (parentActivity.deltaY > 0
                        && parentActivity.headContainer.getPaddingTop() != 0) {

                    parentActivity.handleDrag(event);
                } else if (parentActivity.deltaY > 0
                        && parentActivity.headContainer.getPaddingTop() == 0) {
                    // With the header already at padding 0, the host's drag anchors are reset to
                    // this event, and the pull drives setListTop instead of the header.
                    parentActivity.isFirstMove = true;
                    parentActivity.touchStartX = event.getX();
                    parentActivity.touchStartY = event.getY();
                    parentActivity.startPaddingTop = parentActivity.headContainer.getPaddingTop();
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (pullDownStartY == 0) {
                            pullDownStartY = (int) event.getY()
                                    - activity.batchEditView.getHeight();

                        } else {
                            // Once the anchor is set, setListTop gets Y minus the anchor: Y 330
                            // with anchor 260 gives 70.
                            activity.setListTop((int)(event.getY() - pullDownStartY));
                            Logger2.logTrace("event.getY()=" + event.getY()
                                    + "pulldownY="
                                    + pullDownStartY);
                        }


                    }
                } else if (parentActivity.deltaY < 0
                        && parentActivity.headContainer.getPaddingTop() != parentActivity.minScrollOffset
                        && event.getAction() != MotionEvent.ACTION_UP) {
                    boolean isEdit = activity.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;
                    // The threshold is the bar's origin height while rows are multi-selectable and
                    // 5 otherwise; setListTop follows Y only past anchor plus threshold.
                    if (event.getY() > pullDownStartY + (isEdit ? activity.batchEditView.getOriginHeight() : 5)
                            && pullDownStartY > 0) {
                        activity.setListTop(  (int)(event.getY() - pullDownStartY));

                    } else if (activity.batchEditView.getHeight() > (isEdit ? activity.batchEditView
                            .getOriginHeight() : 5)) {
                        if (pullUpStartY == 0) {
                            pullUpStartY = (int) event.getY()
                                    - activity.batchEditView.getHeight();
                        } else if (event.getY() > pullUpStartY) {
                            activity.setListTop( (int)(event.getY() - pullUpStartY));
                        } else {
                            // Outside edit mode the list top is parked at 5 before the header
                            // takes over the drag.
                            if (!isEdit) {
                                activity.setListTop( 5);
                            }
                            parentActivity.handleDrag(event);
                        }
                    } else {
                        parentActivity.handleDrag(event);
                    }

                } else if (parentActivity.deltaY < 0
                        && parentActivity.headContainer.getPaddingTop() == parentActivity.minScrollOffset) {
                    parentActivity.isFirstMove = true;
                    parentActivity.touchStartX = event.getX();
                    parentActivity.touchStartY = event.getY();
                    parentActivity.startPaddingTop = parentActivity.headContainer.getPaddingTop();
                }
            } else if (y != 0) {

                if (parentActivity.deltaY < 0
                        && parentActivity.headContainer.getPaddingTop() != parentActivity.minScrollOffset
                        && event.getAction() != MotionEvent.ACTION_UP) {
                    boolean isEdit = activity.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;

                    if (activity.batchEditView.getHeight() > (isEdit ? activity.batchEditView
                            .getOriginHeight() : 5)) {

                        if (pullDownStartY == 0) {

                            pullDownStartY = (int) event.getY()
                                    - activity.batchEditView.getHeight();

                            Logger2.logTrace("first downY");
                        } else if (event.getY() > pullDownStartY && pullDownStartY > 0) {
                            // In edit mode the list top is clamped to the origin height while Y is
                            // within that distance of the anchor.
                            if (isEdit && event.getY() - pullDownStartY < activity.batchEditView.getOriginHeight()) {
                                activity.setListTop(activity.batchEditView.getOriginHeight());

                            } else {
                                activity.setListTop( (int)(event.getY() - pullDownStartY));

                            }
                            Logger2.logTrace("event.getY()=" + event.getY()
                                    + "pulldownY="
                                    + pullDownStartY);
                        } else {
                            if (!isEdit) {
                                activity.setListTop( 5);

                            }

                            parentActivity.handleDrag(event);
                        }
                        Logger2.logTrace("parentActivity.offY =" + parentActivity.deltaY + ","
                                + "z=" + parentActivity.headContainer
                                .getPaddingTop());
                    } else {
                        parentActivity.handleDrag(event);
                    }

                } else if (parentActivity.deltaY < 0
                        && parentActivity.headContainer.getPaddingTop() == parentActivity.minScrollOffset) {
                    // Only isFirstMove is reset here, unlike the offset-0 branch, which also
                    // resets the touch anchors.
                    parentActivity.isFirstMove = true;
                }
            }
        }
    }
}
