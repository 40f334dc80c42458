/*
 * Shows the session's browse history inside a BroadcastFragment, with batch deletion through a
 * ToolbarBatchEditView. onCreateView inflates the layout and binds a first adapter. Every onResume
 * calls refreshData, which reads the chapter list again, builds a new adapter and wires it, with a
 * DeleteSelectionListener, into the batch bar. refreshData then clears the bar's selection and
 * picks the list or the empty view. Touch events go to a PullToRefreshTouchListener, and
 * setTopOffset moves the list top and sizes the batch bar together.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.CheckedItemsListener;
import com.cf.xinmanhua.common.ToolbarBatchEditView;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;

import java.util.List;

public class BrowseHistoryFragment extends BroadcastFragment {
	public ListView historyListView;
	BrowseHistoryAdapter adapter = null;
	private List<ComicBrief> historyItems = null;
	protected ToolbarBatchEditView batchEditView = null;
	private UserManageActivity.TouchListener touchHandler = new PullToRefreshTouchListener(this);

	public LinearLayout emptyView;
	private ImageView backButton;

	/**
	 * Returns the top of the first visible child in pixels, or 0 when the list has no children; a
	 * first row scrolled 40 px out of view gives -40.
	 */
	public int getListScrollTop()
	{
		final View c = historyListView.getChildAt(0);
		return (c != null) ? c.getTop() : 0;
	}

	/**
	 * Static entry point to setTopOffset for helper classes.
	 */
	static void applyTopOffset(BrowseHistoryFragment fragment, int topOffset)
	{
		fragment.setTopOffset(topOffset);
	}

	void setTopOffset(int topOffset)
	{
		historyListView.setTop(topOffset);

		// Keep the batch edit bar in step with the list offset
		batchEditView.setHeight(topOffset);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{


		super.onActivityCreated(savedInstanceState);
		// Only loads the data; the adapter keeps the list onCreateView read, and onResume rebinds.
		loadHistory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		final View view = inflater.inflate(R.layout.fragment_browse_history, container, false);

		historyListView = (ListView) view.findViewById(R.id.browse_history_listview);
		batchEditView = (ToolbarBatchEditView)view.findViewById(R.id.browselist_batchedit);
		backButton = (ImageView) view.findViewById(R.id.back);
		backButton.setOnClickListener(new EmptyFragmentClickListener(this));
		loadHistory();
		adapter = new BrowseHistoryAdapter(
				getActivity(),
				R.layout.item_browse_history, 
				historyItems);
		historyListView.setAdapter(adapter);
		emptyView = (LinearLayout) view.findViewById(R.id.empty);

		return view;
	}




	/** Each return to the page reads the session history again, as the subscription page does. */
	@Override
	public void onResume()
	{
		super.onResume();
		refreshData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}




	public void loadHistory() {
		historyItems = queryHistory();
	}


	@Override
	protected void handleIntent(Intent intent) {

	}
	protected List<ComicBrief> queryHistory() {
		return AppHolder.getSession().getChapterList();
	}

	@Override
	protected void handleTouchEvent(MotionEvent ev) {
		touchHandler.onScroll(ev);
	}
	
	@Override
	public void refreshData()
	{
		super.refreshData();

		historyItems = queryHistory();
		// A new adapter is built on every refresh, so the batch bar is handed the new one as well.
		historyListView.setAdapter(adapter = new BrowseHistoryAdapter(getActivity(),R.layout.item_browse_history, historyItems));
		if (batchEditView != null) {
			batchEditView.setAdapter(adapter);
		}
		batchEditView.setup(adapter, historyListView, new DeleteSelectionListener());
		batchEditView.uncheckAllSelect();
		updateEmptyState();
	}
	
	protected void updateEmptyState()
	{
		if (historyItems == null || historyItems.isEmpty()) {
			batchEditView.setVisibility(View.GONE);
			historyListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			
		}else{
			batchEditView.setVisibility(View.VISIBLE);
			// Only the non-empty branch applies the usermanager_list_marginhead dimension, both to
			// the list top and to the batch bar height.
			setTopOffset((int) getResources().getDimension(R.dimen.usermanager_list_marginhead));
			historyListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);

		}
	}
	/**
	 * Reacts to the batch bar's checked positions. With none checked it shows the delete-none
	 * toast. Otherwise it opens a confirm dialog whose DeleteSelectedClickListener receives the
	 * same array.
	 */
	class DeleteSelectionListener implements CheckedItemsListener {
		final BrowseHistoryFragment fragment = BrowseHistoryFragment.this;

		private DeleteSelectionListener() {}
		
		@Override
		public void onCheckedItemsChanged(SparseBooleanArray items)
		{
			int selectedCount = 0;
			int totoalcount = adapter.getCount();
			// selectedCount stays 0 until the break, so the bound is just index < count. The loop
			// stops at the first checked position: with 5 rows and only position 2 checked, it
			// ends at index 2 with selectedCount 1.
			for (int index = 0; index + selectedCount < totoalcount; index++) {
				if (items.get(index + selectedCount)) {
					selectedCount = 1;
					break;
				}
			}
			if (selectedCount == 0) {
				CustomToast.getInstance(getActivity(),getString(R.string.download_deletenone),0).show(true, R.drawable.toast_jb);	
			}else{
				DialogHelper.showUserSelect(getActivity(), new DeleteSelectedClickListener(this,items), "真的要删除吗？");
			}
		}
	}
}
