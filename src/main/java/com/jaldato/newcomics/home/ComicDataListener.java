package com.jaldato.newcomics.home;

import com.cf.xinmanhua.callback.ProgressListener;
import com.cf.xinmanhua.model.ComicInfo;

class ComicDataListener implements ProgressListener {
    final HomeComicActivity activity;

    ComicDataListener(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressLoaded(ComicInfo comicInfo) {
        // After a load, the portrait and menu are refreshed and then the sign-in button.
        this.activity.updatePortrait(comicInfo);
        HomeComicActivity.slidingMenu.refreshUserInfo(comicInfo);
        HomeComicActivity.slidingMenu.refreshBackground();
        HomeComicActivity.slidingMenu.refreshStarCount();
        HomeComicActivity.slidingMenu.refreshSignButton();
    }

    @Override
    public void onProgressSaved(ComicInfo comicInfo) {
        // A save refreshes the same views as a load but leaves the sign-in button.
        this.activity.updatePortrait(comicInfo);
        HomeComicActivity.slidingMenu.refreshUserInfo(comicInfo);
        HomeComicActivity.slidingMenu.refreshBackground();
        HomeComicActivity.slidingMenu.refreshStarCount();
    }
}
