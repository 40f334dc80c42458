package com.cf.xinmanhua.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;
import com.jaldato.newcomics.util.TextViewUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CyclicBarrier;

public class RechargeSuccessActivity extends Activity implements View.OnClickListener{
	private RelativeLayout barLayout;
	private TextView rechargeDateText;
	private TextView rechargeAmountText;
	private TextView virtualMoneyText;
	private int rechargeCash;
	private int surplusCoins;
	private View dividerView;
	private RelativeLayout okButtonLayout;
	private boolean isVip;
	
	/**
	 * Static, so the latest launching intent and entry code are shared by every instance and
	 * outlive any one of them; fromSigninPage is also readable by other classes in this package.
	 */
	private static Intent rechargeIntent;
	/** 充值成功页面入口；100、99 时隐藏标题栏 */
	static int fromSigninPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_recharge_success);
		StatusBarUtil.applyRedStatusBar(this);
		dividerView = findViewById(R.id.line);
		okButtonLayout = (RelativeLayout) findViewById(R.id.recharge_success_okbutton);
		okButtonLayout.setOnClickListener(this);
		rechargeIntent = getIntent();
		rechargeCash = rechargeIntent.getIntExtra("recharge_cash", 0);
		surplusCoins = rechargeIntent.getIntExtra("recharge_surplus", 0);
		fromSigninPage = rechargeIntent.getIntExtra("from_signinpage", 0);
		isVip = rechargeIntent.getBooleanExtra("isvip", false);
		barLayout = (RelativeLayout) findViewById(R.id.bar);
		// Entry codes 100 and 99 hide the title bar and divider and show the OK button instead.
		// Any other code, including the default 0, keeps the visibility the layout gives.
		if (100 == fromSigninPage || 99 == fromSigninPage) {
			barLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			okButtonLayout.setVisibility(View.VISIBLE);
		}
		barLayout.setOnClickListener(this);
		rechargeDateText = (TextView) findViewById(R.id.recharge_date);
		rechargeAmountText = (TextView) findViewById(R.id.recharge_amount);
		virtualMoneyText = (TextView) findViewById(R.id.recharge_virtualmoney_amount);
		showRechargeInfo();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Because the activity finishes on pause, pressing home or opening another screen discards
		// this page rather than leaving it to return to.
		finish();
	}
	
	/** 显示成功充值金额信息 */
	public void showRechargeInfo(){
		// The session value returned by getTotalChapters is parsed as a yyyyMMdd date and shown as
		// yyyy.MM.dd.
		Calendar cal = CommonUtils.parseDate(String.valueOf(AppHolder.getSession().getTotalChapters()), "yyyyMMdd");
		Date createTimeDate = cal.getTime();
		SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy.MM.dd");
		String startTime = startTimeFormat.format(createTimeDate);
		// The pattern "####.00" always prints two decimals, so a recharge_cash of 30 becomes
		// "30.00元". A value of 0 prints ".00元", because the pattern requires no integer digit.
		DecimalFormat dfmt = new DecimalFormat("####.00");
		String surplusCash = String.valueOf(dfmt.format(rechargeCash)) + "元";
		String virtualMoneyTotal = String.valueOf(surplusCoins) + "币";
		rechargeDateText.setText(startTime);
		rechargeAmountText.setText(surplusCash);
		virtualMoneyText.setText(virtualMoneyTotal);
		TextViewUtils.setColoredText(virtualMoneyText, null, virtualMoneyTotal, "#F43334", null);
		if (isVip) {
			DialogHelper.showHelloVip(this, "你好！VIP酱", 2000);
			MyApplication.updateChecked = true;
			// The preference file and the key are both named "isvip". commit writes synchronously,
			// so the flag is stored before this method returns.
			SharedPreferences sp = getSharedPreferences("isvip", 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isvip", true);
			edit.commit();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar:
			Intent intent = new Intent(this, RechargeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.recharge_success_okbutton:
			if (NetworkUtils.isNetworkAvailable(RechargeSuccessActivity.this)) {
				// A barrier with one party trips on its first await and runs
				// RechargeSuccessFinishTask as its barrier action. The finish task therefore runs
				// only once requestTask awaits on this barrier.
				CyclicBarrier barrier = new CyclicBarrier(1, new RechargeSuccessFinishTask(this));
				TaskManagerActivity task = new TaskManagerActivity();
				task.requestTask(barrier, 1, 1, 0, 0);
			} else {
				// Without a network nothing is requested, and a short toast shows the
				// network_exception string.
				CustomToast.getInstance(RechargeSuccessActivity.this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
			}
			return;
		}
	}
	
}
