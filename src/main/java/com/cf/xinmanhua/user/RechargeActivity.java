/*
 * Recharge screen whose flow runs through shared static state. onCreate stores the screen in
 * appContext and loads the options into rechargeData, with a 10 s timeout task. The submit button
 * posts RechargePayRunnable. requestRecharge asks the server for an order, which goes to WeChat
 * through launchWeChatPay or to Alipay on its own thread through requestOrderAsync. queryPayResult
 * lets a CyclicBarrier wait on the server's answer. onPaySuccess is static, so code without an
 * instance can open the success screen through appContext.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.BalanceInfo;
import com.cf.xinmanhua.model.DownloadQueue;
import com.cf.xinmanhua.model.PayInfo;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.CyclicBarrier;

/**
 * Recharge screen: the options come from the server, the user picks one and a pay channel
 * (1 WeChat, 2 Alipay), the server creates the order, the pay SDK is asked to pay it, and the
 * server's recharge result decides what the screen shows. Nothing here adds coins.
 */
public class RechargeActivity extends Activity implements View.OnClickListener, Handler.Callback {

	/**
	 * The live screen, for static callers. onDestroy clears it only while it still points at that
	 * instance, so a newer screen keeps its own.
	 */
	static Context appContext;
	static DownloadQueue rechargeData = new DownloadQueue();
	static DownloadQueue rechargeBackup = new DownloadQueue();
	public static PayInfo selectedItem = new PayInfo();
	public static BalanceInfo payResult = new BalanceInfo();
	/**
	 * Index into rechargeData.items, shared across instances. bindRechargeItems resets it to 0
	 * when it is out of range, and onClick and onPaySuccess check it before use.
	 */
	static int selectedIndex;
	static boolean firstStart = true;
	/**
	 * The caller's code from the intent extra, passed on to the success screen as from_signinpage.
	 */
	private static int activityCode;
	/** Set once the server reports a recharge paid; the detail and reader screens then resume a pending purchase. */
	public static boolean vipRedirect;

	/**
	 * Pay channel, 1 WeChat or 2 Alipay; it starts on Alipay.
	 */
	int payMethod = 2;
	boolean submitFinished;
	boolean listRetryPending;
	ProgressDialog progressDialog;
	IWXAPI wxApi;
	TextView hintView;
	LinearLayout loadingPage;
	ImageView loadingIcon;
	TextView loadingText;
	AnimationDrawable loadingAnimation;
	final RechargeHandler backHandler = new RechargeHandler(this);
	final SafeHandler timeoutHandler = new SafeHandler();
	/**
	 * Main-looper handler with this activity as its callback, so handleMessage receives message 1.
	 */
	final Handler mainHandler = new Handler(Looper.getMainLooper(), this);

