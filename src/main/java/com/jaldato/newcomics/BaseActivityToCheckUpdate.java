/*
 * Root activity that watches for the close-system-dialogs broadcast from creation to destruction.
 * It also clears the shared runinbackground flag whenever a screen other than HomeActivity
 * resumes. checkForUpdate reads the cached common configuration and ends the process when its
 * retCode is 503.
 */
package com.jaldato.newcomics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.home.HomeActivity;
import com.jaldato.newcomics.splash.SplashActivity;

import org.json.JSONObject;

public class BaseActivityToCheckUpdate extends Activity {
	/**
	 * Per-instance guard against registering twice. onDestroy unregisters without checking it, so
	 * onCreate must have run first.
	 */
	private boolean receiverRegistered = false;
    @Override
    protected void onCreate(Bundle arg0)  {       
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // updateReceiver is a field initializer, so it already exists here, before
            // super.onCreate.
            registerReceiver(updateReceiver, filter); 
            receiverRegistered = true;
        }
        super.onCreate(arg0);
    }
    @Override
    protected void onDestroy() {
    	unregisterReceiver(updateReceiver); 
        super.onDestroy();
    }
    /**
     * 检测新版本
     */
    public void checkForUpdate() {
    	// The splash screen never runs this check.
    	if (!(this instanceof SplashActivity)) {
	    	JSONObject jsonObject = ResponseParser.loadCachedJson("commoncfg");// 读取配置信息cache
			ApiConfig commonInfo = null;
			// Without cached JSON, commonInfo stays null and the method does nothing.
			if (jsonObject != null) {
				commonInfo = new ApiConfig();
				ResponseParser.parseCommonConfig(commonInfo, jsonObject, true, "commoncfg");// 解析配置信息
			}
			// Exits only when retCode is 503 and exitOnBack is false; in background-on-back mode
			// the process is kept.
			if (commonInfo != null && commonInfo.retCode == 503 && !MyApplication.exitOnBack) {
                CustomToast.getInstance(getApplicationContext(), "发现新版本，需重启应用进行升级。", Toast.LENGTH_LONG).show(true, R.drawable.toast_jb);
				finish();
				System.exit(0);
				Log.d("xue", "----BaseActivityToCheckUpdate System.exit(0) ----");
			}
    	}
    }

    protected void onSkipUpdate() {
    }

    @Override
    public void onPause() {
        super.onPause(); 
    }

    @Override
    protected void onResume() {  
        // Uses the same preferences file and key that exitApp writes. HomeActivity is skipped, so
        // resuming it leaves the flag unchanged.
        if (!(this instanceof HomeActivity)) {
            SharedPreferences commoncfg = getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = commoncfg.edit();
            editor.putBoolean("runinbackground", false);
            editor.commit();
        }
        super.onResume();
    }

    /**
     * 监听关闭系统对话框的广播（按Home键时发出）
     */
    private BroadcastReceiver updateReceiver = new HomeKeyReceiver(this);
}
