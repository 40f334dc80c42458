package com.cf.xinmanhua.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.home.HomeComicActivity;

/**
 * The in-app browser for banners, links and agreements. Extras: "url" the page to open,
 * "sharebtnvisible" (default true) whether the share button shows, and "activityCode" 999 when the
 * splash screen opened it and closed itself, in which case leaving the browser opens the home
 * screen.
 */
public class EmbedBrowserActivity extends Activity implements View.OnClickListener {

	/** Set by the splash screen, which finishes as it opens the browser. */
	static final int FROM_SPLASH = 999;

	WebView webView;
	TextView titleView;
	private int activityCode;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browser);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		activityCode = intent.getIntExtra("activityCode", 0);

		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
		View shareButton = findViewById(R.id.btn_share);
		shareButton.setVisibility(intent.getBooleanExtra("sharebtnvisible", true) ? View.VISIBLE : View.GONE);
		shareButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Links open inside this browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new TitleChromeClient());
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			close();
		} else if (v.getId() == R.id.btn_share) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			CharSequence title = titleView.getText();
			send.putExtra(Intent.EXTRA_SUBJECT, title.toString());
			send.putExtra(Intent.EXTRA_TEXT, title + " " + webView.getUrl());
			startActivity(Intent.createChooser(send, title));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				close();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}

	private void close() {
		if (activityCode == FROM_SPLASH) {
			startActivity(new Intent(this, HomeComicActivity.class));
		}
		finish();
	}

	/** Shows the page's title in the title bar. */
	class TitleChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			titleView.setText(title);
		}
	}
}
