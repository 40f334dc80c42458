/*
 * Shows one notice from intent extras: date, title, HTML content, the app name as publisher, and
 * an optional tappable link; the title bar closes it through DetailCloseListener.
 */
package com.cf.xinmanhua.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.JustifyTextView;
import com.jaldato.newcomics.util.StatusBarUtil;

public class NoticeDetailActivity extends Activity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_detail);
        
		StatusBarUtil.applyRedStatusBar(NoticeDetailActivity.this);
        
        // showNotice looks up the same view again to set the content text.
        JustifyTextView contextText = (JustifyTextView) findViewById(R.id.notice_content);
		contextText.setVisibility(View.VISIBLE);
        
		RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
		bar.setOnClickListener(new DetailCloseListener(this));
		
		showNotice();
    }
	
	private void showNotice(){
		Intent intent = getIntent();
		
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		// The date comes from the key data, which is the key NoticeItemClickListener uses.
		String date = intent.getStringExtra("data");
		String content = intent.getStringExtra("content");
		
		TextView dateText = (TextView) findViewById(R.id.notice_date);
		dateText.setText(date);
		
		TextView titleText = (TextView) findViewById(R.id.notice_title);
		titleText.setText(title);
		
		TextView contentText = (TextView) findViewById(R.id.notice_content);	
		// Content is rendered as HTML, with a line break appended.
		contentText.setText(Html.fromHtml(content + "<br>"));
		
		TextView publisherText = (TextView) findViewById(R.id.notice_publisher);
		// The publisher line always shows the app name; the publisher extra is not read.
		publisherText.setText(R.string.app_name);
		
		TextView linkText = (TextView) findViewById(R.id.notice_url);
		// The link row appears only for a URL longer than one character; otherwise, including when
		// the url extra is absent, it is hidden.
		if (url != null && url.length() > 1) {
			linkText.setText(getString(R.string.notice_linkaddr) + url);
			linkText.setOnClickListener(new LinkClickListener(this, url));
		} else {
			linkText.setVisibility(View.GONE);
		}
	}
}
