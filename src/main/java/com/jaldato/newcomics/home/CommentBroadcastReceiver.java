/*
 * Routes broadcasts to home page fragments, and does nothing while MyApplication.homeActivity is
 * null. A subscribe action goes to the fragment at the pager's current position. A send-comment
 * action goes to the fragment at index 1, but only if that fragment is an UpdatePageFragment.
 */
package com.jaldato.newcomics.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jaldato.newcomics.MyApplication;

class CommentBroadcastReceiver extends BroadcastReceiver {
    final HomeComicActivity activity;

    CommentBroadcastReceiver(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.homeActivity != null) {
            String action = intent.getAction();
            Fragment fragment;
            if (action.equals("com.cf.xinmanhua.subscribe")) {
                // The cast assumes the current page's fragment is a HomePageFragment. Any other
                // type throws ClassCastException before the null check runs.
                fragment = (HomePageFragment) this.activity.fragments.get(this.activity.pager
                        .getCurrentItem());
                if (fragment != null) {
                    ((HomePageFragment) fragment).handleIntent(intent);
                }
            } else if (action.equals("com.cf.xinmanhua.sendcomment")) {
                // Index 1 is checked with instanceof before the cast, so a fragment of another
                // type is skipped.
                fragment = (Fragment) this.activity.fragments.get(1);
                if (fragment != null && fragment instanceof UpdatePageFragment) {
                    ((UpdatePageFragment) fragment).handleCommentIntent(intent);
                }
            }
        }
    }
}
