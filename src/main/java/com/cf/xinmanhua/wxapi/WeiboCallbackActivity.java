/*
 * Starts a Weibo share from onCreate and handles the Weibo client's reply in onResponse, which
 * handleWeiboResponse reaches from a recreated onCreate or from onNewIntent. Share parameters read
 * from the launch Intent choose which action reports go out on success. After a success the code
 * either checks pending tasks or calls exSign. Otherwise, when the network is up, it requests the
 * share task and posts WeiboShareAwardTipTask one second later. Every response, and any resume
 * after the first, finishes the activity and clears the share image.
 */
package com.cf.xinmanhua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.signin.SigninWithH5Activity;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.cf.xinmanhua.task.Task;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.reader.EditDialogueActivity;
import com.jaldato.newcomics.share.WeiboShareHelper;
import com.jaldato.newcomics.util.NetworkUtils;

import java.util.HashMap;

/**
 * 微博分享回调界面：发起分享，处理分享结果，上报统计并处理分享任务。
 */
public class WeiboCallbackActivity extends Activity implements IWeiboHandler.Response {
	/** IWeiboAPI接口 */
	public IWeiboShareAPI weiboShareApi = null;
    /**
     * 回到前台（onResume）的次数
     */
    private int resumeCount = 0;
    /**
     * 分享墨币任务完成情况
     */
    private Task.TaskStatus shareTaskState = null;
    /**
     * 用于延时弹出奖励提示
     */
    private SafeHandler delayHandler;
    /**
     * 启动本界面的 Intent
     */
    private Intent launchIntent;
    /**
     * Share parameters from the launch Intent extras, each int defaulting to 0 and imageUri to
     * null; onResponse tests them to pick which reports to send.
     */
    private int position;
    private int workId;
    private int chapterId;
    private int curPage;
    private String imageUri;
    private int modifyShare;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.weiboshare_callback);
        
        // The cancel button is sized to the display's pixel width and height, and tapping it
        // finishes the activity through WeiboFinishListener.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        Button butCancel = (Button) findViewById(R.id.cancel);
        butCancel.setHeight(height);
        butCancel.setWidth(width);
        butCancel.setOnClickListener(new WeiboFinishListener(this));
        
        delayHandler = new SafeHandler();
        launchIntent = getIntent();
        
        /******************** 微博callback 获取分享参数 ********************/
        position = launchIntent.getIntExtra("position", 0);
        workId = launchIntent.getIntExtra("wid", 0); // 漫画详情、阅读页面分享
        chapterId = launchIntent.getIntExtra("cid", 0);
        curPage = launchIntent.getIntExtra("curpage", 0);
        imageUri = launchIntent.getStringExtra("imageuri");
        modifyShare = launchIntent.getIntExtra("modifyshare", 0);
        /******************** 微博callback 获取分享参数 ********************/
        WeiboShareHelper weiboHelper = new WeiboShareHelper(this);
        // weiboShareApi takes the helper's static shareApi once the helper is built; onNewIntent
        // dispatches replies only when it is non-null.
        weiboShareApi = WeiboShareHelper.shareApi;
        
        // A non-null saved state means the activity was recreated, so its Intent goes to
        // handleWeiboResponse with this as handler; share() below still runs afterwards.
        if (savedInstanceState != null) {
        	weiboShareApi.handleWeiboResponse(getIntent(), this);
        }
        
        weiboHelper.share();
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	
        if (null != weiboShareApi) {
        	// 处理微博客户端返回的分享结果
        	weiboShareApi.handleWeiboResponse(intent, this);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	    	
    	// 再次回到前台时结束本界面
    	resumeCount++;
    	// The first onResume follows onCreate and keeps the activity open (count 1); any later
    	// resume (count 2 or more) finishes it and clears the share image.
    	if (resumeCount > 1) {
    		finish();
    		WeiboShareHelper.clearShareImage();
    	}
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void onResponse(BaseResponse weiboResp) {
		// Only ERR_OK, ERR_CANCEL and ERR_FAIL are handled; any other code shows no toast but
		// still reaches finish() below.
		switch (weiboResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			CustomToast.getInstance(this, getString(R.string.share_success), Toast.LENGTH_LONG).show(true, R.drawable.toast_icon);
			// Reports go out only when ApiConfig.maxRetry is 1, and several may fire for one
			// share: position 5, workId 7, chapterId 2, curPage 3, an imageUri and modifyShare 1
			// send 1005, 4001 and 4003.
			if (1 == ApiConfig.maxRetry) {
				// 点阅报告（通道3）
				if (0 != position) {
					HashMap<String, Integer> values = new HashMap<String, Integer>();
					values.put("position", position);
					values.put("channel", 3);
					ApiRequests.reportAction(1005, values, null, null);					
				}
				// Only a share with a work but neither chapter nor page reports 2004; with exactly
				// one of chapterId or curPage set, neither this branch nor the next runs.
				if (0 != workId && 0 == chapterId && 0 == curPage) {
					HashMap<String, Integer> values = new HashMap<String, Integer>();
					values.put("id", workId);
					values.put("channel", 3);
					ApiRequests.reportAction(2004, values, null, null);
				}
				if (0 != workId && 0 != chapterId && 0 != curPage) {
					// Whether imageUri was passed picks 4001 over 4002; both send the same four
					// values.
					if (null != imageUri) {
						HashMap<String, Integer> values = new HashMap<String, Integer>();
						values.put("id", workId);
						values.put("cid", chapterId);
						values.put("page", curPage);
						values.put("channel", 3);
						ApiRequests.reportAction(4001, values, null, null);
					} else {
						HashMap<String, Integer> values = new HashMap<String, Integer>();
						values.put("id", workId);
						values.put("cid", chapterId);
						values.put("page", curPage);
						values.put("channel", 3);
						ApiRequests.reportAction(4002, values, null, null);
					}
				}
				if (1 == modifyShare) {
					HashMap<String, Integer> values = new HashMap<String, Integer>();
					values.put("id", workId);
					values.put("cid", chapterId);
					values.put("page", curPage);
					values.put("channel", 3);
					ApiRequests.reportAction(4003, values, null, null);
				}
			}
			// The attached context picks the follow-up: a pending-task check for
			// EditDialogueActivity only while notificationsEnabled is false, exSign for
			// SigninWithH5Activity, otherwise the share task flow.
			if (!MyApplication.notificationsEnabled && MyApplication.getAttachedContext() instanceof EditDialogueActivity) {
				TaskManagerActivity.checkPendingTasks(MyApplication.getAttachedContext());
			} else {
				if (MyApplication.getAttachedContext() instanceof SigninWithH5Activity) {
					SigninWithH5Activity signinWithH5Activity = new SigninWithH5Activity();
					signinWithH5Activity.exSign(MyApplication.getAttachedContext());
				} else {
					/*
					 * 分享墨币任务
					 */
					if (NetworkUtils.isNetworkAvailable(MyApplication.getAttachedContext())) {
						TaskManagerActivity taskManager = new TaskManagerActivity();
						Task shareTask = taskManager.findTaskByType(3);
						if (null != shareTask.subtasks) {
							// Only the first subtask whose action is Share sets shareTaskState.
							// If none matches, the field keeps its earlier value, which starts as
							// null.
							for (int i = 0; i < shareTask.subtasks.length; i++) {
								if (Task.TaskAction.Share == shareTask.subtasks[i].action) {
									shareTaskState = shareTask.subtasks[i].subTaskStatus;
									break;
								}
							}
							// Only an Incomplete state requests the task and posts the award tip
							// 1000 ms later; the tip uses the attached context, since finish()
							// below runs before the delay ends.
							if (Task.TaskStatus.Incomplete == shareTaskState) {
								new TaskManagerActivity().requestTask(null, 1, 3, 0, 0);
								delayHandler.postDelayed(new WeiboShareAwardTipTask(this), 1000L);
							}
						}
					} else {
						CustomToast.getInstance(this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
					}
				}
			}
			break;
			
		case WBConstants.ErrorCode.ERR_CANCEL:
		case WBConstants.ErrorCode.ERR_FAIL:
			CustomToast.getInstance(MyApplication.getAttachedContext(), getString(R.string.share_failure), Toast.LENGTH_LONG).show(true, R.drawable.toast_jb);
			break;
		}
		// Runs after every error code, so one response always closes the activity and clears the
		// share image.
		finish();
		WeiboShareHelper.clearShareImage();
	}
}
