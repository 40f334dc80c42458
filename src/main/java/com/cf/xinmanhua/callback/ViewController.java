/*
 * Abstract base whose subclasses supply reset, error display by request id, ComicInfo state,
 * refresh and release.
 */
package com.cf.xinmanhua.callback;

import com.cf.xinmanhua.model.ComicInfo;

/**
 * 控制器抽象类
 */
public abstract class ViewController {
	
	public abstract void reset();
	
	public abstract void showError(int requestId, String errmsg);
	
	public abstract void applyState(ComicInfo state);
	
	public abstract void refresh();
	
	public abstract void release();
}
