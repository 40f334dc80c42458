/*
 * Shows the chapters of one volume of the cached store catalog as a list, tagging each chapter
 * with a comment count, its stored review state and whether the session history contains it.
 * onCreate reads the volume index and a count array from the launching intent, registers two
 * broadcast receivers and posts message 1. handleMessage then runs loadData, which parses the
 * cached "shopmainpage" JSON and builds the adapter. Message 2, and any resume after a pause or
 * stop, trigger refresh, which reapplies stored states and history flags and redraws the list.
 * openDetail records the chapter as reviewed before starting DetailActivity.
 */
package com.cf.xinmanhua.onlinestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ComicMoreActivity extends Activity implements Handler.Callback, View.OnClickListener

{

    private ListView listView;
    private ImageView returnButton;
    private TextView titleView;

    /**
     * Filled by loadData; its volumes array is indexed by groupPosition here and by the parameter
     * in openChapter.
     */
    private ChapterCatalog comicData = new ChapterCatalog();
    SafeHandler messageDispatcher;
    private ComicChapterAdapter adapter;
    /**
     * Stays null until buildItems runs, and applyStates and updateSubscriptionFlags both skip
     * their work while it is null.
     */
    ArrayList<ChapterCatalog.Chapter> items;
    /**
     * Volume index taken from the launching intent, defaulting to 0 when the extra is absent.
     */
    private int groupPosition;
    /**
     * Read with the chapter's own index in buildItems, so entry j becomes chapter j's order value.
     */
    private int[] commentCounts;
    /**
     * Set by onPause and onStop, so the first onResume after onCreate does not refresh, but every
     * later resume does.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comicmore_body);

        Intent intent = getIntent();
        groupPosition = intent.getIntExtra("groupPosition", 0);
        commentCounts = intent.getIntArrayExtra("commentcount");

        listView = (ListView) findViewById(R.id.comicmore_list);

        titleView = (TextView) findViewById(R.id.comicmore_title);

        returnButton = (ImageView) findViewById(R.id.comicmore_return);
        returnButton.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cf.xinmanhua.subscribe");
        // Both receivers registered here are unregistered in onDestroy, so the two calls must stay
        // paired.
        registerReceiver(subscribeReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.cf.xinmanhua.sendcomment");
        registerReceiver(commentReceiver, filter1);

        messageDispatcher = new SafeHandler(this);
        if (messageDispatcher != null) {
            // Posting message 1 defers loadData until after onCreate returns, through
            // handleMessage.
            messageDispatcher.obtainMessageWhat(1).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
                loadData();
                break;
            case 2:
                refresh();
                break;

        }
        // Returns true for every message, including codes other than 1 and 2.
        return true;
    }

    protected void loadData()
    {
        JSONObject js = ResponseParser.loadCachedJson("shopmainpage");
        // The adapter and dialog are created only when parsing succeeds; otherwise the list stays
        // without an adapter.
        boolean ret = ResponseParser.parseChapterCatalog(comicData, js, false, null);
        if (ret) {
            setupAdapter(listView);
            DialogHelper.showKnowDialog(ComicMoreActivity.this);
        }
    }

    protected void setupAdapter(ListView listView)
    {
        buildItems();
        // Runs after buildItems because applyStates matches stored states against the items list.
        applyStates();

        adapter = new ComicChapterAdapter(this, items, groupPosition);
        listView.setAdapter(adapter);
    }

    protected void buildItems()
    {
        // Returning here leaves items null, which the later state methods tolerate.
        if(comicData == null|| comicData.volumes == null)
        {
            return;
        }
        items = new ArrayList<>();
        titleView.setText(comicData.volumes[groupPosition].name);
        for(int j =0 ; j<comicData.volumes[groupPosition].chapters.size();j++) {

            ChapterCatalog.Chapter folder = comicData.volumes[groupPosition].chapters.get(j);
            // Clearing selected first means each build recomputes the history mark from scratch.
            folder.selected = false;
            folder.order = commentCounts[j];

            items.add(folder);

            if (AppHolder.getSession().getHistoryList() != null) {
                for (int i = 0; i < AppHolder.getSession().getHistoryList().size(); i++) {
                    // Linear scan of the history list; a chapter is marked once any Favorite's
                    // comicId equals its id.
                    if (folder.id == ((Favorite) AppHolder.getSession().getHistoryList().get(i)).comicId) {
                        folder.selected = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(subscribeReceiver);
        unregisterReceiver(commentReceiver);
        messageDispatcher.removeCallbacks(null);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        paused = true;
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // For example, coming back from DetailActivity, onPause has set paused, so refresh shows
        // the review state written by openDetail.
        if (paused) {
            refresh();
        }
        paused = false;
    }

    protected void refresh()
    {
        applyStates();
        updateSubscriptionFlags();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Copies the stored chapter title and update flag onto the listed items
    protected void applyStates()
    {
        // Maps chapter id to its stored state; entries with a null state or no matching item
        // change nothing.
        Map<Integer, DatabaseHelper.ReviewState> states =AppBootstrap.databaseHelper.loadReviewStates();
        for (Iterator<Map.Entry<Integer, DatabaseHelper.ReviewState>> itor = states.entrySet().iterator(); itor.hasNext(); )
        {
            Map.Entry<Integer, DatabaseHelper.ReviewState> entry = itor.next();
            int id = entry.getKey();

            DatabaseHelper.ReviewState state = entry.getValue();
            if (state == null) {
                continue;
            }


            if(items == null)
            {
                continue;
            }
            for(int i = 0;i<items.size();i++)
            {
                ChapterCatalog.Chapter book = items.get(i);

                if (book != null && book.id == id) {
                    book.cover = state.chapterTitle;
                    // downloaded is the inverse of reviewLast, so after openDetail stores
                    // reviewLast as true, the next apply sets downloaded to false.
                    book.downloaded = (state.reviewLast ? false : true);
                    // Only the first item with a matching id is updated.
                    break;
                }
            }

        }
    }

    protected void updateSubscriptionFlags()
    {
        if(items == null)
        {
            return;
        }
        for(int i = 0;i<items.size();i++)
        {
            ChapterCatalog.Chapter book = items.get(i);
            // Reset before the scan so a chapter no longer in history loses its mark.
            book.selected = false;
            if (AppHolder.getSession().getHistoryList() != null) {
                for (int j = 0; j < AppHolder.getSession().getHistoryList().size(); j++) {
                    if (book.id == ((Favorite) AppHolder.getSession().getHistoryList().get(j)).comicId) {
                        book.selected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Initialised with the instance, before onCreate runs, so both receivers exist when they are
     * registered.
     */
    private BroadcastReceiver commentReceiver = new CommentBroadcastReceiver(this);
    private BroadcastReceiver subscribeReceiver = new SubscribeBroadcastReceiver(this);


    public void openChapter(int groupPosition,int childPosition) {
        // Looks up the chapter in comicData using the given group, not in items or this screen's
        // groupPosition.
        ChapterCatalog.Chapter ch = comicData.volumes[groupPosition].chapters.get(childPosition);
        if (ch != null) {
            int id = ch.id;
            openDetail(id);
        }
    }

    public void openDetail(int wid) {
        // Writing the review state before launch lets the refresh on return pick it up.
        AppBootstrap.databaseHelper.setReviewLast(wid, true);
        Intent intent = new Intent(ComicMoreActivity.this, DetailActivity.class);
        intent.putExtra("wid", wid);
        ChapterCatalog.Chapter chapter = comicData.findChapter(wid);
        // When wid is not found in the catalog, the detail screen is told it needs an update.
        intent.putExtra("needUpdate", chapter != null ? chapter.downloaded : true);
        intent.putExtra("activityCode", 1001);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
            case R.id.comicmore_return:

                // With no home activity recorded, OnlineStoreActivity is started so that a store
                // screen is shown after this one finishes.
                if(MyApplication.homeActivity == null)
                {
                    Intent intent = new Intent(this, OnlineStoreActivity.class);
                    startActivity(intent);
                }

                finish();
                break;
        }
    }
}
