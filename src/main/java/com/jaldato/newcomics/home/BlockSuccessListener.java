/*
 * Passes a successful block response to the activity with true and the key "getblock" plus block
 * id, the same key the error path reads.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;

import org.json.JSONObject;

class BlockSuccessListener implements Response.Listener<JSONObject> {

    final MoreComicActivity activity;

    BlockSuccessListener(MoreComicActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.onBlockLoaded(response, true, "getblock" + activity.blockId);
    }

}
