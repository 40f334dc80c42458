/*
 * Reply sink for requests without a callbackId: the answer is discarded, and dispatcher is only
 * stored.
 */
package com.cf.xinmanhua.jsbridge;

/**
 * 无操作响应器，什么都不做。
 * 
 */
class NoOpResponder implements ResponseCallback {
	final MessageDispatcher dispatcher;

	NoOpResponder(MessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onResponse(String data) {

	}
}
