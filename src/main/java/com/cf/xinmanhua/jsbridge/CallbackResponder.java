/*
 * Sends a handler's answer back to the page: it wraps the answer as a reply whose responseId is
 * the request's callbackId and queues it on the dispatcher's web view.
 */
package com.cf.xinmanhua.jsbridge;

/**
 * 带回调响应器，响应并回调到相应的地方。
 * 
 */
class CallbackResponder implements ResponseCallback {
	private final String callbackId;
	final MessageDispatcher dispatcher;

	CallbackResponder(MessageDispatcher dispatcher, String callbackId) {
		this.dispatcher = dispatcher;
		this.callbackId = callbackId;
	}

	@Override
	public void onResponse(String data) {
		BridgeMessage bm = new BridgeMessage();
		bm.setResponseId(callbackId);
		bm.setResponseData(data);
		dispatcher.webView.queueMessage(bm);
	}
}
