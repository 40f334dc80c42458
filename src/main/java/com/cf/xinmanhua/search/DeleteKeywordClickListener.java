/*
 * Removes one keyword from the adapter's backing list and refreshes the list, then hides the
 * history view once no keywords remain.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteKeywordClickListener implements OnClickListener {
	private final String keyword;
	final SearchHistoryAdapter adapter;
	
	DeleteKeywordClickListener(SearchHistoryAdapter adapter, String keyword) {
		this.adapter = adapter;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		// List.remove(Object) drops only the first equal entry, so a keyword stored twice stays
		// listed once.
		adapter.keywords.remove(keyword);
		adapter.notifyDataSetChanged();
		if(0 == adapter.getCount()) {
			((SearchActivity) adapter.context).hideHistory();
		}
	}
}
