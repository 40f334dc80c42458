package com.cf.xinmanhua.jsbridge;

/**
 * Handlers reply through callback. When js sent no callbackId, replies are discarded.
 */
public interface BridgeHandler {
	/**
	 * 处理一次请求，进行其他工作。
	 * 
	 * @param data
	 *            从js上传递过来的数据。
	 * @param callback
	 *            向js进行回调的方法。
	 * */
	public void handle(String data, ResponseCallback callback);
}
