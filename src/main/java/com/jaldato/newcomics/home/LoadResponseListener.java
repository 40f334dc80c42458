/*
 * Handles the response of the request started by LoadRunnable: it parses a feed list into
 * localItems and sets the fragment's feed red dot from that list, remoteItems and stored
 * preferences.
 */
package com.jaldato.newcomics.home;

import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;

import java.util.ArrayList;

import org.json.JSONObject;

class LoadResponseListener implements Response.Listener<JSONObject> {

    final LoadRunnable parent;
    private final ArrayList localItems;
    private final ArrayList remoteItems;

    LoadResponseListener(LoadRunnable parent,
                         ArrayList localItems,
                         ArrayList remoteItems){
        this.parent = parent;
        this.localItems = localItems;
        this.remoteItems = remoteItems;
    }

    @Override
    public void onResponse(JSONObject response) {
        // On a failed parse nothing changes, neither the dot nor the preferences.
        if (!ResponseParser.parseFeedList(localItems, response)) {
            return;
        }

        // With both lists empty, the dot shows only if intoNews is still false; otherwise
        // intoSysNews is stored as true and the dot always shows.
        if (localItems.size() == 0 && remoteItems.size() == 0) {
            SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0);
            boolean hasRead = pref.getBoolean("intoNews", false);
            parent.fragment.feedRedDot.setVisibility(hasRead ? View.GONE : View.VISIBLE);
        } else {
            SharedPreferences pref1 = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0);
            SharedPreferences.Editor editor = pref1.edit();
            editor.putBoolean("intoSysNews", true);
            // commit writes synchronously on the calling thread and returns whether the write
            // succeeded.
            editor.commit();
            parent.fragment.feedRedDot.setVisibility(View.VISIBLE);
        }

    }

}
