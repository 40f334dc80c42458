/*
 * One-shot layout listener that, on the first global layout, sets the list's headerTriggerHeight
 * to the batch-edit toolbar height dimension and then unregisters itself.
 */
package com.jaldato.newcomics.common;

import android.view.ViewTreeObserver;

import com.cf.xinmanhua.R;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;

	XListViewLayoutListener(XListView xListView) {
		listView = xListView;
	}

	@Override
	public void onGlobalLayout() {
		// 读取批量编辑工具栏的高度后移除监听
		listView.headerTriggerHeight = (int) listView.getResources()
				.getDimension(R.dimen.batchedit_toolbar_height);
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

	}

}
