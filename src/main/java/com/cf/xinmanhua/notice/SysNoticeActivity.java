/*
 * Shows the notice list with an edit mode for multi-select deletion. NoticeItemClickListener
 * toggles rows and calls updateSelection, which keeps the select-all box and the delete button in
 * step. Delete only opens a confirmation dialog, handing it a SysNoticeClickListener. On destroy
 * it tells UnreadDotManager whether any notice is still unread.
 */
package com.cf.xinmanhua.notice;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.PullEditLayout;
import com.cf.xinmanhua.database.NoticeDb;
import com.cf.xinmanhua.model.NoticeInfo;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * Lists the notices passed in the "noticelist" extra, or the stored ones. Edit mode deletes them from the database,
 * and the screen closes once none are left.
 */
public class SysNoticeActivity extends Activity implements View.OnClickListener {
    /**
     * Either the deserialized noticelist extra or a new list loaded from NoticeDb; deleteSelected
     * removes entries from it.
     */
    private ArrayList<NoticeInfo> notices;
    ListView listView;
    NoticeListAdapter adapter;
    private RelativeLayout titleBar;
    private PullEditLayout pullEditLayout;
    private CheckBox selectAllCheckBox;
    TextView deleteText;
    SafeHandler handler = new SafeHandler();

    /**
     * Raised before each programmatic setChecked on the select-all box, since that call notifies
     * the listener registered in initViews.
     */
    boolean suppressCheckEvent = false;

    @SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sysnotice);

        StatusBarUtil.applyRedStatusBar(SysNoticeActivity.this);

        notices = (ArrayList<NoticeInfo>) getIntent().getSerializableExtra("noticelist");
        // The user settings open this screen without the list: the stored notices are shown.
        if (notices == null) {
            notices = new ArrayList<NoticeInfo>();
            NoticeDb.loadNotices(notices);
        }

        titleBar = (RelativeLayout) this.findViewById(R.id.bar);
        titleBar.setOnClickListener(new SysCloseListener(this));

        listView = (ListView) findViewById(R.id.slideCutListView);
        updateList();

        initViews();
    }

    @Override
    public void onDestroy(){
    	// Example: notices that are read, unread and read clear allRead, so the dots are made
    	// visible; an empty or fully read list hides them.
    	boolean allRead = true;

		for (NoticeInfo notice : notices) {
			if (!notice.read) {
				allRead = false;
			}
		}
		UnreadDotManager.setAllVisibility(!allRead);
    	
    	super.onDestroy();
    }

    private void updateList() {
        if(notices.size() > 0 && notices != null){
            listView.setVisibility(View.VISIBLE);
            adapter = new NoticeListAdapter(this, R.layout.item_notice_list, notices);
            listView.setAdapter(adapter);
        }else{
            listView.setVisibility(View.GONE);
        }
    }

    private void initViews(){
        pullEditLayout = (PullEditLayout)findViewById(R.id.pulledit_layout);
        pullEditLayout.setOnAbleToPullListener(new SysNoticeTopChecker(this));
        pullEditLayout.setOnPullToRefreshListener(new SysNoticeRefreshListener(this));
        selectAllCheckBox = (CheckBox) findViewById(R.id.allselect_checkbox);
        deleteText = (TextView)findViewById(R.id.txt_delete);
        View cancelText = findViewById(R.id.txt_cancel);
        deleteText.setOnClickListener(this);
        // Delete stays unclickable until updateSelection finds a checked row.
        deleteText.setClickable(false);
        cancelText.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(new SysNoticeCheckAllListener(this));
    }

    /**
     * Protected so NoticeItemClickListener can call it after each toggle. Example: checks {0:
     * true, 1: false} leave selectAny true and selectAll false after row 1, and the loop stops
     * because neither can change again; an empty list gives selectAll true and selectAny false.
     */
    protected void updateSelection() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        boolean selectAll = true;
        boolean selectAny = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            selectAny = checked.get(i) ? true : selectAny;
            selectAll = !checked.get(i) ? false : selectAll;
            if (!selectAll && selectAny) {
                break;
            }
        }
        if (selectAllCheckBox.isChecked() != selectAll) {
            suppressCheckEvent = true;
            selectAllCheckBox.setChecked(selectAll);
        }
        // Red and clickable with any checked row, gray and unclickable otherwise.
        if (selectAny) {
            deleteText.setClickable(true);
            deleteText.setTextColor(getResources().getColor(R.color.xmh_red));
        } else {
            deleteText.setClickable(false);
            deleteText.setTextColor(getResources().getColor(R.color.xmh_gray));
        }
    }

    /**
     * Clears every check before switching to CHOICE_MODE_NONE, then refreshes so the rows redraw
     * in normal mode.
     */
    private void exitSelectionMode() {
        pullEditLayout.resetHeader();
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, false);
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        if (selectAllCheckBox.isChecked()) {
            suppressCheckEvent = true;
            selectAllCheckBox.setChecked(false);
        }
        deleteText.setClickable(false);
        deleteText.setTextColor(getResources().getColor(R.color.xmh_gray));
        adapter.notifyDataSetChanged();
    }

    final void deleteSelected() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Walks from the end so removing index i does not shift positions still to be visited;
        // each row is unchecked before removal so its position is not left checked. Only NoticeDb
        // and this list change.
        for (int i = adapter.getCount()-1; i >= 0; i--) {
            if (checked.get(i) == true) {
                NoticeDb.deleteNotice(notices.get(i).id);
                listView.setItemChecked(i, false);
                notices.remove(i);
            }
        }
        CustomToast toast = CustomToast.getInstance(this, "已删除", Toast.LENGTH_SHORT);
        toast.show(true, R.drawable.toast_icon);
        // Removing the last notice closes the screen after the toast, so onDestroy sees an empty
        // list and hides the unread dots.
        if (notices.size() == 0) {
            finish();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Delete only opens the confirmation dialog; cancel leaves edit mode.
        if (v.getId() == R.id.txt_delete) {
            DialogHelper.showUserSelect(this, new SysNoticeClickListener(this), "真的要删除？");
        } else if (v.getId() == R.id.txt_cancel) {
            exitSelectionMode();
        }
    }
}
