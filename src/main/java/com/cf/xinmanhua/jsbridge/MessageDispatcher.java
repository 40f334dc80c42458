/*
 * Routes each message of a JSON batch from the page. Replies go to callbacks waiting in the web
 * view's responseCallbacks, and requests go to a handler from its messageHandlers or to its
 * defaultHandler.
 */
package com.cf.xinmanhua.jsbridge;

import android.text.TextUtils;

import java.util.List;

/**
 * 消息处理器，负责申配消息，并将回调连接到合适的地方。
 * 
 */
class MessageDispatcher implements ResponseCallback {
	final BridgeWebView webView;

	MessageDispatcher(BridgeWebView bv) {
		webView = bv;
	}

	@Override
	public void onResponse(String messagesJson) {
		List<BridgeMessage> messages = null;
		try {
			messages = BridgeMessage.parseMessages(messagesJson);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (messages == null || messages.size() == 0) {
			return;
		}

		for (int i = 0; i < messages.size(); i++) {
			BridgeMessage message = messages.get(i);

			String responseId = message.getResponseId();
			// A non-empty responseId marks a reply to an earlier request; its callback is called
			// once and then its entry is removed.
			if (!TextUtils.isEmpty(responseId)) {
				ResponseCallback callback = webView.responseCallbacks.get(responseId);
				// 从js处拿到的数据。
				String responseData = message.getResponseData();
				// 行返回数据。
				callback.onResponse(responseData);
				// 删除一个等待回调项。
				webView.responseCallbacks.remove(responseId);
			} else {
				ResponseCallback callback = null;

				String callbackId = message.getCallbackId();
				// With a callbackId the handler's answer is queued back to the page; without one
				// it is dropped.
				if (!TextUtils.isEmpty(callbackId)) {
					callback = new CallbackResponder(this, callbackId);
				} else {
					callback = new NoOpResponder(this);
				}

				BridgeHandler handler = null;
				// 根据请求名称获取处理器，或者获取默认处理器。
				if (!TextUtils.isEmpty(message.getHandlerName())) {
					handler = webView.messageHandlers.get(message.getHandlerName());
				} else {
					handler = webView.defaultHandler;
				}
				// A name with no registered handler drops the message, as does a missing default
				// handler, and no reply is queued even if a callbackId was given.
				if (handler != null)
					handler.handle(message.getData(), callback);
			}
		}
	}
}
