/*
 * Progress callback for the home activity. A load refreshes the user info and then the sign-in
 * button. A save is ignored.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.callback.ProgressListener;
import com.cf.xinmanhua.model.ComicInfo;

class HomeDataListener implements ProgressListener {
    final HomeActivity activity;

    HomeDataListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressLoaded(ComicInfo comicInfo) {
        this.activity.updateUserInfo(comicInfo);
        this.activity.updateSignInButton();
    }

    @Override
    public void onProgressSaved(ComicInfo comicInfo) {
    }
}