	private GridView itemGrid;
	private ImageView alipayCheck;
	private ImageView weixinpayCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_recharge);
		StatusBarUtil.applyRedStatusBar(this);
		// Set before any request goes out, so a payment that finishes on this screen can reach it
		// through onPaySuccess.
		appContext = this;
		activityCode = getIntent().getIntExtra("activityCode", 0);
		// Created without an app id; launchWeChatPay registers the id that comes with each order.
		wxApi = WXAPIFactory.createWXAPI(this, null);

		findViewById(R.id.bar).setOnClickListener(this);
		hintView = (TextView) findViewById(R.id.recharge_hint);
		itemGrid = (GridView) findViewById(R.id.recharge_gridview);
		itemGrid.setOnItemClickListener(new PayChannelItemClickListener(this));
		findViewById(R.id.alipay).setOnClickListener(this);
		findViewById(R.id.weixinpay).setOnClickListener(this);
		alipayCheck = (ImageView) findViewById(R.id.alipay_piccheck);
		weixinpayCheck = (ImageView) findViewById(R.id.weixinpay_piccheck);
		findViewById(R.id.recharge_submit).setOnClickListener(this);
		bindPrompt((TextView) findViewById(R.id.prompt));
		// Syncs the two check marks with the default channel.
		selectPayMethod(payMethod);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.recharge_generating));
		// Not cancelable, so the back key cannot dismiss it while the order is being created.
		progressDialog.setCancelable(false);

		loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
		loadingIcon = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingIcon.setOnClickListener(new RechargeClickListener(this));
		LoadingViews.showLoading(this, loadingPage, loadingIcon, loadingText, loadingAnimation);
		if (loadingIcon.getBackground() instanceof AnimationDrawable) {
			loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		}
		requestRechargeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from a pay screen: ask the server again, it may have changed the options.
		if (!firstStart && rechargeData.items.size() > 0) {
			ApiRequests.requestShopPage(new RechargeRefreshListener(this),
					new RechargeErrorListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the window it belongs to.
		progressDialog.dismiss();
		if (appContext == this) {
			appContext = null;
		}
		super.onDestroy();
	}

	private void requestRechargeList() {
		listRetryPending = false;
		ApiRequests.requestShopPage(new RechargeListResponseListener(this),
				new RechargeErrorListener2(this));
		timeoutHandler.postDelayed(new RechargeTimeoutTask(this), 10000L);
	}

	/** Message 1: the common config has been reloaded (RechargeClickListener), load the list again. */
	@Override
	public boolean handleMessage(Message msg) {
		// Any other message returns false, which leaves it to the Handler's own handleMessage.
		if (msg.what == 1) {
			requestRechargeList();
			return true;
		}
		return false;
	}

	void bindRechargeItems() {
		// Example: if the list shrinks from 6 options to 4 while selectedIndex is 5, the selection
		// falls back to the first option.
		if (selectedIndex >= rechargeData.items.size()) {
			selectedIndex = 0;
		}
		itemGrid.setAdapter(new RechargeListAdapter(this, rechargeData));
	}

	private void bindPrompt(TextView prompt) {
		SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.recharge_prompt1));
		appendSpan(text, getString(R.string.recharge_prompt2), new RechargeCopyQqSpan(this));
		text.append(getString(R.string.recharge_prompt3));
		appendSpan(text, getString(R.string.recharge_prompt4), new RechargeFeedbackSpan(this));
		appendSpan(text, getString(R.string.recharge_prompt5), new RechargeAgreementSpan(this));
		prompt.setText(text);
		// Without LinkMovementMethod a TextView does not pass taps on to clickable spans.
		prompt.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private static void appendSpan(SpannableStringBuilder text, String part, Object span) {
		int start = text.length();
		text.append(part);
		// Example: with 10 chars already in text and a 5-char part, the span covers 10 to 15, and
		// EXCLUSIVE_EXCLUSIVE keeps later appends outside it.
		text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private void selectPayMethod(int method) {
		payMethod = method;
		// Any value other than 1 or 2 hides both check marks.
		alipayCheck.setVisibility(method == 2 ? View.VISIBLE : View.INVISIBLE);
		weixinpayCheck.setVisibility(method == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bar) {
			finish();
		} else if (id == R.id.alipay) {
			selectPayMethod(2);
		} else if (id == R.id.weixinpay) {
			selectPayMethod(1);
		} else if (id == R.id.recharge_submit) {
			// With no options loaded, or with a stale index, the tap does nothing.
			if (selectedIndex < rechargeData.items.size()) {
				timeoutHandler.post(new RechargePayRunnable(this));
			}
		}
	}

	/** Asks the server for a recharge order; RechargeResponseListener hands it to the pay SDK. */
	void requestRecharge(int channel, int rechargeId, String ip) {
		// Reset for each order, along with the progress dialog and a fresh 10 s
		// RechargeTimeoutRunnable.
		submitFinished = false;
		progressDialog.show();
		ApiRequests.requestRecharge(channel, rechargeId, ip, new RechargeResponseListener(this), null);
		timeoutHandler.postDelayed(new RechargeTimeoutRunnable(this), 10000L);
	}

	void launchWeChatPay(PayInfo.WxPay order) {
		// The order's app id is registered before sending, because the API object was created
		// without one.
		wxApi.registerApp(order.appId);
		PayReq req = new PayReq();
		req.appId = order.appId;
		req.partnerId = order.partnerId;
		req.prepayId = order.prepayId;
		req.packageValue = order.packageName;
		req.nonceStr = order.nonceStr;
		req.timeStamp = order.timestamp;
		req.sign = order.sign;
		wxApi.sendReq(req);
	}

	/** The Alipay call blocks, so it runs off the main thread and answers through backHandler. */
	void requestOrderAsync(String orderInfo) {
		new Thread(new AlipayPayRunnable(this, orderInfo)).start();
	}

	/** Asks the server whether the order was paid; the barrier's action reads payResult. */
	public static void queryPayResult(CyclicBarrier barrier, String orderId, int payMethod) {
		// Static, and the answer goes to a BarrierResponseListener built around the barrier, so
		// the caller needs no screen.
		ApiRequests.requestShopOrder(orderId, payMethod, new BarrierResponseListener(barrier), null);
	}

	/** The server reported the order paid: show what it booked and close this screen. */
	public static void onPaySuccess() {
		// Without a live screen, nothing opens and vipRedirect stays as it was.
		if (appContext == null) {
			return;
		}
		vipRedirect = true;
		Intent intent = new Intent(appContext, RechargeSuccessActivity.class);
		if (selectedIndex < rechargeData.items.size()) {
			// The extra is left out when selectedIndex is out of range.
			intent.putExtra("recharge_cash", rechargeData.items.get(selectedIndex).chapterId);
		}
		intent.putExtra("recharge_surplus", AppHolder.getSession().getVersion());
		intent.putExtra("from_signinpage", activityCode);
		// isvip is true whenever the session's page count is nonzero.
		intent.putExtra("isvip", AppHolder.getSession().getPageCount() != 0);
		appContext.startActivity(intent);
		// Only an Activity context can take a result and finish; RESULT_OK tells the caller the
		// recharge was paid.
		if (appContext instanceof Activity) {
			((Activity) appContext).setResult(RESULT_OK);
			((Activity) appContext).finish();
		}
	}

	/**
	 * Returns the first non-loopback address whose family matches, in the order the interfaces
	 * list them: IPv4 when useIPv4 is true, any other family otherwise.
	 */
	static String getLocalIpAddress(boolean useIPv4) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}
}
