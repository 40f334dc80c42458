/*
 * Lists search results from a ChapterListData shared with SearchActivity. bindData uses
 * ascChapters when activeTab is 0. Otherwise it uses descChapters under a header saying nothing
 * matched the keyword. After a pause, it refreshes purchase and read state.
 */
package com.cf.xinmanhua.search;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterListData;

public class SearchResultFragment extends Fragment {

	// PRIVATE MEMBERS

	private ChapterListData searchResult;
	/**
	 * Set in onPause and consumed in onResume, so the refresh runs only when returning to the
	 * fragment, not on first display.
	 */
	private boolean needRefresh = false;

	private View noComicView;
	private ListView listView;
	private ResultAdapter resultAdapter;

	// FRAGMENT METHODS

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
		// Inflated without a parent so it can be added as a list header.
		noComicView = inflater.inflate(R.layout.search_no_comic, null, false);
		listView = (ListView) rootView.findViewById(R.id.list_comic);
		resultAdapter = new ResultAdapter(getActivity(), null);
		bindData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh && searchResult != null) {
			searchResult.markPurchased();
			searchResult.syncReadStatus(false);
			resultAdapter.notifyDataSetChanged();
			needRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		needRefresh = true;
	}

	public void setSearchResult(ChapterListData searchResult) {
		this.searchResult = searchResult;
	}

	public void bindData() {
		if (searchResult != null) {
			searchResult.markPurchased();
			// Removing the header first keeps repeated binds from stacking it.
			listView.removeHeaderView(noComicView);
			if (searchResult.activeTab == 0) { // 搜索结果有内容
				resultAdapter.setItems(searchResult.ascChapters);
			} else { // 搜索结果无内容
				resultAdapter.setItems(searchResult.descChapters);
				String searchKeyword = ((SearchActivity) getActivity()).searchKeyword;
				SpannableString spannable = new SpannableString("未翻到 “" + searchKeyword + "” 相关漫画");
				int color = getActivity().getResources().getColor(R.color.xmh_red);
				ForegroundColorSpan span = new ForegroundColorSpan(color);
				// The red span starts right after the 5-character prefix and covers the keyword,
				// so for "abc" it spans 5 to 8.
				spannable.setSpan(span, "未翻到 “".length(), "未翻到 “".length() + searchKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				TextView hintTextView = (TextView) noComicView.findViewById(R.id.txt_hint);
				hintTextView.setText(spannable);
				// Passing false makes the header unselectable.
				listView.addHeaderView(noComicView, null, false);
			}
			// The adapter is set again after the header changes, so the list reflects the current
			// header state.
			listView.setAdapter(resultAdapter);
			resultAdapter.notifyDataSetChanged();
		}
	}

	public void updateComic(int comic, String latest) {
		if (searchResult != null) {
			// Runs only when results exist: the chapter title is changed in the shared model and
			// the list is redrawn.
			searchResult.updateChapterTitle(comic, latest);
			resultAdapter.notifyDataSetChanged();
		}
	}
}
