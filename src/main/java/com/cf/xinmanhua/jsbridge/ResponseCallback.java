/*
 * Single-method sink for a string result; MessageDispatcher and both responders implement it.
 */
package com.cf.xinmanhua.jsbridge;

public interface ResponseCallback {
	/**
	 * 处理一次请求完成，进行数据返回。
	 **/
	public void onResponse(String data);
}
