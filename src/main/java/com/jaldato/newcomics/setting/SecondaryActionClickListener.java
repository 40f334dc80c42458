/*
 * Saves the external storage path as the download root, then asks the activity to update its
 * download storage state; the primary action does the same with the base path.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.util.StorageUtil;

class SecondaryActionClickListener implements View.OnClickListener {
    final SoftwareMgrActivity activity;
    SecondaryActionClickListener(SoftwareMgrActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View arg0) {
        StorageUtil.DownloadCache.saveStorageRoot(StorageUtil.getExternalPath(),activity);

        activity.updateDownloadStorage();
    }
}
