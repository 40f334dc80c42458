package com.cf.xinmanhua.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * BridgeWebView's messages between the page and the app's handlers, as far as Robolectric's WebView
 * shadow goes: it runs no script, so the page side is played by calls on the "BridgeNative"
 * interface, and what the app sends to the page is read from the last script evaluated.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

	private BridgeWebView webView;
	private BridgeWebView.NativeEndpoint page;
	private final List<String> received = new ArrayList<>();

	@Before
	public void setUp() {
		// Shown in a screen, as the H5 pages show it.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new BridgeWebView(screen);
		screen.setContentView(webView);
		// As the sign-in page's screen registers its button handler.
		webView.setDefaultHandler(new DefaultBridgeHandler());
		webView.registerHandler("signUpBtnHandler", new BridgeHandler() {
			@Override
			public void handle(String data, ResponseCallback callback) {
				received.add(data);
				callback.onResponse("done:" + data);
			}
		});
		// Pages load as in a browser: started, then finished.
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		page = (BridgeWebView.NativeEndpoint) shadowOf(webView).getJavascriptInterface("BridgeNative");
	}

	@Test
	public void pageCallReachesItsHandlerAndTheAnswerGoesBackOnceThePageHasLoaded() throws Exception {
		page.send("[{\"handlerName\":\"signUpBtnHandler\",\"data\":\"day3\",\"callbackId\":\"js_cb_1\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[day3]", received.toString());

		loadPage();
		JSONObject answer = sentToPage().getJSONObject(0);
		assertEquals("js_cb_1", answer.getString("responseId"));
		assertEquals("done:day3", answer.getString("responseData"));
	}

	@Test
	public void appCallReachesThePageAndItsAnswerReachesTheCallbackOnce() throws Exception {
		loadPage();
		final List<String> answers = new ArrayList<>();
		webView.callHandler("signUpCallHandler", "{\"days\":3}", new ResponseCallback() {
			@Override
			public void onResponse(String data) {
				answers.add(data);
			}
		});
		JSONObject call = sentToPage().getJSONObject(0);
		assertEquals("signUpCallHandler", call.getString("handlerName"));
		assertEquals("{\"days\":3}", call.getString("data"));

		String id = call.getString("callbackId");
		page.send("[{\"responseId\":\"" + id + "\",\"responseData\":\"ok\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[ok]", answers.toString());
		assertTrue(webView.responseCallbacks.isEmpty());
	}

	@Test
	public void unnamedMessageGoesToTheDefaultHandlerAndUnknownNamesAreDropped() throws Exception {
		loadPage();
		String installed = shadowOf(webView).getLastEvaluatedJavascript();
		page.send("[{\"handlerName\":\"noSuchHandler\",\"data\":\"x\",\"callbackId\":\"js_cb_2\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(received.isEmpty());
		assertEquals(installed, shadowOf(webView).getLastEvaluatedJavascript());

		page.send("[{\"data\":\"x\",\"callbackId\":\"js_cb_3\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject answer = sentToPage().getJSONObject(0);
		assertEquals("js_cb_3", answer.getString("responseId"));
		assertEquals("DefaultHandler response data", answer.getString("responseData"));
	}

	private void loadPage() {
		webView.loadUrl("http://127.0.0.1:9/signin");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages of the last script the app ran in the page. */
	private JSONArray sentToPage() throws Exception {
		String script = shadowOf(webView).getLastEvaluatedJavascript();
		String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
		assertTrue(script, script.startsWith(prefix));
		String quoted = script.substring(prefix.length(), script.length() - 2);
		return new JSONArray(new JSONArray("[" + quoted + "]").getString(0));
	}
}
