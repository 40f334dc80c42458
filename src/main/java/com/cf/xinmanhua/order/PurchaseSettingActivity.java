/*
 * Screen with the auto-buy checkbox. It shows the current OrderManager setting, saves changes
 * through AutoBuyCheckListener, and closes when the bar view is clicked.
 */
package com.cf.xinmanhua.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.util.StatusBarUtil;

public class PurchaseSettingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_purchase);
		StatusBarUtil.applyRedStatusBar(this);

		findViewById(R.id.bar).setOnClickListener(this);

		CheckBox checkbox = (CheckBox) findViewById(R.id.autobuy_check);
		// The initial state is set before the listener is attached, so opening the screen neither
		// rewrites the setting nor fires the toast and report.
		checkbox.setChecked(OrderManager.isAutoBuyEnabled(this));
		checkbox.setOnCheckedChangeListener(new AutoBuyCheckListener(this));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar:
			finish();
			break;
		}
	}
	
}
