/*
 * Tapping a history keyword hides the history and starts a CUSTOM-source search for that keyword.
 * It then adds the keyword to history and refreshes the adapter.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

class KeywordClickListener implements OnClickListener {
	private final String keyword;
	final SearchHistoryAdapter adapter;
	
	KeywordClickListener(SearchHistoryAdapter adapter, String keyword) {
		this.adapter = adapter;
		this.keyword = keyword;
	}
	
	/**
	 * adapter.context must be a SearchActivity, or each cast below throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((SearchActivity) adapter.context).hideHistory();
		
		((SearchActivity) adapter.context).startSearch(
				SearchActivity.SearchSource.CUSTOM, keyword);
		((SearchActivity) adapter.context).addHistory(keyword);
		adapter.notifyDataSetChanged();
	}
}
