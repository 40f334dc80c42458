/*
 * Clears the app's caches once the user confirms. It empties the internal and external cache
 * directories and the thumbnail storage subdirectory, and clears the in-memory caches of the
 * shared image loaders. It then resets the settings row tip and the activity's stored size text to
 * "0.0B".
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.home.WeekComicAdapter;
import com.jaldato.newcomics.util.CacheUtils;
import com.jaldato.newcomics.util.FileUtils;

class ClearCacheConfirmListener implements View.OnClickListener {
    final ClearCacheClickListener outer;
    ClearCacheConfirmListener(ClearCacheClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        CacheUtils.clearCache(MyApplication.getAppContext());
        CacheUtils.clearExternalCache(MyApplication.getAppContext());
        CacheUtils.clearDirectoryContents(FileUtils.getAppStorageSubDir("cache/thumbnail"));
        AppBootstrap.finalBitmap.clearCache();
        AppBootstrap.imageLoader.clearMemoryCache();
        // The week list's loader is a static field that may not have been created yet, hence the
        // null check.
        if (WeekComicAdapter.imageLoader != null)
            WeekComicAdapter.imageLoader.clearCache();
        SettingItemView view = (SettingItemView) outer.activity.findViewById(R.id.memoryMgr);
        view.setTip("0.0B");
        // cacheSize is read here before it is reset below, so the toast shows the size that was
        // just cleared.
        CustomToast.getInstance(outer.activity, outer.activity.cacheSize
                + "缓存清理完毕", 0).show(true, R.drawable.toast_icon);
        outer.activity.cacheSize = "0.0B";
    }
}
