/*
 * Answers every request with one fixed string when a callback is given, and otherwise does
 * nothing.
 */
package com.cf.xinmanhua.jsbridge;

public class DefaultBridgeHandler implements BridgeHandler {
	String defaultName = "DefaultHandler";

	@Override
	public void handle(String data, ResponseCallback callback) {
		if (callback != null) {
			callback.onResponse("DefaultHandler response data");
		}
	}

}
