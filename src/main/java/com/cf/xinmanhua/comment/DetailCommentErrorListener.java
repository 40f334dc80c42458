/*
 * On a failed comment request, falls back to the comments cached under "getcomment" plus the work
 * id. It passes cache false and a null key, so the stale data is shown without being saved again.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class DetailCommentErrorListener implements Response.ErrorListener {
    final DetailCommentManager parent;

    DetailCommentErrorListener(DetailCommentManager p) {
        this.parent = p;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        JSONObject cached = ResponseParser.loadCachedJson("getcomment" + this.parent.workId);
        this.parent.onCommentsLoaded(cached, false, null);
    }
}
