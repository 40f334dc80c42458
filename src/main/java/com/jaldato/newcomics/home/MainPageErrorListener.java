/*
 * On a failed main-page request, clears the fragment's loaded flag and still runs the host
 * HomeComicActivity's startupTasks, so startup goes on either way.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainPageErrorListener implements Response.ErrorListener {

    final UpdatePageFragment fragment;

    MainPageErrorListener(UpdatePageFragment parent) {
        fragment = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.setLoaded(false);
        ((HomeComicActivity) fragment.getActivity()).startupTasks();
    }
}
