/*
 * Answers the modification broadcast about one chapter, identified by wid and cid. A positive
 * pageNO asks the application for that page's string and, if one is found, broadcasts it back as
 * url on the edit_dialogue action. Otherwise the receiver broadcasts the chapter's page ids and
 * share text on the modification_resp action.
 */
package com.jaldato.newcomics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cf.xinmanhua.database.ChapterTable;
import com.jaldato.newcomics.data.ComicDetail;

class ModificationReceiver extends BroadcastReceiver {
	
	final MyApplication application;
	
	ModificationReceiver(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.cf.xinmanhua.modification")) {
			Log.d("alarm", "found new modificationreceiver");
			// Missing extras default to 0, so an intent without pageNO takes the whole-chapter
			// branch.
			int wid = intent.getIntExtra("wid", 0);
			int cid = intent.getIntExtra("cid", 0);
			int pageNO = intent.getIntExtra("pageNO", 0);
			// Wrapped in a one-element array because the application's lookup methods take an
			// array.
			ComicDetail.ChapterInfo[] chapter = { ChapterTable.findChapter(wid, cid) };
			if (chapter[0] == null) {
				return;
			}
			if (pageNO > 0) {
				String bubble = application.findStringByTypeAndId(chapter, cid,
						pageNO);
				if (bubble != null) {
					Intent resultIntent = new Intent(
							"com.cf.xinmanhua.edit_dialogue");
					resultIntent.putExtra("wid", wid);
					resultIntent.putExtra("cid", cid);
					resultIntent.putExtra("pageNO", pageNO);
					resultIntent.putExtra("url", bubble);
					application.sendBroadcast(resultIntent);
					return;
				}
			} else {
				Intent resultIntent = new Intent(
						"com.cf.xinmanhua.modification_resp");
				resultIntent.putExtra("wid", wid);
				resultIntent.putExtra("cid", cid);
				resultIntent.putExtra("pages",
						application.findIdsByType(chapter, cid));
				resultIntent.putExtra("sharetheme",
						application.findTextByType(chapter, cid));
				application.sendBroadcast(resultIntent);
				return;
			}
		}
	}
}
