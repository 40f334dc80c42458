package com.cf.xinmanhua.search;

import android.view.View;

class HideViewRunnable implements Runnable {
	@Override
	public void run() {
		// loadingLayout is static, so this hides whichever layout was last assigned to it.
		SearchActivity.loadingLayout.setVisibility(View.GONE);
	}
}
