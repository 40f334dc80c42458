/*
 * Shows the search landing page: hot words in a HotWordLayout and categories in a grid, both taken
 * from the TagBundle given through setSearchInfo.
 */
package com.cf.xinmanhua.search;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.TagBundle;

public class SearchPageFragment extends Fragment {

	// PUBLIC MEMBERS

	public class HotWordListener {

		/**
		 * Maps a tapped chip's index back into searchInfo.tags, the same array that setHotWords
		 * laid out, and starts a HOTWORD search.
		 */
		public void onHotWordClick(int position) {
			((SearchActivity) getActivity()).startSearch(SearchActivity.SearchSource.HOTWORD, searchInfo.tags[position]);
		}
	}

	// PRIVATE MEMBERS

	private TagBundle searchInfo;
	private HotWordLayout hotWordLayout;
	private GridView categoryGrid;
	private CategoryAdapter categoryAdapter;

	// FRAGMENT METHODS

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_page, container, false);
		hotWordLayout = (HotWordLayout) rootView.findViewById(R.id.flayout_hotWord);
		categoryGrid = (GridView) rootView.findViewById(R.id.grid_category);
		// Created with a null list, so the grid stays empty until bindData sets the categories.
		categoryAdapter = new CategoryAdapter(getActivity(), null);
		// Binding here covers info that was set before the view existed; with no info yet, it does
		// nothing.
		bindData();
		return rootView;
	}

	public void setSearchInfo(TagBundle searchInfo) {
		this.searchInfo = searchInfo;
	}

	public void bindData() {
		// Needs onCreateView to have run, since it uses the views found there.
		if (searchInfo != null) {
			hotWordLayout.setHotWords(searchInfo.tags, new HotWordListener());
			categoryAdapter.setCategories(searchInfo.items);
			categoryGrid.setAdapter(categoryAdapter);
			categoryAdapter.notifyDataSetChanged();
		}
	}

}
