/*
 * Shows a message screen that merges stored system notices and feeds into one list, with an edit
 * mode for multi-select deletion. onCreate sets up the loading page and edit controls, then sends
 * message 1, and handleMessage binds the list views and runs loadData. Offline, loadData shows
 * what the databases hold; online, a server response fills sysNotices, a one-party barrier then
 * fires the feed request, and that response calls updateList. updateList folds all system notices
 * into one leading entry and rebuilds the adapter, so both lists must be filled before it runs.
 */
package com.cf.xinmanhua.notice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.PullEditLayout;
import com.cf.xinmanhua.database.FeedDb;
import com.cf.xinmanhua.database.NoticeDb;
import com.cf.xinmanhua.model.FeedState;
import com.cf.xinmanhua.model.NoticeInfo;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.concurrent.CyclicBarrier;

public class NewsActivity extends Activity implements Handler.Callback, View.OnClickListener{
    ListView feedListView;
    private LinearLayout emptyView;
    private PullEditLayout pullEditLayout;
    private CheckBox selectAllCheckBox;
    TextView deleteText;
    private RelativeLayout titleBar;

    LinearLayout loadingLayout;
    ImageView loadingImage;
    TextView loadingText;

    /**
     * Filled from NoticeDb and, when online, from the server; each loadData call replaces it with
     * a new list.
     */
    ArrayList<NoticeInfo> sysNotices;
    /**
     * The list's rows; after updateList it may also hold the synthetic system-notice entry, at
     * index 0 or as the only entry.
     */
    ArrayList<FeedState> feeds;

    /**
     * Rebuilt by every updateList call; updateSelection, exitSelectionMode and deleteSelected
     * assume it is already set.
     */
    NewsFeedAdapter adapter;
    /**
     * Created in onCreate with this activity as callback; ReloadRunnable sends message 1 through
     * it to retry the load.
     */
    SafeHandler messageHandler;
    /**
     * Runs the delayed retry that RetryClickListener posts.
     */
    SafeHandler delayHandler = new SafeHandler();

