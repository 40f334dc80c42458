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
        // After a load, the portrait and menu are refreshed and then updateAfterLoad runs.
        this.activity.updatePortrait(comicInfo);
        HomeComicActivity.slidingMenu.setUserInfo(comicInfo);
        HomeComicActivity.slidingMenu.updateHeader();
        HomeComicActivity.slidingMenu.updateMenu();
        HomeComicActivity.slidingMenu.updateAfterLoad();
    }

    @Override
    public void onProgressSaved(ComicInfo comicInfo) {
        // A save refreshes the same views as a load but skips updateAfterLoad.
        this.activity.updatePortrait(comicInfo);
        HomeComicActivity.slidingMenu.setUserInfo(comicInfo);
        HomeComicActivity.slidingMenu.updateHeader();
        HomeComicActivity.slidingMenu.updateMenu();
    }
}
