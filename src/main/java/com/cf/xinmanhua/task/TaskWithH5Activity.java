/*
 * Shows the task screen as a bridged web page. onCreate shows the loading page and posts
 * SHOW_WEBVIEW, whose handling sets up the BridgeWebView, registers receiveBtnHandler and loads
 * ApiConfig.taskUrl. When online, it then builds task groups, sends MyApplication.taskInfoJson to
 * the page's taskCallHandler, and posts a ShowFallbackRunnable for two seconds later. receiveAward
 * follows AwardClickListener for the first group, using a static dialog, the awardReceived flag
 * and a shared ConnectTimeoutRunnable. Static fields let the bridge handlers and runnables reach
 * these views and this state.
 */
package com.cf.xinmanhua.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.model.ToggleState;
import com.cf.xinmanhua.task.Task.TaskStatus;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.concurrent.CyclicBarrier;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskWithH5Activity extends Activity
        implements Handler.Callback, View.OnClickListener {
    /**
     * Static so that bridge callbacks and runnables in the package can reach it; replaced on each
     * onCreate.
     */
    static LinearLayout loadingPage;
    SafeHandler mainHandler;
    SafeHandler timeoutHandler;
    private static BridgeWebView webView;
    private RelativeLayout titleBar;
    private static Task[] taskGroups;
    ImageView loadingIcon;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    static String logTag = "devuser0812";
    public static boolean isAwarding = false;
    static Dialog awardDialog = null;
    /**
     * Cleared in receiveAward just before the timeout runnable is posted.
     */
    static boolean awardReceived;
    /**
     * Reset to false in requestTaskData each time the fallback runnable is scheduled.
     */
    static boolean timedOut = false;
    static Context activityContext;
    /**
     * A single shared instance, posted for every award attempt.
     */
    private static final Runnable dismissTask = new ConnectTimeoutRunnable();
    private SafeHandler delayHandler = new SafeHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_task_h5);
        StatusBarUtil.applyRedStatusBar(this);
        activityContext = this;

        loadingPage = findViewById(R.id.loadingpage);
        loadingText = loadingPage.findViewById(R.id.loading_text);
        loadingIcon = loadingPage.findViewById(R.id.loading);
        loadingIcon.setOnClickListener(new ReceiveClickListener(this));
        LoadingViews.showLoading(this, loadingPage, loadingIcon,
                loadingText, loadingAnimation);
        loadingPage.setVisibility(View.VISIBLE);
        mainHandler = new SafeHandler(this);
        timeoutHandler = new SafeHandler(this);
        if (mainHandler != null) {
            // Sending a message defers web view setup to a later turn of the message loop, after
            // onCreate has returned.
            mainHandler.obtainMessageWhat(SHOW_WEBVIEW).sendToTarget();
        }
    }

    static final int SHOW_WEBVIEW = 1;
    @Override
    public boolean handleMessage(Message msg) {
        // Only SHOW_WEBVIEW does any work, and every message is reported as handled.
        switch (msg.what) {
            case SHOW_WEBVIEW:
                initWebView();
                showWebView();
                break;
            default:
                break;
        }
        return true;
    }

    private void initWebView() {
        titleBar = (RelativeLayout) findViewById(R.id.bar);
        titleBar.setOnClickListener(this);
        // initWebView must run before showWebView and sendTaskDataToJs, since both use this static
        // webView.
        webView = findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.registerHandler("receiveBtnHandler", new SubmitJsHandler(this));
        webView.loadUrl(ApiConfig.taskUrl);
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        requestTaskData();
    }

    private void requestTaskData() {
        Log.d("devuser0829", "getH5TaskResult isNetworkConnected is:"
                + NetworkUtils.isNetworkAvailable(this));
        if (NetworkUtils.isNetworkAvailable(this)) {
            Log.d("devuser0829", "initTaskData javaCallJs");
            buildTaskGroups();
            sendTaskDataToJs();
            timedOut = false;
            // Groups are rebuilt and data is sent before the fallback is posted, and timedOut is
            // cleared just before that post.
            delayHandler.postDelayed(new ShowFallbackRunnable(this), 2000L);
        } else {
            Log.d("devuser0829", "changeLoadState");
            CustomToast.getInstance(this,
                    getResources().getString(R.string.network_exception)
                    , Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            // When offline, both a toast and the error-state loading page are shown, and no
            // fallback runnable is posted.
            LoadingViews.showErrorState(this, loadingPage, loadingIcon, loadingText);
        }
    }

    static void sendTaskDataToJs() {
        // Serialises MyApplication.taskInfoJson with Gson for the page's taskCallHandler, and
        // JsResponseHandler receives the reply. This needs initWebView to have set webView.
        webView.callHandler("taskCallHandler", new com.google.gson.Gson().toJson(MyApplication.taskInfoJson),
                new JsResponseHandler());
    }

    // 完成任务
    final void receiveAward() {
        // Only the first group is awarded. If the slot is empty it returns before any dialog
        // appears; for example, a task list with neither id 2 nor id 3 leaves [null].
        if (NetworkUtils.isNetworkAvailable(this)) {
            Task task = taskGroups == null ? null : taskGroups[0];
            if (task == null) {
                return;
            }
            Runnable finishTask = new TaskCompleteWithH5Runnable(this, task);
            // The barrier has one party, so the first await on it runs TaskCompleteWithH5Runnable.
            CyclicBarrier barrier = new CyclicBarrier(1, finishTask);
            // show animation
            awardDialog = new Dialog(this, R.style.xmhDialog);
            awardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            awardDialog.setContentView(R.layout.popupwin_loading);
            TextView loadingText = (TextView) awardDialog.findViewById(R.id.textView1);
            loadingText.setText(getString(R.string.task_award_getting));
            awardDialog.show();
            // start timeout timer
            awardReceived = false;
            SafeHandler handler = new SafeHandler();
            handler.postDelayed(dismissTask, 2000L);
            // Sends action 2 with the task id, as AwardClickListener does, through a
            // TaskManagerActivity created with new.
            TaskManagerActivity activity = new TaskManagerActivity();
            activity.requestTask(barrier, 2,
                    0, task.taskId, 0);
        } else {
            CustomToast.getInstance(this,
                    getResources().getString(R.string.network_exception)
                    , Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacks(null);
        delayHandler.removeCallbacks(null);
        timeoutHandler.removeCallbacks(null);
        super.onDestroy();
    }

    /**
     * Sets enabled from the boolean receiveAward key when present and returns the same object. A
     * missing key leaves it untouched, and so does malformed JSON or a non-boolean value, after
     * printing a stack trace.
     */
    final ToggleState parseAwardResult(ToggleState toggleState, String jsonEncoded) {
        try {
            JSONObject jsonObject = new JSONObject(jsonEncoded);
            if (jsonObject.has("receiveAward")) {
                toggleState.enabled = jsonObject.getBoolean("receiveAward");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toggleState;
    }

    /**
     * Starts from a one-slot array, so the result is never null. An id-2 task resizes it as in
     * TaskManagerActivity. Each id-3 task then goes into the last slot, with later ones
     * overwriting earlier ones, and with neither id present the result is [null].
     */
    protected static void buildTaskGroups(){
        taskGroups = new Task[1];
        for (int j = 0; j < ComicInfo.taskList.size(); j++) {
            if (2 == ComicInfo.taskList.get(j).taskId) {
                if (TaskStatus.Complete == ComicInfo.taskList.get(j).status) {
                    taskGroups = new Task[1];
                }
                else {
                    taskGroups = new Task[2];
                    taskGroups[0] = new Task();
                    taskGroups[0] = ComicInfo.taskList.get(j);
                }
            }
        }
        for (int j = 0; j < ComicInfo.taskList.size(); j++) {
            if (3 == ComicInfo.taskList.get(j).taskId) {
                if (1 == taskGroups.length) {
                    taskGroups[0] = new Task();
                    taskGroups[0] = ComicInfo.taskList.get(j);
                } else {
                    taskGroups[1] = new Task();
                    taskGroups[1] = ComicInfo.taskList.get(j);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar closes the screen; any other view routed here is ignored.
        if (titleBar.equals(view)) {
            finish();
        }
    }
}
