/*
 * Standalone screen listing the comics the user bought. onCreate builds the grid over records and
 * shows the empty state, then asks the server for the page 2 list through listeners that receive
 * this activity; refreshEmptyState is how the grid and empty view follow records.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.cf.xinmanhua.onlinestore.LimitedFreeAdapter;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * The comics whose chapters the user bought, as the server's order history lists them.
 */
public class PurchaseHistoryActivity extends Activity {

	/**
	 * The adapter is built on this same list, so a change shows only after refreshEmptyState
	 * notifies it.
	 */
	final ArrayList<ChapterCatalog.Tag> records = new ArrayList<ChapterCatalog.Tag>();
	final String orderHistoryKey = "orderhistory_comic";
	private GridView recordGrid;
	private LinearLayout emptyView;
	private LimitedFreeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_purchase_history);
		StatusBarUtil.applyRedStatusBar(this);
		findViewById(R.id.bar).setVisibility(View.VISIBLE);
		findViewById(R.id.bar).setOnClickListener(new FinishClickListener(this));
		recordGrid = (GridView) findViewById(R.id.purchase_history_gridview);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		adapter = new LimitedFreeAdapter(this, records);
		recordGrid.setAdapter(adapter);
		// Runs before the request, while records is still empty, so the empty view shows first.
		refreshEmptyState();
		ApiRequests.requestTypedPage(2, new PurchaseHistoryResponseListener(this),
				new PurchaseHistoryErrorListener(this));
	}

	void refreshEmptyState() {
		adapter.notifyDataSetChanged();
		// Exactly one of the grid and the empty view is visible: an empty list shows the empty
		// view, anything else shows the grid.
		recordGrid.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
