package com.cf.xinmanhua.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that exchanges BridgeMessage objects with its page. The page side is
 * window.WebViewJavascriptBridge, which this view installs when a page finishes loading:
 * callHandler(name, data, callback) and registerHandler(name, function(data, respond)) there mirror
 * the methods here. Messages travel as JSON arrays: page to app through the "BridgeNative"
 * interface into MessageDispatcher, app to page through _handleMessageFromNative.
 */
public class BridgeWebView extends WebView {

	static final String NATIVE_INTERFACE = "BridgeNative";

	private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
			+ "var handlers={},callbacks={},uid=0;"
			+ "function send(m){BridgeNative.send(JSON.stringify([m]));}"
			+ "function respond(id){return function(d){send({responseId:id,responseData:d==null?null:String(d)});};}"
			+ "window.WebViewJavascriptBridge={"
			+ "registerHandler:function(n,h){handlers[n]=h;},"
			+ "callHandler:function(n,d,cb){var m={handlerName:n,data:d==null?null:String(d)};"
			+ "if(cb){var id='js_cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}send(m);},"
			+ "send:function(d,cb){this.callHandler(null,d,cb);},"
			+ "_handleMessageFromNative:function(json){var ms=JSON.parse(json);for(var i=0;i<ms.length;i++){var m=ms[i];"
			+ "if(m.responseId){var c=callbacks[m.responseId];if(c){c(m.responseData);delete callbacks[m.responseId];}}"
			+ "else{var h=m.handlerName?handlers[m.handlerName]:window.WebViewJavascriptBridge._messageHandler;"
			+ "var r=m.callbackId?respond(m.callbackId):function(){};if(h){h(m.data,r);}}}}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

	Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
	Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	BridgeHandler defaultHandler = new DefaultBridgeHandler();

	/** Messages sent before the page has loaded; they go out once it has. */
	private List<BridgeMessage> startupMessages = new ArrayList<BridgeMessage>();

	private long uniqueId = 0;

	private final MessageDispatcher dispatcher = new MessageDispatcher(this);

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void init() {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new NativeEndpoint(), NATIVE_INTERFACE);
		setWebViewClient(new BridgeWebViewClient());
	}

	/**
	 * Answers the page's messages that name no handler.
	 */
	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	/**
	 * Lets the page call handler under name.
	 */
	public void registerHandler(String name, BridgeHandler handler) {
		if (handler != null) {
			messageHandlers.put(name, handler);
		}
	}

	/**
	 * Calls the page's handler of that name with data; the page's answer goes to callback.
	 */
	public void callHandler(String handlerName, String data, ResponseCallback callback) {
		BridgeMessage message = new BridgeMessage();
		message.setHandlerName(handlerName);
		message.setData(data);
		if (callback != null) {
			String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
			responseCallbacks.put(callbackId, callback);
			message.setCallbackId(callbackId);
		}
		queueMessage(message);
	}

	/**
	 * Sends a message to the page, or keeps it until the page has loaded.
	 */
	void queueMessage(BridgeMessage message) {
		if (startupMessages != null) {
			startupMessages.add(message);
		} else {
			dispatchMessage(message);
		}
	}

	private void dispatchMessage(BridgeMessage message) {
		String json = new JSONArray().put(toJson(message)).toString();
		final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");";
		if (Looper.myLooper() == Looper.getMainLooper()) {
			evaluateJavascript(script, null);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					evaluateJavascript(script, null);
				}
			});
		}
	}

	private static JSONObject toJson(BridgeMessage message) {
		try {
			return new JSONObject(message.toJsonString());
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * Installs the page side and sends what was waiting.
	 */
	void onPageLoaded() {
		evaluateJavascript(BRIDGE_JS, null);
		List<BridgeMessage> waiting = startupMessages;
		startupMessages = null;
		if (waiting != null) {
			for (BridgeMessage message : waiting) {
				dispatchMessage(message);
			}
		}
	}

	/**
	 * The page's way in: each call carries a JSON array of messages.
	 */
	class NativeEndpoint {
		@JavascriptInterface
		public void send(final String messagesJson) {
			post(new Runnable() {
				@Override
				public void run() {
					dispatcher.onResponse(messagesJson);
				}
			});
		}
	}

	class BridgeWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onPageLoaded();
		}
	}
}
