package com.jaldato.newcomics.home;

import android.content.Intent;

import com.cf.xinmanhua.common.BasePageFragment;

/**
 * Base of the home tab pages; each subclass must implement handleIntent.
 */
public abstract class HomePageFragment extends BasePageFragment {

	abstract protected void handleIntent(Intent intent);

	/**
	 * A page that becomes the pager's current page (or stops being it) after its view exists is
	 * told through onVisible/onResumeFragment (or onHidden/onPauseFragment).
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		boolean changed = getUserVisibleHint() != isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (!changed || !isViewCreated) {
			return;
		}
		if (isVisibleToUser) {
			onVisible();
			onResumeFragment();
		} else {
			onHidden();
			onPauseFragment();
		}
	}

	/** The activity's resume reaches only the page the user sees. */
	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			onResumeFragment();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			onPauseFragment();
		}
	}

	/** The page is on screen again, after the activity resumed or the pager selected it. */
	public void onResumeFragment() {
	}

	/** The page leaves the screen, because the activity pauses or another page is selected. */
	public void onPauseFragment() {
	}

	/** The pager selected this page. */
	public void onVisible() {
	}

	/** The pager selected another page. */
	public void onHidden() {
	}
}
