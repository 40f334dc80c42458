package com.cf.xinmanhua.callback;

/**
 * 任务结束后执行回调接口
 */
public interface DoneListener {
	/** 结束后执行回调方法 */
	public void onFinished();
}
