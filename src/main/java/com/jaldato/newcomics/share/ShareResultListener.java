/*
 * Handles the outcome of a social share. onStart optionally shows a toast. onComplete treats
 * status 200 as success and shows a success toast. Only when ApiConfig.maxRetry is 1, it reports
 * the share through ApiRequests.reportAction, with an action code and parameters chosen by the
 * Activity type of context and by platform; QQ gives channel 4, QZONE gives 5 and others give 0.
 * It then follows up by checking pending tasks, running the H5 sign-in step, or requesting the
 * share task, depending on the Activity, the notification flag and the network. Any other status
 * shows a failure toast and logs the code.
 */
package com.jaldato.newcomics.share;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.onlinestore.OnlineStoreActivity;
import com.cf.xinmanhua.signin.SigninWithH5Activity;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.home.HomeActivity;
import com.jaldato.newcomics.reader.EditDialogueActivity;
import com.jaldato.newcomics.reader.LandscapeReaderActivity;
import com.jaldato.newcomics.reader.PortraitReaderActivity;
import com.jaldato.newcomics.setting.SettingActivity;
import com.jaldato.newcomics.util.NetworkUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.concurrent.CyclicBarrier;

class ShareResultListener implements SocializeListeners.SnsPostListener {

    /**
     * Gates only the start toast; success and failure toasts show regardless.
     */
    private final boolean showToast;
    private final Context context;
    private final SHARE_MEDIA platform;
    /**
     * A zero contentId or chapterId is treated as absent by the detail and reader reports; reader
     * reports send pageIndex + 1, while the dialogue editor sends it unchanged.
     */
    private final int contentId;
    private final int chapterId;
    private final int pageIndex;
    /**
     * Only its nullness is used, to choose between reader action codes 4001 and 4002.
     */
    private final String shareUrl;

