/*
 * Moves the collapsing header of UserManageActivity in response to scroll touches on the comic
 * download list, and acts only when scrollDirection is 2. It compares the list's scroll offset,
 * the sign of deltaY and the header container's top padding. While the padding is between its
 * limits, it passes the event to handleDrag. At a limit (0 for positive deltaY, minScrollOffset
 * for negative), it sets isFirstMove and, with the list at the top, restarts the drag from the
 * current touch. When the list is not at its top, only negative deltaY is handled.
 */
package com.jaldato.newcomics.setting;

import android.view.MotionEvent;

import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.common.Logger2;

class PullTouchListener
  implements UserManageActivity.TouchListener
{
  final ComicDownloadMgrActivity activity;

  PullTouchListener(ComicDownloadMgrActivity paramComicDownloadMgrActivity)
  {
    this.activity = paramComicDownloadMgrActivity;
  }

  @Override
  public void onScroll(MotionEvent paramMotionEvent)
  {
    // The host activity is cast to UserManageActivity. With no activity, or no header container,
    // nothing happens.
    UserManageActivity localUserManageActivity = (UserManageActivity)this.activity.getActivity();
    if ((localUserManageActivity == null) || (localUserManageActivity.headContainer == null))
      return;
    int i = this.activity.getScrollTop();
    Logger2.logTrace("scrollY=" + i);
    if (localUserManageActivity.scrollDirection == 2)
    {
      // At scroll offset 0 both signs of deltaY are handled, each with its own padding limit.
      if (i == 0)
      {
        if ((localUserManageActivity.deltaY > 0.0F) && (localUserManageActivity.headContainer.getPaddingTop() != 0))
        {
          localUserManageActivity.handleDrag(paramMotionEvent);
        }
        else if ((localUserManageActivity.deltaY > 0.0F) && (localUserManageActivity.headContainer.getPaddingTop() == 0))
        {
          // header fully expanded: restart the drag from the current touch point
          localUserManageActivity.isFirstMove = true;
          localUserManageActivity.touchStartX = paramMotionEvent.getX();
          localUserManageActivity.touchStartY = paramMotionEvent.getY();
          localUserManageActivity.startPaddingTop = localUserManageActivity.headContainer.getPaddingTop();
        }
        else if ((localUserManageActivity.deltaY < 0.0F) && (localUserManageActivity.headContainer.getPaddingTop() != localUserManageActivity.minScrollOffset))
        {
          localUserManageActivity.handleDrag(paramMotionEvent);
        }
        else if ((localUserManageActivity.deltaY < 0.0F) && (localUserManageActivity.headContainer.getPaddingTop() == localUserManageActivity.minScrollOffset))
        {
          // header fully collapsed: restart the drag from the current touch point
          localUserManageActivity.isFirstMove = true;
          localUserManageActivity.touchStartX = paramMotionEvent.getX();
          localUserManageActivity.touchStartY = paramMotionEvent.getY();
          localUserManageActivity.startPaddingTop = localUserManageActivity.headContainer.getPaddingTop();
        }
      }
      else if ((localUserManageActivity.deltaY < 0.0F) && (localUserManageActivity.headContainer.getPaddingTop() != localUserManageActivity.minScrollOffset))
      {
        localUserManageActivity.handleDrag(paramMotionEvent);
      }
      else if ((localUserManageActivity.deltaY < 0.0F) && (localUserManageActivity.headContainer.getPaddingTop() == localUserManageActivity.minScrollOffset))
      {
        localUserManageActivity.isFirstMove = true;
      }
    }
  }
}
