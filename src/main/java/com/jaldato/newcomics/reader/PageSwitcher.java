/*
 * ChapterNavigator calls onPageLoaded after reloading chapters and onLoadFailed from markReady.
 */
package com.jaldato.newcomics.reader;

public interface PageSwitcher {

	public abstract void onPageLoaded();

	public abstract PageSwitcher setAnimated(boolean flag);

	public abstract void onLoadFailed();
}
