/*
 * Callback handed a ComicInfo when reading progress is loaded or saved.
 */
package com.cf.xinmanhua.callback;

import com.cf.xinmanhua.model.ComicInfo;

/**
 * 阅读进度回调接口
 */
public interface ProgressListener {
	public void onProgressLoaded(ComicInfo clientRef);
	
	public void onProgressSaved(ComicInfo clientRef);
}