    ShareResultListener(boolean showToast, Context context, SHARE_MEDIA platform,
                        int contentId, int chapterId, int pageIndex, String shareUrl) {
        this.showToast = showToast;
        this.context = context;
        this.platform = platform;
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onStart() {
        if (showToast)
            Toast.makeText(context, context.getString(R.string.share_begin), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int i, SocializeEntity sinaEntity) {
        // Any status other than 200 goes to the failure branch at the end.
        if (i == 200) {
            CustomToast.getInstance(context, context.getString(R.string.share_success),
                    Toast.LENGTH_SHORT).show(true, R.drawable.toast_icon);

            // Reports are sent only when ApiConfig.maxRetry equals 1; the follow-ups below run
            // either way.
            if (1 == ApiConfig.maxRetry) {
                // Home, store and settings screens report action 1005 with position 1, 2 or 3; a
                // QZONE share from SettingActivity, for example, sends position 3 and channel 5.
                if (context instanceof HomeActivity || context instanceof OnlineStoreActivity
                        || context instanceof SettingActivity) {
                    int type = 0;
                    int channel = 0;
                    if (context instanceof HomeActivity) {
                        type = 1;
                        // Platforms other than QQ and QZONE have no case, so channel stays 0.
                        switch (platform) {
                            case QQ:
                                channel = 4;
                                break;
                            case QZONE:
                                channel = 5;
                                break;
                        }
                    } else if (context instanceof OnlineStoreActivity) {
                        type = 2;
                        switch (platform) {
                            case QQ:
                                channel = 4;
                                break;
                            case QZONE:
                                channel = 5;
                                break;
                        }
                    } else if (context instanceof SettingActivity) {
                        type = 3;
                        switch (platform) {
                            case QQ:
                                channel = 4;
                                break;
                            case QZONE:
                                channel = 5;
                                break;
                        }
                    }
                    // 汇报分享
                    HashMap<String, Integer> shareRequestParams = new HashMap<>();
                    shareRequestParams.put("position", type);
                    shareRequestParams.put("channel", channel);
                    ApiRequests.reportAction(1005, shareRequestParams, null, null);
                } else if (context instanceof DetailActivity) {
                    // No report is sent when the content id is 0.
                    if (contentId != 0) {
                        int channel = 0;
                        switch (platform) {
                            case QQ:
                                channel = 4;
                                break;
                            case QZONE:
                                channel = 5;
                                break;
                        }
                        HashMap<String, Integer> shareRequestParams = new HashMap<>();
                        shareRequestParams.put("id", contentId);
                        shareRequestParams.put("channel", channel);
                        ApiRequests.reportAction(2004, shareRequestParams, null, null);
                    }
                } else if (context instanceof LandscapeReaderActivity
                        || context instanceof PortraitReaderActivity) {
                    // pageIndex + 1 != 0 rejects only pageIndex -1; index 0 is reported as page 1.
                    if (contentId != 0 && chapterId != 0 && pageIndex + 1 != 0) {
                        HashMap<String, Integer> shareRequestParams = new HashMap<>();
                        shareRequestParams.put("id", contentId);
                        shareRequestParams.put("cid", chapterId);
                        shareRequestParams.put("page", pageIndex + 1);
                        switch (platform) {
                            case QQ:
                                shareRequestParams.put("channel", 4);
                                break;
                            case QZONE:
                                shareRequestParams.put("channel", 5);
                                break;
                            default:
                                shareRequestParams.put("channel", 0);
                                break;
                        }
                        if (shareUrl != null) {
                            ApiRequests.reportAction(4001, shareRequestParams, null, null);
                        } else {
                            ApiRequests.reportAction(4002, shareRequestParams, null, null);
                        }
                    }
                } else if (context instanceof EditDialogueActivity) {
                    int channel = 0;
                    switch (platform) {
                        case QQ:
                            channel = 4;
                            break;
                        case QZONE:
                            channel = 5;
                            break;
                    }
                    HashMap<String, Integer> shareRequestParams = new HashMap<>();
                    shareRequestParams.put("id", contentId);
                    shareRequestParams.put("cid", chapterId);
                    shareRequestParams.put("page", pageIndex);
                    shareRequestParams.put("channel", channel);
                    ApiRequests.reportAction(4003, shareRequestParams, null, null);
                }
            }

            // These follow-ups are exclusive and checked in order. An EditDialogueActivity with
            // notifications enabled falls through to the network check, as do activities not named
            // here.
            if (!MyApplication.notificationsEnabled
                    && context instanceof EditDialogueActivity) {
                TaskManagerActivity.checkPendingTasks(context);
            } else if (context instanceof SigninWithH5Activity) {
                // exSign runs on a new SigninWithH5Activity instance, with the listener's context
                // passed in.
                SigninWithH5Activity activity = new SigninWithH5Activity();
                activity.exSign(context);
            } else if (NetworkUtils.isNetworkAvailable(context)) {
                TaskManagerActivity tm = new TaskManagerActivity();
                // Looks for the first subtask whose action is Share. If there is none, or the
                // subtask array is null, the state stays null and no task request is made.
                Task shareTask = tm.findTaskByType(3);
                Task.TaskStatus shareSubTaskState = null;
                if (shareTask.subtasks != null){
                    for (int i2 = 0; i2 < shareTask.subtasks.length; i2++) {
                        if (shareTask.subtasks[i2].action == Task.TaskAction.Share) {
                            shareSubTaskState = shareTask.subtasks[i2].subTaskStatus;
                            break;
                        }
                    }
                    // Only an Incomplete share subtask leads to a request. A one-party
                    // CyclicBarrier trips on its first await and runs its barrier action in the
                    // awaiting thread, so ShareDelayTask runs once the barrier handed to
                    // requestTask is awaited.
                    if (shareSubTaskState == Task.TaskStatus.Incomplete) {
                        CyclicBarrier barrier2 = new CyclicBarrier(1, new ShareDelayTask(this));
                        TaskManagerActivity tm2 = new TaskManagerActivity();
                        tm2.requestTask(barrier2, 1, 3, 0, 0);
                    }
                }
            } else {
                // Without a network the user is told, and no task lookup happens.
                CustomToast.getInstance(context,
                        context.getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            }

            Log.d("share", "share ok");
        } else {
            // Shown regardless of showToast; the status code is logged afterwards.
            CustomToast.getInstance(context,
                    context.getString(R.string.share_failure),
                    Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            Log.d("share", "bad code" + i);
        }
    }
}
