/*
 * Hosts a bridged web sign-in page and switches to a native VIP panel once no sign-in days remain.
 * onCreate shows the loading page and sends message 1 on initHandler, which is built with this
 * activity. handleMessage's case 1 then sets up the views, loads ApiConfig.signUrl and requests
 * the type-1 task. When applySignResult is called, it either shows the VIP panel and reward dialog
 * or calls the page's signUpCallHandler and schedules a two-second check. Much of the state is
 * static, so helper listeners and runnables can reach it without an instance, and each onCreate
 * replaces it.
 */
package com.cf.xinmanhua.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.jsbridge.BridgeWebView;
import com.cf.xinmanhua.jsbridge.DefaultBridgeHandler;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.Badge;
import com.cf.xinmanhua.model.LocalChapter;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;
import com.jaldato.newcomics.util.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给用户提供签到服务的页面
 */
public class SigninWithH5Activity extends Activity implements Handler.Callback,
        View.OnClickListener {
    private TextView vipHelloText;
    private RelativeLayout vipLayout;
    private TextView vipDeadlineText;
    private TextView vipRemainText;
    private RelativeLayout barLayout;
    /**
     * Static so that sendSignCallWithCallback, which ExSignResponseListener calls without an
     * instance, can reach the page; it is set in initViews, so that method must run before any
     * call handler is used.
     */
    private static BridgeWebView webView;

    /**
     * Static and shared with the helper classes; each onCreate assigns it again.
     */
    static LinearLayout loadingPage;
    ImageView loadingImage;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    /**
     * initHandler and delayHandler are built in onCreate with this activity, while uiHandler is
     * built with no argument and is used here only for delayed checks.
     */
    SafeHandler initHandler;
    SafeHandler delayHandler;
    SafeHandler uiHandler = new SafeHandler();
    /**
     * The latest type-1 task and its first subtask's remaining count, written by applySignResult
     * and by ExSignResponseListener.
     */
    Task taskResult;
    int signDayCount;
    /**
     * Status of subtask 6 of the type-3 task, set by updateSignStatus; it keeps its last value
     * when that subtask is absent.
     */
    public static Task.TaskStatus signStatus;
    static Context instance;
    /**
     * Day index sent with the make-up sign-in request in exSign.
     */
    static int checkDayIndex;
    static String TAG = "signlog0812";
    /**
     * The work that is shared and sent with a make-up sign-in: its id goes to requestDayRank and
     * its other fields go to sharePost.
     */
    static LocalChapter signInfo = new LocalChapter();
    /**
     * Each showShareDialog call replaces it, and ShareDialogClickListener dismisses whichever
     * dialog is current.
     */
    static Dialog shareDialog = null;
    private View.OnClickListener shareClickListener = new ShareDialogClickListener(
            this);
    /**
     * Static task store that this class and its listeners read through findTaskByType.
     */
    static TaskManagerActivity taskManager = new TaskManagerActivity();
    /**
     * Cleared before each page reload; ExSignRetryRunnable shows the error state if it is still
     * false two seconds later.
     */
    static boolean dataLoaded = false;
    /**
     * Cleared in showLoadedState before each new task request.
     */
    static boolean resultReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signin_records_h5);
        StatusBarUtil.applyRedStatusBar(this);

        // ⑴初始化loadingPage相关资源
        instance = this;
        loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingPage.findViewById(R.id.loading);

        // A tap on the loading image, such as after an error, retries through SignClickListener.
        loadingImage.setOnClickListener(new SignClickListener(this));

        // ⑵加载 加载提示页面
        LoadingViews.showLoading(this, loadingPage, loadingImage, loadingText,
                loadingAnimation);
        loadingPage.setVisibility(View.VISIBLE);
        initHandler = new SafeHandler(this);
        delayHandler = new SafeHandler(this);

        // ⑶ 预加载
        if (initHandler != null) {
            // Message 1 leaves view setup and the first request to handleMessage instead of doing
            // them inside onCreate.
            initHandler.obtainMessageWhat(1).sendToTarget();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 does any work; true is returned for every message, so each one counts as
        // handled.
        switch (msg.what) {
            case 1:
                // 初始化ui
                initViews();
                showLoadedState();
                break;
            default:
                break;
        }
        return true;
    }

    /** 初始化ui */
    private void initViews() {
        barLayout = (RelativeLayout) findViewById(R.id.bar);
        barLayout.setOnClickListener(this);

        vipLayout = (RelativeLayout) findViewById(R.id.account_vip);

        vipDeadlineText = (TextView) findViewById(R.id.account_vip_deadline);
        vipRemainText = (TextView) findViewById(R.id.account_vip_remain);
        vipHelloText = (TextView) findViewById(R.id.account_hello_vip);

        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultBridgeHandler());
        // The page reaches the app by calling signUpBtnHandler through the bridge, and
        // SubmitFromWebHandler receives those calls.
        webView.registerHandler("signUpBtnHandler", new SubmitFromWebHandler(this));
        Log.i(TAG, "CommonConfigInfo.signurl = " + ApiConfig.signUrl);
        // The URL must already be stored in ApiConfig.signUrl; here it is only logged and loaded.
        webView.loadUrl(ApiConfig.signUrl);

    }

    /**
     * Fills badge from a JSON string. A checkDay entry sets count, and readVipContract is read
     * only when checkDay is absent, so {"checkDay":"3"} sets count to 3. Malformed JSON leaves
     * badge unchanged and is only printed, and the same badge object is returned.
     */
    final Badge parseSignResult(Badge badge, String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("checkDay")) {
                badge.count = Integer.valueOf(jobj.getString("checkDay"));
            } else if (jobj.has("readVipContract")) {
                badge.enabled = jobj.getBoolean("readVipContract");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return badge;
    }

    /** 显示加载状态 */
    private void showLoadedState() {
        // Reads the share subtask's status before the page becomes visible and the new request
        // goes out.
        updateSignStatus();
        webView.setVisibility(View.VISIBLE);
        vipLayout.setVisibility(View.GONE);
        vipHelloText.setVisibility(View.GONE);

        // Cleared before the new task request and before the two-second LoadingDelayRunnable check
        // is scheduled.
        resultReceived = false;
        requestSignData();
        uiHandler.postDelayed(new LoadingDelayRunnable(this), 2000);
    }

    private static void sendSignCall() {
        // Sends MyApplication.taskResponseJson, serialized with Gson, to the page's
        // signUpCallHandler; SigninDataCallback receives the reply.
        webView.callHandler("signUpCallHandler", new com.google.gson.Gson()
                        .toJson(MyApplication.taskResponseJson),
                new SigninDataCallback());

    }

    static void sendSignCallWithCallback() {
        // Sends the same payload as sendSignCall but has SigninHideCallback receive the reply; it
        // is static so that ExSignResponseListener can call it.
        webView.callHandler("signUpCallHandler", new com.google.gson.Gson()
                        .toJson(MyApplication.taskResponseJson),
                new SigninHideCallback());
    }

    private void requestSignData() {
        Log.d("signlog0829", "g(((((((((((((((((((((((((((((((");
        Log.d("signlog0829", "getH5SignResult isNetworkConnected is:" + NetworkUtils.isNetworkAvailable(this));
        // When offline, the toast and the error state appear at once and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Log.d("signlog0829", "getH5SignResult changeLoadState ");
            CustomToast
                    .getInstance(this,
                            getResources().getString(R.string.network_exception),
                            Toast.LENGTH_SHORT)
                    .show(true, R.drawable.toast_jb);
            LoadingViews.showErrorState(this, loadingPage,
                    loadingImage, loadingText);
        } else {
            // A barrier with one party trips as soon as a single thread awaits it and runs
            // SigninTimeoutRunnable as its barrier action, if requestTask awaits it.
            final CyclicBarrier barrier = new CyclicBarrier(
                    1,
                    new SigninTimeoutRunnable(
                            this));
            TaskManagerActivity model = new TaskManagerActivity();
            model.requestTask(barrier, 1,
                    1, 0, 0);

        }

    }

    /** 申请签到结果状态 */
    final void applySignResult() {
        // A count of 0 leads to the VIP panel and the reward dialog. Otherwise the page is told to
        // reload. Without the type-1 task (the server answered no task list) the error state shows.
        taskResult = taskManager.findTaskByType(1);
        if (taskResult.subtasks == null) {
            LoadingViews.showErrorState(this, loadingPage, loadingImage, loadingText);
            return;
        }
        signDayCount = taskResult.subtasks[0].subLeftCount;
        if (signDayCount == 0) {// vip页面
            loadingPage.setVisibility(View.GONE);
            // instance is the activity most recently created, passed as the context that the VIP
            // helpers cast back to SigninWithH5Activity.
            showVipState(instance);
            showSignSuccessTip(instance);
        } else {
            // 通知js页面重新加载
            sendSignCall();
            // Cleared after the page is asked to reload; LoadingResponseRunnable runs two seconds
            // later.
            dataLoaded = false;
            uiHandler.postDelayed(new LoadingResponseRunnable(
                    this), 2000);
        }
    }

    final void fetchSignStatus() {
        // When online, the message list is requested and its replies go to SigninResponseListener
        // and SigninErrorListener; when offline, only a toast appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ApiRequests.requestMessageList(
                    new SigninResponseListener(this),
                    new SigninErrorListener(this));
        } else {
            CustomToast
                    .getInstance(this,
                            getResources().getString(R.string.network_exception),
                            Toast.LENGTH_SHORT)
                    .show(true, R.drawable.toast_jb);
        }
    }

    public void exSign(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Sends the make-up sign-in for checkDayIndex and signInfo.id; both listeners get the
            // context passed in here for their toasts.
            ApiRequests.requestDayRank(checkDayIndex, signInfo.id,
                    new ExSignResponseListener(this, context),
                    new ExSignErrorListener(this, context));
        } else {
            CustomToast
                    .getInstance(context,
                            context.getResources().getString(
                                    R.string.network_exception),
                            Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }

    void showShareDialog(LocalChapter shareWork) {
        // A new dialog is built on every call and stored in the static shareDialog so that
        // ShareDialogClickListener can dismiss it.
        shareDialog = new Dialog(this, R.style.xmhDialog);
        shareDialog.setContentView(R.layout.dialog_sharework);
        shareDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_RewardDialog;// 设置窗口弹出动画

        shareDialog.findViewById(R.id.sharework_outsidelayout)
                .setOnClickListener(shareClickListener);
        shareDialog.findViewById(R.id.sharework_bglayout).setOnClickListener(
                null);
        shareDialog.findViewById(R.id.sharework_cancel).setOnClickListener(
                shareClickListener);

        ImageView chapterImg = (ImageView) shareDialog
                .findViewById(R.id.sharework_img);
        AppBootstrap.imageLoader.displayImage(shareWork.url,
                chapterImg, AppBootstrap.shopThumbOptions);

        TextView chapterName = (TextView) shareDialog
                .findViewById(R.id.sharework_name);
        // The title is wrapped in 《》 book-title marks.
        chapterName.setText("《" + shareWork.name + "》");

        RelativeLayout shareBtn = (RelativeLayout) shareDialog
                .findViewById(R.id.sharework_sharebtn);
        shareBtn.setOnClickListener(shareClickListener);
        shareDialog.show();
    }

    final void sharePost() {
        DialogHelper.showShareDialog(this, signInfo.name,
                signInfo.path, signInfo.id, 0, 0, null, signInfo.url,
                signInfo.md5);
    }

    @Override
    public void onClick(View v) {
        // Only the bar is handled: it opens HomeComicActivity with activityCode 108 as a long and
        // finishes this screen, the same as the back key.
        if (barLayout.equals(v)) {
            Intent intent = new Intent(this, HomeComicActivity.class);
            intent.putExtra("activityCode", 108L);
            startActivity(intent);
            this.finish();
        }
    }

    /** 读取分享任务的完成状态 */
    public static void updateSignStatus() {
        // Scans every subtask of the type-3 task, and the last one with id 6 wins; with no
        // subtasks, signStatus stays as it was.
        Task task = taskManager.findTaskByType(3);
        if (task.subtasks != null) {
            for (int i = 0; i < task.subtasks.length; i++) {
                if (6 == task.subtasks[i].subTaskId) {
                    signStatus = task.subtasks[i].subTaskStatus;
                }
            }
        }
    }

    /** 签到成功提示 */
    public static void showSignSuccessTip(Context context) {
        // Every "$" is replaced by MyApplication.signInAward; with a count of 5, "$" becomes "5".
        String awardTip = context.getResources()
                .getString(R.string.task_award_tip)
                .replace("$", MyApplication.signInAward + "");
        DialogHelper
                .showGetCoins(
                        context,
                        context.getResources().getString(
                                R.string.signin_success_tip), awardTip);
    }

    @Override
    protected void onDestroy() {
        initHandler.removeCallbacks(null);
        uiHandler.removeCallbacks(null);
        delayHandler.removeCallbacks(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down goes home with activityCode 108 and finishes this screen, returning
        // true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, HomeComicActivity.class);
            intent.putExtra("activityCode", 108L);
            startActivity(intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void showVipState(Context context) {
        // context must be a SigninWithH5Activity because it is cast for every view lookup, while
        // the web view used is the static one.
        webView.setVisibility(View.GONE);
        ((SigninWithH5Activity) context)
                .findViewById(R.id.account_vip).setVisibility(View.VISIBLE);
        ((SigninWithH5Activity) context)
                .findViewById(R.id.account_hello_vip)
                .setVisibility(View.VISIBLE);

        TextViewUtils.setColoredText((TextView) ((SigninWithH5Activity) context)
                        .findViewById(R.id.account_hello_vip),
                "恭喜你已经成为", "VIP用户", "#F43334", null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // The VIP deadline comes from the session's getDownloadedCount as a yyyyMMdd number and is
        // shown as yyyy-MM-dd.
        long validiteTime = (long) (AppHolder.getSession().getDownloadedCount());
        Date deadlineDate = CommonUtils.parseDate(String.valueOf(validiteTime),
                "yyyyMMdd").getTime();
        String deadline = format.format(deadlineDate);
        TextViewUtils.setColoredText((TextView) ((SigninWithH5Activity) context)
                .findViewById(R.id.account_vip_deadline), null, "VIP", "#F43334",
                "有效期至：" + deadline);

        long today = AppHolder.getSession().getTotalChapters();
        Date todayDate = CommonUtils.parseDate(String.valueOf(today), "yyyyMMdd")
                .getTime();

        // The days shown are daysBetweenRaw(today, deadline) minus 1, so a raw result of 10
        // displays 9.
        int diffDays = CommonUtils.daysBetweenRaw(todayDate, deadlineDate) - 1;
        TextViewUtils.setColoredText((TextView) ((SigninWithH5Activity) context)
                .findViewById(R.id.account_vip_remain), "还剩", diffDays + "",
                "#F43334", "天");

    }
}
