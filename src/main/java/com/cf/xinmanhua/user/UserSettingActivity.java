/*
 * Builds the user settings screen. Each row is a SettingItemView that gets a title, one click
 * listener on both the row and its operator view, and a fixed left title margin. The sign-in row
 * also gets a tip from the sign-in subtask status, and the account row may get a VIP icon based on
 * session counts. needsRefresh, set when the activity pauses or stops, makes onResume rebuild
 * those two rows with different listener classes.
 */
package com.cf.xinmanhua.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.BaseActivityToCheckUpdate;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.setting.SettingItemView;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户设置界面
 */

public class UserSettingActivity extends BaseActivityToCheckUpdate {

    /**
     * Status of subtask 6 of the type-3 task. The field keeps its value between calls, so if no
     * subtask 6 is found, the previous value decides the tip.
     */
    private Task.TaskStatus signInStatus;
    /**
     * Set in onPause and onStop and cleared at the end of each onResume. The first onResume after
     * onCreate therefore skips the refresh.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_setting);

        setupItems();

        ImageButton backBtn = (ImageButton) this.findViewById(R.id.back);
        backBtn.setOnClickListener(new SettingExitListener(this));
    }

    // 设置设置页面中的一项的信息
    protected void setupItem(int viewId, int titleId, View.OnClickListener listener) {
        // viewId must name a SettingItemView in this layout, or the cast fails.
        SettingItemView itemView = (SettingItemView) this.findViewById(viewId);
        itemView.setTitle(titleId);
        itemView.setOnClickListener(listener);
        // The operator view gets the same listener, so a tap on it acts like a tap on the row.
        itemView.getOperator().setOnClickListener(listener);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) itemView.getTitle().getLayoutParams();
        // getDimension returns pixels as a float, and the cast drops the fraction.
        titleParams.leftMargin = (int) getResources().getDimension(R.dimen.usersetting_itemtitle_leftmargin);
        itemView.getTitle().setLayoutParams(titleParams);

        // 设置 "任务签到的" 的提示信息
        if (viewId == R.id.usersetting_signin) {
            updateSignInTip(itemView);
        }

        if (viewId == R.id.usersetting_account) {
            // Example: 12 downloaded, 10 total chapters and 3 pages shows the VIP icon, while a
            // page count of 0 never does.
            if (AppHolder.getSession().getDownloadedCount() > AppHolder.getSession().getTotalChapters() && 0 != AppHolder.getSession().getPageCount()) {
                RelativeLayout.LayoutParams vipIconParams = (RelativeLayout.LayoutParams) itemView.getOperator().getLayoutParams();
                vipIconParams.rightMargin = (int) getResources().getDimension(R.dimen.usersetting_vipicon_rightmargin);
                itemView.getOperator().setLayoutParams(vipIconParams);
                itemView.getOperator().setBackgroundResource(R.drawable.ic_viptb);
            }
        }
    }

    // 配置用户设置界面中的各项的初始化信息
    protected void setupItems() {
        setupItem(R.id.usersetting_account, R.string.usersetting_account, new AccountInfoShortcutListener(this));

        setupItem(R.id.usersetting_deposit, R.string.usersetting_deposit, new RechargeClickListener2(this));
        setupItem(R.id.usersetting_depositrecord, R.string.usersetting_depositrecord, new PurchaseRecordClickListener(this));
        setupItem(R.id.usersetting_paymentrecord, R.string.usersetting_paymentrecord, new BrowseRecordClickListener(this));
        // A pageSize of 0 hides the reward-record row entirely, so that row gets no listener.
        if (ApiConfig.pageSize == 0) {
            findViewById(R.id.usersetting_rewardrecord).setVisibility(View.GONE);
        } else {
            setupItem(R.id.usersetting_rewardrecord, R.string.usersetting_rewardrecord, new RewardRecordClickListener(this));
        }

        setupItem(R.id.usersetting_task, R.string.usersetting_task, new TaskManagerClickListener(this));
        setupItem(R.id.usersetting_signin, R.string.usersetting_signin, new SigninRecordsShortcutListener(this));

        setupItem(R.id.usersetting_inform, R.string.usersetting_inform, new SysNoticeClickListener(this));
    }

    // 更新签到的提示信息
    public void updateSignInTip(SettingItemView introView) {
        // A directly constructed TaskManagerActivity is used only to look up the task of type 3.
        TaskManagerActivity taskManagerActivity = new TaskManagerActivity();
        //查找指定type的主任务
        Task signtask = taskManagerActivity.findTaskByType(3);
        // If the task has no subtasks, the tip is left as it was.
        if (signtask.subtasks != null) {
            //查找指定taskId的子任务
            for (int i = 0; i < signtask.subtasks.length; i++) {
                // If several subtasks have id 6, the last one found wins.
                if (6 == signtask.subtasks[i].subTaskId) {
                    signInStatus = signtask.subtasks[i].subTaskStatus;
                }
            }
            //根据指定子任务的状态，加载相应的界面
            if (Task.TaskStatus.Complete == signInStatus) {
                introView.setTip("已签");
            } else {
                SpannableString ss = new SpannableString("未签到");
                int start = 0;
                // "到" sits at index 2, so end is 3 and all three characters of the tip are red.
                int end = "未签到".indexOf("到") + 1;
                ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, 0);
                introView.setTip(ss);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // onPause has already set the flag; setting it here as well means either path triggers the
        // refresh.
        needsRefresh = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session counting needs onPause and onResume paired in each activity.
        MobclickAgent.onPause(this);
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Only the sign-in and account rows are rebuilt, with SigninRecordsClickListener and
        // AccountInfoClickListener replacing the shortcut listeners set in setupItems. After a
        // refresh, those two rows keep the new listeners.
        if (needsRefresh) {
            // 只刷新任务签到的状态
            setupItem(R.id.usersetting_signin, R.string.usersetting_signin, new SigninRecordsClickListener(this));

            // 刷新充值成功之后的VIP状态
            setupItem(R.id.usersetting_account, R.string.usersetting_account, new AccountInfoClickListener(this));
        }

        needsRefresh = false;
    }
}