    /**
     * Raised right before each programmatic change of the select-all box, since setChecked
     * notifies the listener registered in initViews.
     */
    boolean suppressCheckEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drawer_news);

        StatusBarUtil.applyRedStatusBar(NewsActivity.this);

        loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading);
        loadingImage.setOnClickListener(new RetryClickListener(this));
        // The loading page stays visible until updateList hides it.
        LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, null);
        loadingLayout.setVisibility(View.VISIBLE);

        initViews();

        // View binding and loading run when message 1 is handled, not inline here.
        messageHandler = new SafeHandler(this);
        if (messageHandler != null) {
            Message msg = messageHandler.obtainMessageWhat(1);
            msg.sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is the only case acted on, but every message is reported as handled by
        // returning true.
        switch(msg.what) {
        case 1:
            bindViews();

            loadData();
            break;
        }
        return true;
    }

    /**
     * Starts from empty lists each time, so a retry does not append to the previous contents.
     */
    private void loadData() {
        sysNotices = new ArrayList<NoticeInfo>();
        feeds = new ArrayList<FeedState>();
        NoticeDb.loadNotices(sysNotices);
        FeedDb.loadFeeds(feeds);
        // don't sync with server if no network.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline with nothing stored shows the error page, whose retry image leads back here
            // through RetryClickListener.
            if (sysNotices.size() == 0 && feeds.size() == 0) {
                LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
            } else {
                emptyView.setVisibility(View.GONE);
                feedListView.setVisibility(View.VISIBLE);
                updateList();
            }
        } else {
            // With one party, the single await in BarrierResponseListener trips the barrier at
            // once and runs RequestFeedsRunnable, so feeds are requested only after the notice
            // response parsed.
            CyclicBarrier barrier = new CyclicBarrier(1, new RequestFeedsRunnable(this));
            // Nothing on this path calls updateList directly; FeedsResponseListener does once the
            // feed response parses.
            ApiRequests.requestServerTime(new BarrierResponseListener(this, barrier), null);
        }
    }

    final void updateList() {
        loadingLayout.setVisibility(View.GONE);
        // With both lists empty, the empty view shows online and the error page offline; the
        // adapter is still built below over the empty list.
        if (sysNotices.size() == 0 && feeds.size() == 0) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                emptyView.setVisibility(View.VISIBLE);
                feedListView.setVisibility(View.GONE);
            } else {
                LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
            }
        }
        // Example: 3 notices and 2 feeds insert the system entry at index 0, giving 3 rows; 3
        // notices and no feeds give 1 row; no notices leave feeds unchanged. Each call adds a
        // fresh entry, which is why onActivityResult clears feeds first.
        if (sysNotices.size() != 0 && feeds.size() == 0) {
            FeedState feed = createSystemFeed();
            feeds.add(feed);
            adapter = new NewsFeedAdapter(this, feeds, R.layout.feed_list_item);
        } else if (sysNotices.size() != 0 && feeds.size() != 0){
            FeedState feed = createSystemFeed();
            feeds.add(0, feed);
            adapter = new NewsFeedAdapter(this, feeds, R.layout.feed_list_item);
        } else {
            adapter = new NewsFeedAdapter(this, feeds, R.layout.feed_list_item);
        }
        if (adapter != null) {
            adapter.setItemClickListener(new ItemClickListener(this));
        }
        feedListView.setAdapter(adapter);
    }

    /**
     * Builds the one row that stands for all system notices; callers invoke it only when
     * sysNotices is non-empty, because it reads element 0.
     */
    private FeedState createSystemFeed() {
        FeedState state = new FeedState();
        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(
                    "commoncfg", MODE_PRIVATE);
        // Stored as hasMore; the adapter hides the red dot only when hasMore is true and the row's
        // type is 0.
        state.hasMore = preferences.getBoolean("intoSysNews", false);
        // pageSize 1 makes NewsFeedAdapter bind the nickname, avatar, date and content for this
        // row.
        state.pageSize = 1;
        // all system notices share one list entry, filled from the first notice
        state.feed = state.new FeedItem();
        // deleteSelected and NewsFeedAdapter.bindAvatar recognise the system entry by this exact
        // title.
        state.feed.title = "系统消息";
        state.feed.date = sysNotices.get(0).date;
        state.feed.content = sysNotices.get(0).content;
        return state;
    }

    /**
     * Runs from handleMessage before loadData, which needs feedListView and emptyView to be bound.
     */
    private void bindViews() {
        titleBar = (RelativeLayout) this.findViewById(R.id.bar);
        titleBar.setOnClickListener(this);

        feedListView = (ListView) findViewById(R.id.sysnews_feed_listview);
        emptyView = (LinearLayout) findViewById(R.id.empty);
    }

    /**
     * Wires the pull header and the delete, cancel and select-all controls; delete stays
     * unclickable until updateSelection finds a checked row.
     */
    private void initViews(){
        pullEditLayout = (PullEditLayout)findViewById(R.id.pulledit_layout);
        pullEditLayout.setOnAbleToPullListener(new NewsTopChecker(this));
        pullEditLayout.setOnPullToRefreshListener(new NewsRefreshListener(this));
        selectAllCheckBox = (CheckBox) findViewById(R.id.allselect_checkbox);
        deleteText = (TextView)findViewById(R.id.txt_delete);
        View cancelText = findViewById(R.id.txt_cancel);
        deleteText.setOnClickListener(this);
        deleteText.setClickable(false);
        cancelText.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(new NewsCheckAllListener(this));
    }

    /**
     * Sends the server request for one removed feed; which is passed straight through, and
     * deleteSelected passes 1.
     */
    final void deleteFeed(int which, int id) {
        ApiRequests.requestFeedLike(which, id, new NewsResponseListener(this),
                new NewsErrorListener(this));
    }

    /**
     * Recomputes the select-all and delete-button state from the list's checked positions.
     * Example: checks {0: true, 1: false} leave selectAny true and selectAll false after row 1,
     * and the loop stops because neither flag can change again. An empty list leaves selectAll
     * true and selectAny false.
     */
    final void updateSelection() {
        SparseBooleanArray checked = feedListView.getCheckedItemPositions();
        boolean selectAll = true;
        boolean selectAny = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            selectAny = checked.get(i) ? true : selectAny;
            selectAll = !checked.get(i) ? false : selectAll;
            if (!selectAll && selectAny) {
                break;
            }
        }
        // Touches the box only when it differs, raising the flag before setChecked notifies its
        // listener.
        if (selectAllCheckBox.isChecked() != selectAll) {
            suppressCheckEvent = true;
            selectAllCheckBox.setChecked(selectAll);
        }
        // Red and clickable with at least one checked row, gray and unclickable otherwise.
        if (selectAny) {
            deleteText.setClickable(true);
            deleteText.setTextColor(getResources().getColor(R.color.xmh_red));
        } else {
            deleteText.setClickable(false);
            deleteText.setTextColor(getResources().getColor(R.color.xmh_gray));
        }
    }

    /**
     * Unchecks every row before switching to CHOICE_MODE_NONE; the adapter hides row checkboxes
     * outside multiple-choice mode, so the final refresh redraws the rows without them.
     */
    private void exitSelectionMode() {
        pullEditLayout.resetHeader();
        for (int i = 0; i < feedListView.getCount(); i++) {
            feedListView.setItemChecked(i, false);
        }
        feedListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        if (selectAllCheckBox.isChecked()) {
            suppressCheckEvent = true;
            selectAllCheckBox.setChecked(false);
        }
        deleteText.setClickable(false);
        deleteText.setTextColor(getResources().getColor(R.color.xmh_gray));
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks from the last position down, so removing row i never shifts positions still to be
     * visited; each row is unchecked before removal so its old position is not left checked.
     */
    final void deleteSelected() {
        SparseBooleanArray checked = feedListView.getCheckedItemPositions();
        for (int i = adapter.getCount()-1; i >= 0; i--) {
            if (checked.get(i) == true) {
                FeedState state = feeds.get(i);
                // The system entry stands for every stored notice, so each notice is deleted from
                // NoticeDb; other rows are deleted locally by state.total and on the server by
                // state.pageIndex.
                if (state.feed.title.equals("系统消息")) {
                    int len = sysNotices.size();
                    for (int j = 0; j < len; j++) {
                        NoticeDb.deleteNotice(sysNotices.get(j).id);
                    }
                } else {
                    FeedDb.deleteFeed(state.total);
                    deleteFeed(1, state.pageIndex);
                }
                feedListView.setItemChecked(i, false);
                feeds.remove(i);
            }
        }
        // With nothing left, the screen leaves edit mode and shows the empty view; the toast
        // appears in both cases.
        if (feeds.size() == 0) {
            exitSelectionMode();
            emptyView.setVisibility(View.VISIBLE);
            feedListView.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
        }
        CustomToast toast = CustomToast.getInstance(this, "已删除", Toast.LENGTH_SHORT);
        toast.show(true, R.drawable.toast_icon);
    }

    /**
     * The title bar returns to HomeComicActivity and closes this screen; delete first asks for
     * confirmation, and DeleteConfirmListener then runs deleteSelected.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bar) {
            Intent intent = new Intent(this, HomeComicActivity.class);
            intent.putExtra("activityCode", 105L);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.txt_delete) {
            DialogHelper.showUserSelect(this, new DeleteConfirmListener(this), "真的要删除？");
        } else if (v.getId() == R.id.txt_cancel) {
            // 取消已选中的
            exitSelectionMode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 reloads both lists from the databases, and clearing feeds first drops the
        // old system entry because updateList adds a new one; other codes only reach super.
        switch (requestCode) {
        case 0: {
            sysNotices.clear();
            feeds.clear();
            NoticeDb.loadNotices(sysNotices);
            FeedDb.loadFeeds(feeds);
            updateList();
            break;
        }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back acts like the title bar and goes to HomeComicActivity with the same activityCode
        // extra; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, HomeComicActivity.class);
            intent.putExtra("activityCode", 105L);
            startActivity(intent);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
