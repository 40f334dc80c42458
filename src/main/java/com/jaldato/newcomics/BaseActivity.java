/*
 * Base screen for the app's activities. onCreate binds to the NotifyCenter service, and onDestroy
 * stops that service, unbinds it and clears queued handler work. The back key is consumed in every
 * case. Splash and detail screens ignore it, the download manager screen just finishes, and other
 * screens ask before leaving. They show an exit confirmation while downloads are queued or
 * running, and a plain prompt otherwise. exitApp stops all downloads, then either kills the
 * process or moves the task to the background, depending on MyApplication.exitOnBack.
 */
package com.jaldato.newcomics;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.NotifyCenter;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.download.DownloaderService;
import com.jaldato.newcomics.setting.DetailDownloadMgrActivity;
import com.jaldato.newcomics.splash.SplashActivity;
import com.jaldato.newcomics.util.AppHelper;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends BaseActivityToCheckUpdate {
    /**
     * The same connection object is passed to bindService in onCreate and to unbindService in
     * onDestroy, so it must not be replaced in between.
     */
    protected ServiceConnection serviceConnection = new NotifyServiceConnection(this); // 建立服务连接
    protected NotifyCenter notifyCenter;
    Dialog dialog = null;
    protected long exitTime = 0;

    protected boolean running = true;

    /**
     * Cleared in onDestroy, in exitApp and when the download manager screen finishes on back, so
     * pending callbacks do not run against a finished screen.
     */
    protected SafeHandler notifyListener = new BaseActivityHandler(this);
    protected boolean online = true;

    // 网络状态变化时弹出提示的Handler
    public static class ToastHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a destroyed activity reachable; once it is
         * collected, handleMessage shows nothing.
         */
        private final WeakReference<Activity> activityRef;

        public ToastHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity != null && !AppHelper.isAppInForeground(activity)) {
                // what 1 shows a network-switch toast and what 2 shows a network-error toast; any
                // other value is ignored.
                switch (msg.what) {
                    case 1: // 网络已切换
                        // ApiConfig.pageMode 1 selects the wifi text; any other value, for example
                        // 0, selects the mobile network text.
                        boolean showTip = (ApiConfig.pageMode == 1);
                        String text = showTip ? "网络已切换到wifi状态" : "网络已切换到移动网络状态";
                        CustomToast.getInstance(activity, text,
                                Toast.LENGTH_SHORT)
                                .show(true, R.drawable.toast_jb);
                        break;
                    case 2: // 网络错误
                        CustomToast.getInstance(activity, "网络错误，请检查网络设置",
                                Toast.LENGTH_SHORT)
                                .show(true, R.drawable.toast_jb);
                        break;
                }
            }
        }
    }

    public final ToastHandler handler = new ToastHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = new Intent(this, NotifyCenter.class);
        // BIND_AUTO_CREATE starts NotifyCenter if it is not already running, so binding alone is
        // enough to bring the service up.
        this.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() { // 退出销毁时停止通知服务和取消连接
        super.onDestroy();
        // notifyCenter may still be null if the connection never delivered the service before the
        // screen was destroyed.
        if (notifyCenter != null) {
            notifyCenter.stopSelf();
        }
        unbindService(serviceConnection);
        notifyListener.removeCallbacks(null); // 清除所有回调任务
        handler.removeCallbacksAndMessages(null); // 清除所有消息
    }

    /**
     * 退出应用：停止下载服务，恢复后台运行标记并结束进程，或退到后台
     */
    protected void exitApp() {
        if (1 == ApiConfig.maxRetry) {
            ApiRequests.reportAction(1002,
                    null, null, null);
        }

        // stop downloader before exit
        DownloaderService.stopAll();
        try {
            // Blocks the calling thread for 1.5 seconds between stopAll and stopService; an
            // interrupt only shortens the wait and exiting continues.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        stopService(new Intent(getApplicationContext(), DownloaderService.class));

        do {
            // commit writes synchronously, so runinbackground=false is stored before System.exit
            // ends the process; an asynchronous write could be lost.
            if (!MyApplication.exitOnBack) {
                SharedPreferences sp = getSharedPreferences("commoncfg", 0);
                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean("runinbackground", false);
                spe.commit();

                notifyListener.removeCallbacks(null); // 清除所有回调任务
                handler.removeCallbacksAndMessages(null); // 清除所有消息
                this.finish();
                System.exit(0);
            } else {
                // With exitOnBack set, the process keeps running in the background, but downloads
                // have already been stopped above.
                moveTaskToBack(true);
            }
        } while (false);
    }

    protected abstract void setupViews();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the down event of the back key is handled here; every other key or action goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On these two screens the press is swallowed: no dialog is shown and the screen does
            // not finish.
            if (this instanceof SplashActivity || this instanceof DetailActivity) {
                // 不提示
            } else {
                if (this instanceof DetailDownloadMgrActivity) {
                    notifyListener.removeCallbacks(null); // 清除所有回调任务
                    handler.removeCallbacksAndMessages(null); // 清除所有消息
                    this.finish();
                } else {
                    boolean dialogShown = false;
                    // Both taskManager and its queue are null-checked. The confirmation appears
                    // when the queue has items or a task is current, so an empty queue with one
                    // running download still asks.
                    if (DownloaderService.taskManager != null
                            && DownloaderService.taskManager.getQueue() != null) {
                        if (!DownloaderService.taskManager.getQueue().isEmpty()
                                || DownloaderService.taskManager.getCurrent() != null) {
                            DialogHelper.showExitConfirm(
                                    this,
                                    new ActivityClickListener(this),
                                    new MinimizeClickListener(this));
                            dialogShown = true;
                        } // if (!DownloaderService... && DownloaderService...
                    }

                    if (!dialogShown) {
                        DialogHelper.showUserSelect(this,
                                new ActivityRetryClickListener(this), "不看了吗？");
                    } // if (!dialogShown)
                }
            } // if (this instanceof SplashActivity...
            // Returning true for every back press stops the default behaviour of finishing the
            // activity.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
