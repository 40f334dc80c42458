/*
 * Saves the base storage path as the download root, then asks the activity to update its download
 * storage state so the new root is used.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.util.StorageUtil;

class PrimaryActionClickListener implements View.OnClickListener {
    final SoftwareMgrActivity activity;
    PrimaryActionClickListener(SoftwareMgrActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View arg0) {
        StorageUtil.DownloadCache.saveStorageRoot(StorageUtil.getBasePath(),activity);
                activity.updateDownloadStorage();
    }
}
