package com.cf.xinmanhua.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the page-by-page reader: a ViewPager that can be snapped back onto its current page
 * (ScrollResetRunnable) and keeps the current page across a saved instance state.
 */
public class ReadViewPager extends ViewPager {

	/** A page the pager holds, ordered by position (ItemPositionComparator). */
	static class PageItemInfo {
		Object object;
		int position;
	}

	private int scrollState = SCROLL_STATE_IDLE;

	public ReadViewPager(Context context) {
		super(context);
	}

	public ReadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setScrollState(int state) {
		this.scrollState = state;
	}

	/**
	 * Puts the scroll position back exactly on the current page.
	 */
	void resetScrollOffset() {
		int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
		scrollTo(getCurrentItem() * pageWidth, 0);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = getCurrentItem();
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		if (getAdapter() != null && saved.position < getAdapter().getCount()) {
			setCurrentItem(saved.position, false);
		}
	}

	/**
	 * The page shown when the state was saved.
	 */
	public static class SavedState extends View.BaseSavedState {
		int position;

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in, loader);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
		}
	}
}
