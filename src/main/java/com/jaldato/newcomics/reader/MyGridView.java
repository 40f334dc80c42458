/*
 * Reports the full height of all its rows instead of a scrollable window, so the grid can sit
 * inside another scrolling container.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

  public MyGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MyGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyGridView(Context context) {
    super(context);
  }
  
  /**
   * Set parameters for measuring grid
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
    // AT_MOST with this size lets every row be measured.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
