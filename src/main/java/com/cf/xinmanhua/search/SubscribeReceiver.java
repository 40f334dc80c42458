/*
 * Broadcast receiver for the "com.cf.xinmanhua.subscribe" action. It tells the search result
 * fragment, when present, to update the comic given by the wid and title extras.
 */
package com.cf.xinmanhua.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SubscribeReceiver extends BroadcastReceiver {
	final SearchActivity activity;
	
	SubscribeReceiver(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.cf.xinmanhua.subscribe")) {
			// update subscription info of specified comic
			SearchResultFragment fragment = (SearchResultFragment) 
					activity.fragmentManager.findFragmentByTag("searchRes");
			if(fragment != null) {
				// A missing wid extra defaults to 0, and a missing title comes back as null.
				fragment.updateComic(intent.getIntExtra("wid", 0), 
						intent.getStringExtra("title"));
			}
		}
	}
}
