/*
 * Adds one extra page at each end of a ViewPager for a header or footer. setAdapter wraps the
 * source in WrapperPagerAdapter, which shifts source indices up by one and shows headerView or
 * footerView at the ends, or a source page when they are not needed, then opens at position 1.
 * PageChangeListener records the selected position. When paging goes idle at an end, it tells the
 * HeaderFooterListener and then bounces back, stays, or jumps to the far data page so that paging
 * wraps around. This edge handling runs only while no outer page listener is set.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterViewPager extends ViewPager {
	private WrapperPagerAdapter wrappedAdapter;
	private HeaderFooterListener headerFooterListener = null;
	private View headerView = null;
	private View footerView = null;
	/**
	 * needHeader and needFooter decide whether the ends show the extra views; the canExhibit flags
	 * let the pager rest on those views after the listener is told.
	 */
	private boolean canExhibitHeader = false; 
	private boolean canExhibitFooter = false;
	private boolean needHeader = false;
	private boolean needFooter = false;
	
	public HeaderFooterViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installs the wrapping listener with no outer listener, so edge handling is active from
		// the start.
		setOnPageChangeListener(null);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		wrappedAdapter = new WrapperPagerAdapter(adapter);
		super.setAdapter(wrappedAdapter);
		setCurrentItem(1); // 0和length-1点存储的一个无关view。首先显示从数据源(index=0)开始的数据
	}
	
	@Override 
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) { 
		// Passing a non-null listener turns off the edge handling, because the wrapper then only
		// forwards events.
		super.setOnPageChangeListener(new PageChangeListener(onPageChangeListener));
	}
	
	public void setOnHeaderFooterListener(HeaderFooterListener listener) {
		headerFooterListener = listener;
	}
	
	public void setHeaderView(View headerview) {
		headerView = headerview;
	}
	
	public void setFooterView(View footerview) {
		footerView = footerview;
	}
	
	public void setIsCanExhibitHeader(boolean state) {
		canExhibitHeader = state;
	}
	
	public void setIsCanExhibitFooter(boolean state) {
		canExhibitFooter = state;
	}
	
	public void setIsNeedHeader(boolean state) {
		needHeader = state;
	}
	
	public void setIsNeedFooter(boolean state) {
		needFooter = state;
	}
	
	private View createBlankView(Context mcontext)
	{
        View view = new View(mcontext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.parseColor("#000000"));
        
        return view;
	}
	
	private class PageChangeListener implements OnPageChangeListener { 
		private OnPageChangeListener listener; 
		private int currentPosition; 
		
		public PageChangeListener(OnPageChangeListener onPageChangeListener) { 
			this.listener = onPageChangeListener; 
		} 
		
		@Override 
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (listener != null) {
				listener.onPageScrolled(arg0, arg1, arg2); 
			}
		} 
		
		@Override 
		public void onPageSelected(int position) {
			currentPosition = position; 
			if (listener != null) { 
				listener.onPageSelected(position); 
			}
		} 
		
		@Override 
		public void onPageScrollStateChanged(int state) { 
			if (listener != null) { 
				listener.onPageScrollStateChanged(state); 
			} else { 
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// With 3 source pages the wrapper has 5 positions. Reaching 4 animates back to
					// 3, stays, or, when no footer is needed, jumps to 1, the first source page.
					if (currentPosition == wrappedAdapter.getCount() - 1) { 
						headerFooterListener.onFooterSelected(HeaderFooterViewPager.this);
							if (needFooter){
								if (!canExhibitFooter)
									setCurrentItem(wrappedAdapter.getCount() - 2, true);
							} else
								setCurrentItem(1, false);
					} else if (currentPosition == 0) {
						// Position 0 mirrors this: back to 1, stay, or a jump to count − 2, the
						// last source page.
						headerFooterListener.onHeaderSelected(HeaderFooterViewPager.this); 
						if (needHeader){
							if (!canExhibitHeader)
								setCurrentItem(1, true);
						} else
							setCurrentItem(wrappedAdapter.getCount() - 2, false);
					}
				} 
			} 
		} 
	}
	
	class WrapperPagerAdapter extends PagerAdapter implements PagerDataCallback {
		private PagerAdapter delegate;
		
		public WrapperPagerAdapter(PagerAdapter adapter) {
			this.delegate = adapter;
			// The observer is handed this wrapper as its PagerDataCallback.
			adapter.registerDataSetObserver(new AdapterObserver(this));
		}
		
		@Override public int getCount() { 
			return delegate.getCount() + 2; 
		} 
		
		@Override public boolean isViewFromObject(View view, Object object) { 
			return delegate.isViewFromObject(view, object);
		} 
		
		/**
		 * With size 3, positions 1 to 3 map to source 0 to 2, position 0 shows the header or
		 * source 1, and position 4 shows the footer or source 2.
		 */
		@Override public Object instantiateItem(ViewGroup container, int position) { 
			int size = delegate.getCount();
			if (position == 0) {
				if (needHeader) {
					if (null == headerView)
						headerView = createBlankView(container.getContext());
					// The same header view is reused each time this position is built; a black
					// blank view stands in when none was set.
					container.addView(headerView);
					return headerView;
				}
				position = 1; // 数据源不需要header，则显示source中索引为1的数据
			} else if (position == size + 1) { 
				if (needFooter) {
					if (null == footerView)
						footerView = createBlankView(container.getContext());
					container.addView(footerView); 
					return footerView; 
				} 
				position = size - 1; // 数据源不需要footer，则显示最后一个source数据
			} else { 
				position = position - 1; 
			} 
			
			return delegate.instantiateItem(container, position);
		}
		
		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			delegate.destroyItem(container, position, object);
		}

		/** The source changed, so the pages wrapped around it change too. */
		@Override public void onDataSetChanged() {
			notifyDataSetChanged();
		}
	}

	/** Told when the wrapped adapter's data changes or becomes invalid. */
	interface PagerDataCallback {
		void onDataSetChanged();
	}
	
	public interface HeaderFooterListener {
		public void onHeaderSelected(HeaderFooterViewPager viewPager);
		public void onFooterSelected(HeaderFooterViewPager viewPager);
	}

}
