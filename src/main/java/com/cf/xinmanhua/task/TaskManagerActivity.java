/*
 * Shows the native task list screen. onCreate stores static view references, builds task groups
 * from ComicInfo.taskList (or from the cached taskinfo JSON when offline), and binds them to an
 * ExpandableListView with every group expanded. When there are no groups, it shows the loading
 * page in an error state instead. The views, context, adapter and groups are static, so helpers
 * such as bindTaskList and refreshLoadState work without an instance. Task requests go through
 * ApiRequests.sendActivityStat, and the CyclicBarrier travels with the request to
 * TaskResponseListener.
 */
package com.cf.xinmanhua.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.task.Task.TaskAction;
import com.cf.xinmanhua.task.Task.TaskStatus;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

public class TaskManagerActivity extends Activity {
    private static ExpandableListView taskList;
    private static TaskExpandableAdapter adapter;
    private static Task[] taskGroups;
    /**
     * Shared by every instance. onCreate overwrites it, and onDestroy clears it together with the
     * view fields only for the instance that set it last.
     */
    private static Context context;
    private static LinearLayout loadingPage;
    private static ImageView loadingIcon;
    private static TextView loadingText;
    private static SafeHandler handler = new SafeHandler();

    private RelativeLayout titleBar;

    /**
     * Makes the loading page visible if it exists, then chooses the error look from current
     * connectivity: offline uses showNetworkError and online uses showLoadFailed. It needs the
     * static context set by onCreate.
     */
    public static void refreshLoadState() {
        if (loadingPage != null) {
            loadingPage.setVisibility(View.VISIBLE);
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError();
        } else {
            showLoadFailed();
        }
    }
    /**
     * Each view is null-checked, but context is not, so this relies on context being set whenever
     * loadingIcon is. onCreate sets both and onDestroy clears both together.
     */
    public static void showNetworkError() {
        if (loadingIcon != null) {
            loadingIcon.setBackgroundResource(R.drawable.networkanomaly);
            // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
            loadingIcon.getLayoutParams().width = (int)(context.getResources()
                    .getDimension(R.dimen.home_loading_neterr_w));
            loadingIcon.getLayoutParams().height = (int)(context.getResources()
                    .getDimension(R.dimen.home_loading_neterr_h));
            loadingIcon.setEnabled(true);
        }
        if (loadingText != null) {
            loadingText.setText(context.getResources()
                    .getString(R.string.net_exception_tip));
        }
        if (loadingPage != null) {
            loadingPage.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Same steps as showNetworkError, but with the load-failed image, its own dimensions and the
     * retry text.
     */
    public static void showLoadFailed() {
        if (loadingIcon != null) {
            loadingIcon.setBackgroundResource(R.drawable.loadfailed);
            loadingIcon.getLayoutParams().width = (int)(context.getResources()
                    .getDimension(R.dimen.home_loading_loaderr_w));
            loadingIcon.getLayoutParams().height = (int)(context.getResources()
                    .getDimension(R.dimen.home_loading_loaderr_h));
            loadingIcon.setEnabled(true);
        }
        if (loadingText != null) {
            loadingText.setText(context.getResources()
                    .getString(R.string.load_again_tip));
        }
        if (loadingPage != null) {
            loadingPage.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_task);
        // Must be set before bindTaskList, whose adapter constructor and refresh path both read
        // this static context.
        context = this;
        // set status bar
        StatusBarUtil.applyRedStatusBar(this);
        // set loading view
        loadingPage = findViewById(R.id.loadingpage);
        loadingText = loadingPage.findViewById(R.id.loading_text);
        loadingIcon = loadingPage.findViewById(R.id.loading);
        // set title bar
        titleBar = (RelativeLayout) findViewById(R.id.bar);
        titleBar.setOnClickListener(new ActivityCloseListener(this));
        final TextView vipRuleText = (TextView) findViewById(R.id.viprule);
        vipRuleText.setOnClickListener(new OpenWebPageListener(this));
        // set task list
        taskList = (ExpandableListView) findViewById(R.id.elist_tasks);
        // loadTasks must run before bindTaskList so that taskGroups is filled. When offline,
        // loadCachedTasks has already bound once, and this call rebinds with a fresh adapter.
        loadTasks();
        bindTaskList();
    }

    public static void bindTaskList() {
        if (taskGroups != null) {
            // A new adapter is built on every bind, and its constructor also replaces
            // TaskExpandableAdapter's static context.
            adapter = new TaskExpandableAdapter(context, taskGroups);
            taskList.setAdapter(adapter);
            // always expand task lists
            for (int i = 0; i < taskGroups.length; i++) {
                taskList.expandGroup(i);
            }
        }
        else {
            // No groups were built, so the loading page shows an error instead of an empty list.
            refreshLoadState();
        }
    }

    public void loadTasks() {
        // When online, groups come from ComicInfo.taskList as it currently stands; nothing here
        // fetches a new list.
        if (NetworkUtils.isNetworkAvailable(this)) {
            buildTaskGroups();
        } else {
            loadCachedTasks();
        }
    }

    /**
     * Builds at most two groups from task ids 2 and 3, ignoring other ids. Id 2 sizes the array:
     * Complete gives one slot, anything else gives two, with id 2 in the first. Id 3 fills the
     * last slot once all ids are read, in a one-slot array when id 2 is absent. For example, id 2
     * Incomplete then id 3 gives [task2, task3], while id 2 Complete then id 3 gives [task3].
     */
    protected static void buildTaskGroups(){
        Task task3 = null;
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
            else if (3 == ComicInfo.taskList.get(j).taskId) {
                task3 = ComicInfo.taskList.get(j);
            }
        }
        if (task3 != null) {
            // Only a null array is replaced here. An array left over from an earlier build is
            // reused, and its length decides which slot task 3 takes.
            if (taskGroups == null) {
                taskGroups = new Task[1];
            }
            if (1 == taskGroups.length) {
                taskGroups[0] = new Task();
                taskGroups[0] = task3;
            } else {
                taskGroups[1] = new Task();
                taskGroups[1] = task3;
            }
        }
    }

    protected static void loadCachedTasks() {
        JSONObject taskInfo = ResponseParser.loadCachedJson("taskinfo");
        // A successful parse fills ComicInfo.taskList in place before buildTaskGroups reads it.
        // findTaskByType null-checks this same cache read, while this path hands the value
        // straight to the parser.
        if (TaskParser.parseTasks(ComicInfo.taskList, taskInfo, false, null)) {
            buildTaskGroups();
            bindTaskList();
        } else {
            refreshLoadState();
        }
    }

    /**
     * Returns the last task in ComicInfo.taskList whose id matches, or a new empty Task when none
     * does, so it never returns null. An empty list is first refilled from the cached taskinfo
     * JSON. For example, with ids [2, 3, 2] and taskId 2, the third entry is returned.
     */
    public Task findTaskByType(int taskId) {
        Task foundTask = new Task();
        if (ComicInfo.taskList.size() != 0) {
            for (int m = 0; m < ComicInfo.taskList.size(); m++) {
                if (taskId == ComicInfo.taskList.get(m).taskId) {
                    foundTask = ComicInfo.taskList.get(m);
                }
            }
        }
        else {
            JSONObject taskInfo = ResponseParser.loadCachedJson("taskinfo");
            if (taskInfo != null) {
                if (TaskParser.parseTasks(ComicInfo.taskList, taskInfo, false, null)) {
                    for (int m = 0; m < ComicInfo.taskList.size(); m++) {
                        if (taskId == ComicInfo.taskList.get(m).taskId) {
                            foundTask = ComicInfo.taskList.get(m);
                        }
                    }
                }
            }
        }
        return foundTask;
    }

    /**
     * Public entry point used by AwardClickListener and TaskWithH5Activity. The latter calls it on
     * an instance created with new rather than one started by the system.
     */
    public void requestTask(CyclicBarrier barrier,
                            final int action,
                            int code,
                            int id,
                            int gold) {
        sendTaskRequest(barrier, action, code, id, gold);
    }

    /**
     * The barrier may be null, as it is from checkPendingTasks. Replies go to TaskResponseListener
     * with this activity and the barrier; errors go to TaskErrorListener.
     */
    protected void sendTaskRequest(CyclicBarrier barrier,
                                final int action,
                                int code,
                                int id,
                                int gold) {
        ApiRequests.sendActivityStat(action, code, id, gold,
                new TaskResponseListener(this, barrier),
                new TaskErrorListener(this));
    }

    @Override
    public void onResume() {
        // taskGroups is static, so groups built by an earlier instance also cause the loading page
        // to be hidden.
        if (taskGroups != null) {
            loadingPage.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(null);
        // Only the instance that last assigned context clears the shared view fields, so
        // destroying an older instance leaves a newer one's views intact. taskGroups and handler
        // are kept.
        if (context == this) {
            context = null;
            taskList = null;
            adapter = null;
            loadingPage = null;
            loadingIcon = null;
            loadingText = null;
        }
    }

    /**
     * Looks at the task with id 2 for its first subtask whose action is Modify. Only when that
     * subtask is Incomplete does it set MyApplication.notificationsEnabled and send an action-1,
     * code-4 request with no barrier. It does nothing offline, or when the task has no subtasks,
     * which includes the empty Task returned when id 2 is missing.
     */
    public static void checkPendingTasks(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // An instance is created with new only to reach findTaskByType, which uses the static
            // task list and no instance state.
            Task shareTask = new TaskManagerActivity().findTaskByType(2);
            if (shareTask.subtasks != null) {
                TaskStatus shareStatus = null;
                for (int i = 0; i < shareTask.subtasks.length; i++) {
                    if (shareTask.subtasks[i].action == TaskAction.Modify) {
                        shareStatus = shareTask.subtasks[i].subTaskStatus;
                        break;
                    }
                }
                // shareStatus stays null when no Modify subtask exists, so this comparison fails
                // and nothing is sent.
                if (TaskStatus.Incomplete == shareStatus) {
                    MyApplication.notificationsEnabled = true;
                    new TaskManagerActivity().requestTask(null, 1, 4, 0, 0);
                }
            }
        }
    }
}
