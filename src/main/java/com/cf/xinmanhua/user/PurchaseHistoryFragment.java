/*
 * Purchase page of the account screen. The view holds a grid over records and an empty view. Once
 * the activity is created, refreshData asks the server for the page 2 list through listeners that
 * receive this fragment. Touch events from the host go to a PurchaseHistoryScrollListener, and
 * subscription intents are ignored.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.cf.xinmanhua.onlinestore.LimitedFreeAdapter;
import com.jaldato.newcomics.api.ApiRequests;

import java.util.ArrayList;

/**
 * The purchase page of the account screen: the comics the user bought, from the server.
 */
public class PurchaseHistoryFragment extends BroadcastFragment {

	final ArrayList<ChapterCatalog.Tag> records = new ArrayList<ChapterCatalog.Tag>();
	final String orderHistoryKey = "orderhistory_comic";
	/**
	 * Package-visible so the listeners can notify it; refreshEmptyState here does not.
	 */
	LimitedFreeAdapter adapter;
	private GridView recordGrid;
	private LinearLayout emptyView;
	private final UserManageActivity.TouchListener touchHandler = new PurchaseHistoryScrollListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_purchase_history, container, false);
		recordGrid = (GridView) view.findViewById(R.id.purchase_history_gridview);
		emptyView = (LinearLayout) view.findViewById(R.id.empty);
		adapter = new LimitedFreeAdapter(getActivity(), records);
		recordGrid.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the view exists, so a listener that touches the grid or the empty
		// view finds them set.
		refreshData();
	}

	@Override
	public void refreshData() {
		ApiRequests.requestTypedPage(2,
				new PurchaseHistoryFragmentResponseListener(this),
				new PurchaseHistoryFragmentErrorListener(this));
	}

	/** Pixel top of the first visible cell, 0 while the grid is empty. */
	int getListScrollTop() {
		View first = recordGrid.getChildAt(0);
		// Negative once the first visible cell is partly scrolled above the grid's top.
		return (first != null) ? first.getTop() : 0;
	}

	void refreshEmptyState() {
		recordGrid.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void handleTouchEvent(MotionEvent ev) {
		// Each touch event is passed on unchanged to the scroll listener.
		touchHandler.onScroll(ev);
	}

	/**
	 * Subscription intents that SubscribeReceiver hands to the current page change nothing here.
	 */
	@Override
	protected void handleIntent(Intent intent) {
	}
}
