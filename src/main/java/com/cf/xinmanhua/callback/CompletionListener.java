package com.cf.xinmanhua.callback;

/**
 * 完成后执行回调接口
 */
public interface CompletionListener {
	/** 完成后执行回调方法  */
	public void onComplete();
}
