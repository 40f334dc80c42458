/*
 * Measures a ViewPager to fit the current page's content and the free space of a detail screen.
 * onMeasure takes the content height from the child at the current item's index and enlarges it
 * for a ListView or a reward grid. When the root view holds R.id.scroll with R.id.detail_tabview
 * inside, it sets scrollHeight to the space below the tab view, but not less than that content. It
 * then measures itself at exactly scrollHeight.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;

public class AutofitXYViewPager extends ViewPager {
    public int scrollHeight = 0;

    public AutofitXYViewPager(Context context) {
        super(context);
    }

    public AutofitXYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        View vchild = getChildAt(getCurrentItem());
        vchild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        int mHeight = vchild.getMeasuredHeight();
        if (vchild instanceof ListView) {
        	ListView wlist = (ListView)vchild;
        	
            ListAdapter listAdapter = wlist.getAdapter();
            if (listAdapter != null){
	            int totalHeight = 0;
	            // Every row is assumed to be as tall as the first: 5 rows of 100 px with 2 px
	            // dividers give 500 + 4 × 2 = 508. That figure is written into the list's layout
	            // params and replaces the measured height only if it is larger.
	            if (listAdapter.getCount() > 0) {
		            View listItem = listAdapter.getView(0, null, wlist);
		            
		            if (null == listItem.getLayoutParams()) {
		            	listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		            }
		            
		            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural
		            // height.
		            listItem.measure(0, 0);
		            totalHeight += listItem.getMeasuredHeight() * listAdapter.getCount();
	            }
	            
	            ViewGroup.LayoutParams params = wlist.getLayoutParams();
	            // With no rows the sum falls below zero, so the measured height stays.
	            params.height = totalHeight + wlist.getDividerHeight() * (listAdapter.getCount() - 1);
	            
	            if (params.height > mHeight)
	            	mHeight = params.height;
            }
        } else {
        	if (null != vchild.findViewById(R.id.reward_usersview)){
        		GridView gridview = (GridView)vchild.findViewById(R.id.reward_usersview);
        		// The row count is the grid's child count divided by its columns, rounded up: 7
        		// children in 4 columns give (7 + 3) / 4 = 2 rows of reward_headimg_height each.
        		int gheight = (gridview.getChildCount() + gridview.getNumColumns() -1) / gridview.getNumColumns() * (int)gridview.getResources().getDimension(R.dimen.reward_headimg_height);
        		mHeight += gheight;
        	}
        }
        
        if (mHeight <= 0)
        	mHeight = 0;

        // 这里只是处理详情页的viewpager的高度对齐
        View topview = getRootView();
        View viewscroll = topview.findViewById(R.id.scroll);
        if (null != viewscroll) {
        	Log.d("det", "Vh="+viewscroll.getHeight());
        	// 视图高度为0时使用保存的高度，否则在尚未保存时保存测得的高度
        	final int viewHeight = viewscroll.getHeight();
        	View viewDetailTabView = viewscroll.findViewById(R.id.detail_tabview);
        	if (null != viewDetailTabView) {
	        	SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0);
                final int savedValue = prefs.getInt("detailscrollheight", 0);
        		
        		// Before layout the scroll view reports 0, so the cached value is used; when
        		// nothing is cached, it uses root height minus tab height minus 160 dp, which is
        		// 320 px at density 2.
        		if (0 == viewHeight)
        			this.scrollHeight = (savedValue>0)?savedValue:(getRootView().getHeight()-viewDetailTabView.getHeight()-(int)(160*getContext().getResources().getDisplayMetrics().density));
        		else {
	                this.scrollHeight = viewHeight - viewDetailTabView.getHeight() + 0;
	                // Only the first non-zero measurement is stored; later ones do not overwrite
	                // it.
	                if (0 == savedValue) {
	        	        SharedPreferences.Editor editor = prefs.edit();
	        	        editor.putInt("detailscrollheight", this.scrollHeight);
	        	        editor.commit();	
	                }
        		}
        		
        		Log.d("scroll", "wantheight="+this.scrollHeight+","+mHeight);
				if (this.scrollHeight < mHeight)
					this.scrollHeight = mHeight;
        	}
        }
        
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.scrollHeight, MeasureSpec.EXACTLY) );
    }

}
