/*
 * Shows the about screen with no title bar and applies the red status bar. It hands clicks on bar
 * and official, and long clicks on official2 and official3, to separate listener classes that each
 * receive this activity.
 */
package com.jaldato.newcomics.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.util.StatusBarUtil;

public class AboutActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView(); Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_about);

        StatusBarUtil.applyRedStatusBar(this);

		RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
		
		bar.setOnClickListener(new AboutCloseListener(this));
		
		RelativeLayout official = (RelativeLayout) findViewById(R.id.official);
		official.setOnClickListener(new WebsiteClickListener(this));
		
		View official2 = (View) findViewById(R.id.official2);
		official2.setOnLongClickListener(new Official2LongClickListener(this));
		
		View wxcg = findViewById(R.id.official3);
		wxcg.setOnLongClickListener(new WeixinLongClickListener(this));

	}
}
