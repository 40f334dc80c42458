/*
 * Sign-in record screen. onCreate shows the loading page and sends a what-1 message; handleMessage
 * answers it with refreshContent, which checks the network and then calls bindRecords or shows the
 * error state. bindRecords reads day counts from the type-1 task and the status of subtask 6 from
 * the type-3 task. It then shows either the VIP welcome panel or the star grid with its counters
 * and button. The two sign-in buttons call signIn or claimVipReward; both send the same task
 * request and react through a CyclicBarrier action.
 */
package com.cf.xinmanhua.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.Task.TaskStatus;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.TextViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.CyclicBarrier;

public class SigninRecordsActivity extends Activity implements Handler.Callback,
		View.OnClickListener {
	/**
	 * Panel shown instead of signinBody when the session meets the VIP condition.
	 */
	RelativeLayout vipWelcome;

	private GridView recordGrid;
	private TextView signedTimesText;
	private ImageButton backButton;
	SigninStarAdapter recordAdapter;

	private TextView vipRuleText;
	private TextView remainText;
	TextView loadingText;
	private TextView greetingText;

	ImageView signInButton;
	ImageView vipOkButton;

	/**
	 * Replaced by a new dialog on each signIn attempt; null before the first one.
	 */
	Dialog progressDialog = null;
	Task taskInfo;

	/**
	 * Days still needed, set in bindRecords as total subtask days minus signed days.
	 */
	int remainDays;

	private Intent intent;
	LinearLayout loadingPage;
	RelativeLayout signinBody;
	/**
	 * Used only as a plain object to look up tasks by type; it is never started as an activity
	 * here.
	 */
	TaskManagerActivity taskManager = new TaskManagerActivity();
	int signedDays;
	private TaskStatus signinStatus;
	ImageView loadingView;
	
	/**
	 * Holds only the timeout runnable that signIn posts.
	 */
	SafeHandler delayHandler = new SafeHandler();
	
	SafeHandler mainHandler;
	/**
	 * Reset to false at the start of each signIn attempt.
	 */
	boolean signInPending;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_signin_records);
		intent = getIntent();

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		vipRuleText = (TextView) findViewById(R.id.viprule);
		vipRuleText.setOnClickListener(this);
		recordGrid = (GridView) findViewById(R.id.pissaview);
		signedTimesText = (TextView) findViewById(R.id.signintimes);
		remainText = (TextView) findViewById(R.id.signinremains);
		signInButton = (ImageView) findViewById(R.id.signinOKButton);
		signInButton.setOnClickListener(this);
		signinBody = (RelativeLayout) findViewById(R.id.signin_body);
		vipWelcome = (RelativeLayout) findViewById(R.id.welcome_vip);
		greetingText = (TextView) findViewById(R.id.hellotip);
		vipOkButton = (ImageView) findViewById(R.id.signinVIPOKButton);
		vipOkButton.setOnClickListener(this);
		
		loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingView = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingView.setOnClickListener(
				new SigninRecordsClickListener(this));
		
		// The loading page stays up until refreshContent picks content or the error state.
		LoadingViews.showLoading(this, loadingPage, loadingView, loadingText, null);
		loadingPage.setVisibility(View.VISIBLE);
		mainHandler = new SafeHandler(this);
		
		if(mainHandler != null) {
			// The refresh is routed through the handler, whose what-1 case in handleMessage calls
			// refreshContent.
			mainHandler.obtainMessageWhat(1).sendToTarget();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			refreshContent();
			break;
		default:
			break;
		}
		// Every message is reported as handled, including unknown what values.
		return true;
	}
	
	protected void refreshContent() {
		// Without a network the loading page stays visible in its error state, with the click
		// listener set on loadingView in onCreate.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingPage.setVisibility(View.GONE);
			bindRecords();
		} else {
			loadingPage.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(this, loadingPage, loadingView, loadingText);
		}
	}
	
	protected void bindRecords() {
		// The result is dereferenced without a null check, so a type-1 task must exist.
		taskInfo = taskManager.findTaskByType(1);
		// Must run before the branches below, which read signinStatus.
		loadSigninStatus();
		
		// Only subtasks[0] is used; a null subtasks array shows the error state instead of
		// content.
		if(taskInfo.subtasks != null) {
			
			// signedDates is comma separated. An empty string splits to [""], which counts as 0
			// days. For example, "1,2,5" gives 3 signed days; with subCompleteCount 4 and
			// subLeftCount 3, totalDays is 7 and remainDays is 4.
			String[] signedDates = taskInfo.subtasks[0].signRecords.split(",");
			int totalDays = taskInfo.subtasks[0].subCompleteCount + taskInfo.subtasks[0].subLeftCount;
			signedDays = signedDates[0].equals("") ? 0 : signedDates.length;
			remainDays = totalDays - signedDays;

			// The VIP branch needs a nonzero page count and a downloaded count above total
			// chapters. For example, 5, 12 and 10 take it, while a page count of 0 always takes
			// the common branch.
			if(0 != AppHolder.getSession().getPageCount() && AppHolder.getSession().getDownloadedCount() 
					> AppHolder.getSession().getTotalChapters()) { // vip
				// show VIP page
				signinBody.setVisibility(View.GONE);
				
				// show VIP greeting
				showVipGreeting();
				vipWelcome.setVisibility(View.VISIBLE);
				// If signinStatus is null, neither branch runs and the button keeps its layout
				// defaults.
				if(TaskStatus.Incomplete == signinStatus) {
					// show sign-in button
					vipOkButton.setBackgroundResource(R.drawable.btn_registration_selector);
				} else if(TaskStatus.Complete == signinStatus) {
					// show gray button
					vipOkButton.setBackgroundResource(R.drawable.btn_registration);
					vipOkButton.setEnabled(false);
				}
			} else { // common user
				// A second type-1 lookup feeds the adapter; onResume passes the same task type and
				// false flag to update().
				recordAdapter = new SigninStarAdapter(this,
						taskManager.findTaskByType(1), false);
				recordGrid.setAdapter(recordAdapter);
				recordGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
				
				// When the tip flag is set, counts are shown as if nothing were signed. For
				// example, 4 complete and 3 left give 0 signed and 7 remaining; the flag is then
				// cleared, so this applies once.
				if(MyApplication.tipShown) {
					signedDays = 0;
					remainDays = taskInfo.subtasks[0].subCompleteCount + 
							taskInfo.subtasks[0].subLeftCount;
					MyApplication.tipShown = false;
				}
				// If subtasks[0] is not Incomplete, the counters and sign-in button are left as
				// they are.
				if (TaskStatus.Incomplete == taskInfo.subtasks[0].subTaskStatus) {
					showRemainingDays();
					if(TaskStatus.Incomplete == signinStatus) {
						// show sign-in button
						signInButton.setBackgroundResource(R.drawable.btn_registration_selector);
						showSignedInMessage("还未签到， ");
					} else if(TaskStatus.Complete == signinStatus) {
						// show gray button
						signInButton.setBackgroundResource(R.drawable.btn_registration);
						signInButton.setEnabled(false);
						showSignedInMessage("签到成功！");
					}
				}
			}
		} else {
			loadingPage.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(this, loadingPage, loadingView, loadingText);
		}
	}
	
	/**
	 * Takes subTaskStatus of subtask id 6 in the type-3 task. With several matches the last one
	 * wins. With none, signinStatus keeps its previous value, which is null on first use.
	 */
	public void loadSigninStatus() {
		final Task signTask = taskManager.findTaskByType(3);
		if (signTask.subtasks != null) {
			for (int i = 0; i < signTask.subtasks.length; i++) {
				if (6 == signTask.subtasks[i].subTaskId) {
					signinStatus = signTask.subtasks[i].subTaskStatus;
				}
			}
		}
	}

	// text pieces at even indices, the entry after each one holds its colour
	public void showSignedInMessage(String hint) {
		// Only the day count at index 2 gets a colour; colour slots 1 and 5 stay null.
		String[] parts = new String[6];
		parts[0] = hint + "已签到";
		parts[2] = String.valueOf(signedDays);
		parts[4] = "天";
		parts[3] = "#f33334";
		TextViewUtils.setHtmlSpans(signedTimesText, parts);
	}

	public void showRemainingDays() {
		// Colours at 3 and 7 mark "VIP" and the remaining-day count; the other colour slots stay
		// null.
		String[] parts = new String[10];
		parts[0] = "离成为";
		parts[2] = "VIP";
		parts[4] = "酱只差";
		parts[6] = String.valueOf(remainDays);
		parts[8] = "天啦";
		parts[7] = "#f33334";
		parts[3] = "#f33334";
		TextViewUtils.setHtmlSpans(remainText, parts);
	}

	public void showUpgradeSuccess() {
		// Writes into remainText, replacing whatever showRemainingDays put there.
		String[] parts = new String[4];
		parts[0] = "恭喜成功升级";
		parts[2] = "VIP";
		parts[3] = "#f33334";
		TextViewUtils.setHtmlSpans(remainText, parts);
	}

	public void showVipGreeting() {
		String[] parts = new String[4];
		parts[0] = "你好! ";
		parts[2] = "VIP酱";
		parts[3] = "#f33334";
		TextViewUtils.setHtmlSpans(greetingText, parts);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.signinOKButton:
			signIn();
			break;
		case R.id.signinVIPOKButton:
			claimVipReward();
			break;
		case R.id.viprule:
			// Opens the embedded browser with ApiConfig.cacheDir as the url extra and the share
			// button hidden. This local intent shadows the field of the same name.
			Intent intent = new Intent(this, EmbedBrowserActivity.class);
			intent.putExtra("url", ApiConfig.cacheDir);
			intent.putExtra("sharebtnvisible", false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void claimVipReward() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Both this and signIn require ComicGroup.hasPermission(); otherwise a permission
			// toast is shown.
			if (ComicGroup.hasPermission()) {
				// same request as signing in
				CyclicBarrier barrier = new CyclicBarrier(1,
						new SignSuccessUiRunnable(this));
				new TaskManagerActivity().requestTask(barrier, 1, 1, 0, 0);
			} else {
				showNoPermissionError();
			}
		} else {
			showConnectionError();
		}
	}

	private void signIn() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (ComicGroup.hasPermission()) {
				// SignResultRunnable runs on the thread whose single await trips the barrier.
				CyclicBarrier barrier = new CyclicBarrier(1, new SignResultRunnable(this));
				progressDialog = new Dialog(this, R.style.xmhDialog);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.popupwin_loading);
				TextView textView = (TextView) progressDialog.findViewById(R.id.textView1);
				textView.setText(getString(R.string.signin_generaterecord));
				progressDialog.show();
				// The flag is reset and the timeout posted 2000 ms ahead before the request is
				// sent, so both are in place before any result can arrive.
				signInPending = false;
				delayHandler.postDelayed(new SignTimeoutRunnable(this), 2000L);
				// A fresh TaskManagerActivity sends the request instead of the taskManager field.
				new TaskManagerActivity().requestTask(barrier, 1, 1, 0, 0);
			} else {
				showNoPermissionError();
			}
		} else {
			showConnectionError();
		}
	}

	private void showNoPermissionError() {
		CustomToast.getInstance(this, "您没有此权限", Toast.LENGTH_SHORT).show(
				true, R.drawable.toast_jb);
	}

	private void showConnectionError() {
		CustomToast.getInstance(
				this,
				getResources()
						.getString(R.string.network_exception),
				Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// onStop and onPause both set the flag, so onResume can tell the screen was left.
		paused = true;
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		paused = true;
	}

	/**
	 * Starts false, so the first onResume skips the adapter refresh.
	 */
	private boolean paused = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Refreshes only if the grid adapter exists, which happens only in the common-user branch,
		// and the screen was left since the last resume.
		if (paused && recordAdapter != null) {
			recordAdapter.update(this,
					taskManager.findTaskByType(1), false);
		}
		paused = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainHandler.removeCallbacks(null);
		delayHandler.removeCallbacks(null);
	}
}
