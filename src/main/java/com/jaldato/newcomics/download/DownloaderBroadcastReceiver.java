package com.jaldato.newcomics.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 下载各种状态接收的广播
 */

public abstract class DownloaderBroadcastReceiver extends BroadcastReceiver {
    public DownloaderBroadcastReceiver() {

    }

    /**
     * These action names must match the strings used when the download intents are built. Register
     * the receiver with this filter so that it sees only download actions.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_download_before");
        filter.addAction("action_download_start");
        filter.addAction("action_download_failure");
        filter.addAction("action_download_loading");
        filter.addAction("action_download_success");
        filter.addAction("action_download_all_success");
        filter.addAction("action_download_cancel");
        filter.addAction("action_download_pause");
        return filter;
    }

    /**
     * Dispatches each handled action to its method; any other action is only logged. Loading,
     * cancel and pause have empty default handlers, so subclasses override them only when needed,
     * while the rest are abstract.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_download_before")) {
            onDownloadBefore(intent);
        } else if (action.equals("action_download_start")) {
            onDownloadStart(intent);
        } else if (action.equals("action_download_failure")) {
            onDownloadFailure(intent);
        } else if (action.equals("action_download_loading")) {
            onDownloadLoading(intent);
        } else if (action.equals("action_download_success")) {
            onDownloadSuccess(intent);
        } else if (action.equals("action_download_all_success")) {
            onDownloadAllSuccess(intent);
        } else if (action.equals("action_download_cancel")) {
            onDownloadCancel(intent);
        } else if (action.equals("action_download_pause")) {
            onDownloadPause(intent);
        } else {
            Log.d("xue", "未知的action");
        }
    }

    /**
     * 下载之前的准备的通知
     *
     * @param intent intent
     */
    public abstract void onDownloadBefore(Intent intent);

    /**
     * 开始下载
     *
     * @param intent intent
     */
    public abstract void onDownloadStart(Intent intent);

    /**
     * 下载失败
     *
     * @param intent intent
     */
    public abstract void onDownloadFailure(Intent intent);

    /**
     * 下载中
     *
     * @param intent intent
     */
    public void onDownloadLoading(Intent intent) {

    }

    /**
     * 单张图片下载成功
     *
     * @param intent intent
     */
    public abstract void onDownloadSuccess(Intent intent);

    /**
     * 全部下载成功
     *
     * @param intent intent
     */
    public abstract void onDownloadAllSuccess(Intent intent);

    /**
     * 下载暂停
     *
     * @param intent intent
     */
    public void onDownloadPause(Intent intent) {

    }

    /**
     * 下载取消
     *
     * @param intent intent
     */
    public void onDownloadCancel(Intent intent) {

    }
}
