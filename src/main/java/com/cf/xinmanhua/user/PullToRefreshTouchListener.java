/*
 * Splits vertical touch moves on the browse-history list between the host activity's collapsible
 * header and the fragment's batch-edit bar. When the list sits at its top, or the header is not
 * yet fully collapsed, a move either resizes the bar through setTopOffset or goes to the
 * activity's handleDrag. downY and pushUpY hold the touch anchors for the bar and are reset on
 * every ACTION_UP. It reads and writes several of UserManageActivity's drag fields, so it relies
 * on that activity being the host.
 */
package com.cf.xinmanhua.user;

import android.view.MotionEvent;
import android.widget.ListView;

import com.jaldato.newcomics.common.Logger2;

class PullToRefreshTouchListener implements UserManageActivity.TouchListener {
	final BrowseHistoryFragment fragment;
	/**
	 * Zero means no anchor; anchors are set to touch Y minus the bar's current height, so later
	 * offsets continue from that height.
	 */
	private int downY;
	private int pushUpY;
	
	PullToRefreshTouchListener(BrowseHistoryFragment fragment) {
		this.fragment = fragment;
		downY = 0;
		pushUpY = 0;
	}
	
	@Override
	public void onScroll(MotionEvent event) {
		UserManageActivity parentActivity = (UserManageActivity) fragment.getActivity();
		
		// Releasing after pulling further than the bar's original height below the anchor
		// collapses the bar and moves the list top down by that height.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if (downY > 0 && event.getY() - downY > fragment.batchEditView.getOriginHeight()) {
				fragment.batchEditView.setHeight(0);
				fragment.historyListView.setTop(fragment.batchEditView.getOriginHeight());
			}
			downY = 0;
			pushUpY = 0;
		}
		
		// Nothing below runs once the fragment is detached or the header is missing.
		if (parentActivity != null && parentActivity.headContainer != null) {
			int currentY = fragment.getListScrollTop();
			if(parentActivity.scrollDirection == 2) { //上下滑
				if(currentY == 0) {        //已经达到列表的顶部
					if(parentActivity.deltaY > 0 && parentActivity.headContainer.getPaddingTop() != 0) {   //向下滑，而且头部还看得见
						parentActivity.handleDrag(event);
					} else if(parentActivity.deltaY > 0 && parentActivity.headContainer.getPaddingTop() == 0) {    //头部没遮挡
						// With the header fully open, the activity's drag start is reset here so a
						// later handleDrag measures from this point.
						parentActivity.isFirstMove = true;
						parentActivity.touchStartX = event.getX();
						parentActivity.touchStartY = event.getY();
						parentActivity.startPaddingTop = parentActivity.headContainer.getPaddingTop();
						
						Logger2.logTrace(">>parentActivity.offY =" + parentActivity.deltaY);
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (downY == 0) {
								// Example: with the bar 40 high, a touch at 300 gives downY 260; a
								// move to 320 then sets the offset to 60.
								downY = (int) event.getY() - fragment.batchEditView.getHeight();
							} else {
								fragment.setTopOffset((int) (event.getY() - downY));
							}
						}
					} else if(parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() != parentActivity.minScrollOffset && event.getAction() != MotionEvent.ACTION_UP) {  //向上滑
						// The bar may shrink down to 5 pixels, or only down to its original height
						// in multi-select edit mode.
						int limitHeight = 5;
						boolean editMode = false;
						if (fragment.historyListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE){
							editMode = true;
							limitHeight = fragment.batchEditView.getOriginHeight();
						}
						if (event.getY() > downY + limitHeight && downY > 0) {
							fragment.setTopOffset((int) (event.getY() - downY));
						} else {
							Logger2.logTrace("event.getY() =" + event.getY() + " pushupY= "+ pushUpY + "header.getHeight()=" + fragment.batchEditView.getHeight());
							if (fragment.batchEditView.getHeight() > limitHeight) {
								if(pushUpY == 0) {
									pushUpY = (int) event.getY() - fragment.batchEditView.getHeight();
								} else {
									if (event.getY() > pushUpY) {
										fragment.setTopOffset((int) (event.getY() - pushUpY));
									} else {
										// Outside edit mode the bar drops to 5 before the move is
										// passed on to handleDrag.
										if (!editMode) {
											fragment.setTopOffset(5);
										}
										parentActivity.handleDrag(event);
									}
								}
							} else {
								parentActivity.handleDrag(event);
							}
						}
					} else if(parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() == parentActivity.minScrollOffset) {
						parentActivity.isFirstMove = true;
						parentActivity.touchStartX = event.getX();
						parentActivity.touchStartY = event.getY();
						parentActivity.startPaddingTop = parentActivity.headContainer.getPaddingTop();
						
						
					}
					
				} else if(parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() != parentActivity.minScrollOffset && event.getAction() != MotionEvent.ACTION_UP) {

					int limitHeight = 5;
					boolean editMode = false;
					if (fragment.historyListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE){
						editMode = true;
						limitHeight = fragment.batchEditView.getOriginHeight();
					}
					if (fragment.batchEditView.getHeight() > limitHeight){
						if (downY == 0) {
							downY = (int) event.getY() - fragment.batchEditView.getHeight();
							Logger2.logTrace("first downY");
						} else {
							if(event.getY() > downY && downY > 0) {
								// In edit mode the offset never goes below the bar's original
								// height: with height 80 and downY 200, a touch at 250 still gives
								// 80.
								if (editMode &&  event.getY() - downY < fragment.batchEditView.getOriginHeight()) {
									fragment.setTopOffset(fragment.batchEditView.getOriginHeight());
								} else {
									fragment.setTopOffset((int) (event.getY() - downY));
								}
								Logger2.logTrace("event.getY()=" + event.getY() + "pulldownY=" + downY);
							} else {
								if (!editMode) {
									fragment.setTopOffset(5);
								}
								parentActivity.handleDrag(event);
							}
						}
						Logger2.logTrace("parentActivity.offY =" + parentActivity.deltaY + ",z=" + parentActivity.headContainer.getPaddingTop());
					} else {
						parentActivity.handleDrag(event);
					}
				} else if(parentActivity.deltaY < 0 && parentActivity.headContainer.getPaddingTop() == parentActivity.minScrollOffset) {
					parentActivity.isFirstMove = true;
				}
				
			}
		}
		
	}
}
