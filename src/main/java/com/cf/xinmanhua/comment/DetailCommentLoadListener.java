/*
 * Passes a fresh comment page to the manager with caching on, then broadcasts the
 * "com.cf.xinmanhua.sendcomment" action.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

class DetailCommentLoadListener implements Response.Listener<JSONObject> {
    final DetailCommentManager parent;

    DetailCommentLoadListener(DetailCommentManager p) {
        this.parent = p;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject resp) {
        this.parent.onCommentsLoaded(resp, true, "getcomment" + this.parent.workId);
        Intent intent = new Intent();
        intent.setAction("com.cf.xinmanhua.sendcomment");
        intent.putExtra("wid", this.parent.workId);
        // Read after onCommentsLoaded, so the broadcast carries the count just parsed into
        // commentData.code, with detail set true.
        intent.putExtra("comments", this.parent.commentData.code);
        intent.putExtra("detail", true);
        this.parent.detailUI.getActivity().sendBroadcast(intent);
    }
}
