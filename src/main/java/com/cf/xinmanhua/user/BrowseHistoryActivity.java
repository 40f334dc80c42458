/*
 * Shows the session's browse history in a list and lets the user delete entries in an edit mode.
 * onCreate binds views and listeners and reads the chapter list from AppHolder's session.
 * refreshList then shows either the list, with a fresh BrowseHistoryAdapter, or the empty view.
 * While rows are checked, updateSelectionState keeps the select-all box and the delete button in
 * step. A tap on delete opens a confirm dialog, deleteSelected removes the checked ids from the
 * session, and exitEditMode clears every check and resets the pull header.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.PullEditLayout;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class BrowseHistoryActivity extends Activity implements View.OnClickListener{
	private RelativeLayout titleBar;
	public ListView historyListView;
	BrowseHistoryAdapter adapter = null;
	private List<ComicBrief> historyItems = null;
	SafeHandler uiHandler = new SafeHandler();
	private PullEditLayout pullEditLayout;
	private CheckBox selectAllCheckBox;
	TextView deleteText;

	/**
	 * Set to true only right before a programmatic setChecked on selectAllCheckBox, here in
	 * updateSelectionState and in exitEditMode.
	 */
	boolean suppressCheckEvent = false;

	public LinearLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_browse_history);
		
		StatusBarUtil.applyRedStatusBar(this);
		
		bindViews();
		initListeners();
		loadHistory();
		
		// Must follow loadHistory, since it chooses between the list and the empty view from
		// historyItems.
		refreshList();
	}

	private void bindViews() {
		historyListView = (ListView) findViewById(R.id.browse_history_listview);
		titleBar = (RelativeLayout) findViewById(R.id.bar);
		titleBar.setOnClickListener(this);
		
		emptyView = (LinearLayout) this.findViewById(R.id.empty);
	}


	private void initListeners()
	{

		pullEditLayout = (PullEditLayout) findViewById(R.id.pulledit_layout);
		pullEditLayout.setOnAbleToPullListener (new BrowseHistoryScrollChecker(this));
		pullEditLayout.setOnPullToRefreshListener(new PullEditRefreshListener(this));

		selectAllCheckBox = (CheckBox) findViewById(R.id.allselect_checkbox);
		deleteText = (TextView) findViewById(R.id.txt_delete);
		View cancelText = findViewById(R.id.txt_cancel);

		deleteText.setOnClickListener(this);
		// Delete starts disabled; updateSelectionState makes it clickable once any row is checked.
		deleteText.setClickable(false);
		cancelText.setOnClickListener(this);
		selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
	}


	public void loadHistory() {
		historyItems = AppHolder.getSession().getChapterList();
	}

	protected void refreshList() {
		if (historyItems == null || historyItems.isEmpty()) {
			historyListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			
		}else{
			historyListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			adapter = new BrowseHistoryAdapter(
					this,
					R.layout.item_browse_history, 
					historyItems);
			historyListView.setAdapter(adapter);
			adapter.setActivity(this);
		}
	}
	/**
	 * Scans checked positions up to adapter.getCount() and stops early once both a checked and an
	 * unchecked row have been seen. Example with three rows where only row 0 is checked: row 0
	 * sets somethingselect, row 1 clears allselect, and the loop breaks. Select-all ends
	 * unchecked, and delete turns red and clickable. With no rows, allselect stays true and delete
	 * stays grey.
	 */
	protected void updateSelectionState() {
		SparseBooleanArray selectPosArray = historyListView.getCheckedItemPositions();

		boolean allselect = true;
		boolean somethingselect = false;
		for (int index = 0; index < adapter.getCount(); index++) {
			if (selectPosArray.get(index + 0)) {
				somethingselect = true;	
			}else {
				allselect = false;
			}
			// Both states are known once something is selected and something is not
			if (allselect || !somethingselect) {
			}else {
				break;
			}

		}

		// Only touches the box when its state differs, and raises the flag first so the change is
		// marked as programmatic.
		if (selectAllCheckBox.isChecked() != allselect) {
			suppressCheckEvent = true;
			selectAllCheckBox.setChecked(allselect);
		}

		if (somethingselect) {
			deleteText.setClickable(true);
			deleteText.setTextColor(getResources().getColor(R.color.xmh_red));
		}else {
			deleteText.setClickable(false);
			deleteText.setTextColor(getResources().getColor(R.color.xmh_gray));
		}
	}

	private void exitEditMode() {
		pullEditLayout.resetHeader();

		for (int i = 0; i < historyListView.getCount(); i++) {
			historyListView.setItemChecked(i, false);
		}
		historyListView.setChoiceMode(ListView.CHOICE_MODE_NONE);

		if (selectAllCheckBox.isChecked()) 
		{
			suppressCheckEvent = true;
			selectAllCheckBox.setChecked(false);
		}

		deleteText.setClickable(false);
		deleteText.setTextColor(getResources().getColor(R.color.xmh_gray));
		adapter.notifyDataSetChanged();
	
	}


	


	/**
	 * Collects the ids of checked rows and unchecks them in the same pass, before any removal,
	 * while positions still match the rows read from the adapter. Each id is then removed from the
	 * session. If the session list ends up null or empty, edit mode is left and the empty view is
	 * shown. Otherwise the list is redrawn and the selection state recomputed. The toast appears
	 * in both cases.
	 */
	final void deleteSelected() {
		final SparseBooleanArray selectPosArray = historyListView.getCheckedItemPositions();
		final int totoalcount = adapter.getCount();
		ArrayList<Integer> tobeDeleteid = new ArrayList<Integer>();

		for (int i = 0; i < totoalcount; i++) {
			if (selectPosArray.get(i)) {
				ComicBrief temp = (ComicBrief)adapter.getItem(i);
				tobeDeleteid.add(temp.id);
				historyListView.setItemChecked(i, false);
			}
		}
		for (Integer item : tobeDeleteid) {
			AppHolder.getSession().removeChapters(item);
		}
		if (AppHolder.getSession().getChapterList() == null||AppHolder.getSession().getChapterList().size() == 0 ) {
			exitEditMode();
			historyListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			adapter.notifyDataSetChanged();
			updateSelectionState();
		}
		CustomToast.getInstance(this,"已删除",0).show(true, R.drawable.toast_icon);
		
	}

	@Override
	public void onClick(View view) {
		// The title bar closes the screen, delete asks for confirmation through DialogHelper with
		// a BrowseHistoryClickListener, and cancel leaves edit mode.
		if (view.getId() == R.id.bar)
		{

			this.finish();
		}else if (view.getId() == R.id.txt_delete) {
			DialogHelper.showUserSelect(this, new BrowseHistoryClickListener(this), "真的要删除？");
		}else if (view.getId() == R.id.txt_cancel) {
			exitEditMode();
		}
	}
}
