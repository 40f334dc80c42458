/*
 * Shows the star-coin balance and links to the coin record screens and to recharge. The balance
 * text is the session's getVersion value followed by "星币". It is set in onCreate and again in
 * every onResume, so it reflects changes made on screens opened from here. initViews must run
 * before refreshStarBalance, because the balance label is looked up there. Each row opens a record
 * screen with its own recordtype, and the recharge icon starts RechargeActivity for a result.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.StatusBarUtil;

public class StarCoinActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout rechargeLayout;
	private RelativeLayout purchaseLayout;
	private RelativeLayout rewardLayout;
	private RelativeLayout barLayout;
	private TextView surplusText;
	private ImageView rechargeIcon;
	private View dividerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drawer_star);
		StatusBarUtil.applyRedStatusBar(this);
		initViews();
		refreshStarBalance();
	}

	private void initViews() {
		barLayout = (RelativeLayout) findViewById(R.id.bar);
		barLayout.setOnClickListener(this);
		surplusText = (TextView) findViewById(R.id.star_surplus_amount);
		rechargeLayout = (RelativeLayout) findViewById(R.id.star_recharge);
		rechargeLayout.setOnClickListener(this);
		purchaseLayout = (RelativeLayout) findViewById(R.id.star_purchase);
		purchaseLayout.setOnClickListener(this);
		rewardLayout = (RelativeLayout) findViewById(R.id.star_reward);
		rewardLayout.setOnClickListener(this);
		rechargeIcon = (ImageView) findViewById(R.id.star_recharge_icon);
		rechargeIcon.setOnClickListener(this);
		dividerView = findViewById(R.id.line3);
		// The reward row and its divider are visible only when ApiConfig.pageSize equals 1; any
		// other value hides both.
		rewardLayout.setVisibility(ApiConfig.pageSize == 1 ? View.VISIBLE : View.GONE);
		dividerView.setVisibility(ApiConfig.pageSize == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		// The label is rebuilt from the session on each resume rather than kept from onCreate.
		refreshStarBalance();
		super.onResume();
	}

	private void refreshStarBalance() {
		String coinAmount = String.valueOf(AppHolder.getSession().getVersion()) + "星币";
		surplusText.setText(coinAmount);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bar) {
			finish();
		} else if (v.getId() == R.id.star_recharge) {
			// Deposit history opens UserDepositRecordActivity with recordtype 1. Purchases (2) and
			// rewards (3) share UserRecordActivity and differ only by this extra.
			Intent intent = new Intent(this, UserDepositRecordActivity.class);
			intent.putExtra("recordtype", 1);
			startActivity(intent);
		} else if (v.getId() == R.id.star_purchase) {
			Intent intent = new Intent(this, UserRecordActivity.class);
			intent.putExtra("recordtype", 2);
			startActivity(intent);
		} else if (v.getId() == R.id.star_reward) {
			Intent intent = new Intent(this, UserRecordActivity.class);
			intent.putExtra("recordtype", 3);
			startActivity(intent);
		} else if (v.getId() == R.id.star_recharge_icon) {
			// Passes activityCode 102 as an extra and uses request code 2 for the result.
			Intent intent = new Intent(this, RechargeActivity.class);
			intent.putExtra("activityCode", 102);
			startActivityForResult(intent, 2);
		}

	}

}
