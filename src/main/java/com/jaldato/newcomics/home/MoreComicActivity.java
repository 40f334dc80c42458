/*
 * Shows the comics of one recommendation block in a list. The comics come from the "comiclist"
 * extra, or start as an empty list, and when a "blockid" extra is present more are fetched and
 * appended. onCreate sends message 1 to its SafeHandler, so handleMessage runs refreshList;
 * message 2 runs reloadComics. Resuming after a pause or stop also calls reloadComics, which
 * copies chapter titles and read flags from the database review states onto matching comics before
 * redrawing. A receiver for the subscribe action is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.jaldato.newcomics.home;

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
import com.cf.xinmanhua.model.ChapterInfo;
import com.cf.xinmanhua.model.ComicDetail;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.util.DatabaseHelper;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐栏目查看更多的展示漫画页面
 */
public class MoreComicActivity extends Activity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * Created in onCreate with this activity as its callback, so its messages arrive in
	 * handleMessage.
	 */
	SafeHandler handler;
	private TextView titleView;

	private ImageView returnButton;

	private ListView listView;

	private MoreComicAdapter adapter;

	private String title;

	/**
	 * -1 when the extra is absent; refreshList then only redraws the list and makes no request.
	 */
	int blockId;

	/**
	 * The adapter holds this list, so addComics and syncSubscribeState change what it shows in
	 * place.
	 */
	private ArrayList<ChapterInfo> comics;

	/**
	 * Set by onPause and onStop and read in onResume, so the first resume after onCreate does not
	 * reload.
	 */
	private boolean stopped = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.comicmore_body);
		StatusBarUtil.applyRedStatusBar(this);
		Intent intent = getIntent();
		comics = (ArrayList<ChapterInfo>) intent
				.getSerializableExtra("comiclist");
		blockId = intent.getIntExtra("blockid", -1);
		title = intent.getStringExtra("title");
		if (comics == null) {
			comics = new ArrayList<ChapterInfo>();
		}
		initViews();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cf.xinmanhua.subscribe");
		registerReceiver(subscribeReceiver, intentFilter);

		handler = new SafeHandler(this);
		if (handler != null) {
			// Message 1 reaches handleMessage, which calls refreshList to redraw the list or
			// request the block.
			handler.obtainMessageWhat(1)
					.sendToTarget();
		}
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.comicmore_title);
		titleView.setText(title);

		returnButton = (ImageView) findViewById(R.id.comicmore_return);
		returnButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.comicmore_list);
		adapter = new MoreComicAdapter(this, comics);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			refreshList();
			break;
		case 2:
			reloadComics();
			break;
		default:
			break;
		}
		// Returns true for every message, including unknown codes.
		return true;
	}

	protected void refreshList() {
		if (blockId == -1) {
			adapter.notifyDataSetChanged();
		} else {
			loadBlock();
		}
	}

	protected void loadBlock() {
		ApiRequests.requestBlock(blockId, new BlockSuccessListener(this),
				new BlockErrorListener(this));

	}

	/**
	 * VolumeSection is an inner class, so it needs a ComicDetail instance to be created. Comics
	 * are appended and the list redrawn only when parsing succeeds; otherwise the list stays as it
	 * was.
	 */
	protected void onBlockLoaded(JSONObject json, boolean parsingError,
			String status) {
		ComicDetail.VolumeSection group = new ComicDetail().new VolumeSection();
		if (ResponseParser.parseVolumeSection(group, json, parsingError,
				status)) {
			addComics(group);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends without checking for comics already in the list; null chapters add nothing.
	 */
	protected void addComics(ComicDetail.VolumeSection group) {
		if (group.chapters == null) {
			return;
		}

		for (int i = 0; i < group.chapters.length; i++) {
			comics.add(group.chapters[i]);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(subscribeReceiver);
		handler.removeCallbacks(null);
	}

	/**
	 * Field initializers run before onCreate, so the receiver already exists when it is registered
	 * there.
	 */
	private BroadcastReceiver subscribeReceiver = new MoreSubscribeReceiver(this);

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comicmore_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopped = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Either onPause or onStop sets the flag, so returning from another screen resyncs
		// subscribe state.
		if (stopped == true) {
			reloadComics();
		}
		stopped = false;
	}

	protected void reloadComics() {
		syncSubscribeState();
		adapter.notifyDataSetChanged();
	}

	protected void syncSubscribeState() {
		// For each non-null review state, only the first comic with the same comicId is updated,
		// because of the break. read becomes the inverse of reviewLast.
		Iterator<Map.Entry<Integer, DatabaseHelper.ReviewState>> it = AppBootstrap.databaseHelper.loadReviewStates()
				.entrySet().iterator();
		if (comics != null) {
			while (it.hasNext()) {
				Map.Entry<Integer, DatabaseHelper.ReviewState> entry = it.next();
				int key = entry.getKey();
				DatabaseHelper.ReviewState value = entry.getValue();
				if (value == null) {
					continue;
				}
				for (int i = 0; i < comics.size(); i++) {
					ChapterInfo comic = comics.get(i);
					if (comic == null) {
						continue;
					}
					if (comic.comicId == key) {
						comic.chapterTitle = value.chapterTitle;
						comic.read = !value.reviewLast;
						break;
					}
				}
			}
		}
	}

	public void openDetail(ChapterInfo info) {
		// Marks the comic for update in the database before opening it; the comic's read flag is
		// sent under the "needUpdate" extra.
		AppBootstrap.databaseHelper.setNeedUpdate(info.comicId, true);
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("wid", info.comicId);
		intent.putExtra("needUpdate", info.read);
		startActivity(intent);
	}
}
