/*
 * Click handler for one hot word that forwards its position to a
 * SearchPageFragment.HotWordListener.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

class HotWordClickListener implements OnClickListener {
	private final SearchPageFragment.HotWordListener listener;
	private final int position;
	final HotWordLayout layout;
	
	HotWordClickListener(HotWordLayout layout, SearchPageFragment.HotWordListener listener, int position) {
		this.layout = layout;
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// With a null listener the click does nothing.
		if(listener != null) {
			listener.onHotWordClick(position);
		}
	}
}
