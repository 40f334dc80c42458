/*
 * Handles a failed block request by reading JSON cached under "getblock" plus the activity's block
 * id and passing it to onBlockLoaded with false and a null key.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class BlockErrorListener implements Response.ErrorListener {

    final MoreComicActivity activity;

    BlockErrorListener(MoreComicActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSONObject response = ResponseParser.loadCachedJson(
                "getblock" + activity.blockId
        );
        activity.onBlockLoaded(response, false, null);
    }

}
