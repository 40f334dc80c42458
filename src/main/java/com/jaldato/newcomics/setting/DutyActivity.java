/*
 * Shows the static layout activity_setting_duty without a title bar and with the red status bar,
 * and hands taps on the bar view to DutyCloseListener.
 */
package com.jaldato.newcomics.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.util.StatusBarUtil;

public class DutyActivity extends Activity
{
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(R.layout.activity_setting_duty);
    StatusBarUtil.applyRedStatusBar(this);
    ((RelativeLayout)findViewById(R.id.bar)).setOnClickListener(new DutyCloseListener(this));
  }
}
