/*
 * Screen that shows a web page through a bridge web view and sends back and title-bar taps to the
 * home screen. onCreate shows the loading layout and posts message 1; handleMessage then calls
 * initWebView, which wires the bridge handlers, loads the page, sends the event info to the page
 * and schedules LoadStateChecker after 5 seconds. A tap on the loading image retries through a
 * common config request whose success posts message 1 again, so initWebView can run more than
 * once.
 */
package com.jaldato.newcomics.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.jsbridge.BridgeWebView;
import com.cf.xinmanhua.jsbridge.DefaultBridgeHandler;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a bridge web view that loads the address in ApiConfig.eventUrl. The loading layout stays
 * over it until the page is set up, and tapping its image retries through LoadImageClickListener.
 */
public class DetailWithH5Activity extends Activity implements Handler.Callback, View.OnClickListener {

    static String logTag = "h5detail";
    private String pageTitle;
    private TextView titleView;
    private RelativeLayout titleBar;
    AnimationDrawable loadingAnimation;
    TextView loadingText;
    ImageView loadingImage;
    /**
     * Static so LoadImageClickListener and LoadImageCallback can reach it by class name; onDestroy
     * clears it only while it still belongs to this instance.
     */
    static LinearLayout loadingLayout;
    private SafeHandler timeoutHandler;
    /**
     * Reset to false on each initWebView run.
     */
    static boolean pageLoaded = false;
    SafeHandler delayHandler;
    SafeHandler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_detail_h5);
        StatusBarUtil.applyRedStatusBar(this);

        Intent intent = getIntent();
        // getExtras() is used without a null check, so the activity must be started with extras
        // that carry the title.
        pageTitle = intent.getExtras().getString("title");

        loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading);
        loadingImage.setOnClickListener(new LoadImageClickListener(this));
        LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);
        loadingLayout.setVisibility(View.VISIBLE);

        mainHandler = new SafeHandler(this);
        delayHandler = new SafeHandler(this);
        if (mainHandler != null) {
            // Web view setup is deferred to handleMessage rather than run inline, so it happens
            // after onCreate returns.
            mainHandler.obtainMessageWhat(1).sendToTarget();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message counts as handled; only what 1 does any work.
        boolean result = true;

        switch (msg.what) {
            case 1: {
                initWebView();
                break;
            }
            default:
                break;
        }

        return result;
    }

    private void initWebView() {
        // A new handler is made on each run, so each retry schedules its timeout on a fresh
        // handler.
        timeoutHandler = new SafeHandler(this);

        pageLoaded = false;
        titleBar = (RelativeLayout) findViewById(R.id.bar);
        titleBar.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(pageTitle);
        BridgeWebView webView = (BridgeWebView) findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultBridgeHandler());
        // Taps in the web page reach the app through the handler registered as eventTapHandler.
        webView.registerHandler("eventTapHandler", new SubmitFromWebHandler(this));

        Log.i(logTag, "CommonConfigInfo.eventurl = " + ApiConfig.eventUrl);
        String url = ApiConfig.eventUrl;
        webView.loadUrl(url);
        Log.i(logTag, "javaCallJs from web = " + MyApplication.eventInfosJson);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The event info goes to the page as JSON right after loadUrl; WebLoadCallback gets the
        // page's reply.
        webView.callHandler("eventCallHandler", gson.toJson(MyApplication.eventInfosJson), new WebLoadCallback(this));
        timeoutHandler.postDelayed(new LoadStateChecker(this), 5000L);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar is registered with this listener, so a tap on it leaves for the home
        // screen.
        if (titleBar.equals(v)) {
            startActivity(new Intent(DetailWithH5Activity.this, HomeComicActivity.class));
            this.finish();
        }
    }

    final void openDetailPage(int workId) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("wid", workId);
        // needUpdate is always true from here, unlike the recommend list, which passes the item's
        // read flag.
        intent.putExtra("needUpdate", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacks(null);
        delayHandler.removeCallbacks(null);
        timeoutHandler.removeCallbacks(null);
        // The context check keeps this instance from clearing a layout that a newer instance has
        // already put in the static field.
        if (loadingLayout != null && loadingLayout.getContext() == this) {
            loadingLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        // Back goes to the home screen and finishes instead of the default back handling; other
        // keys get the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, HomeComicActivity.class));
            this.finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Fills holder.wid from the wid key, stored as text or number, and returns the same holder;
     * {"wid":"42"} gives 42. With no wid key or invalid JSON the holder is left unchanged and the
     * error is printed, while a non-numeric wid throws NumberFormatException, which the catch does
     * not cover.
     */
    final WidHolder parseWid(WidHolder holder, String text) {

        try {
            JSONObject jsonObject = new JSONObject(text);

            if (jsonObject.has("wid")) {
                holder.wid = Integer.valueOf(jsonObject.getString("wid"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return holder;

    }

    /**
     * Inner, non-static class, so creating one needs an enclosing DetailWithH5Activity; wid stays
     * 0 until parseWid sets it.
     */
    public class WidHolder {
        public int wid;
    }

}
