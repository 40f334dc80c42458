package com.jaldato.newcomics.home;

import android.content.Intent;

import com.cf.xinmanhua.common.BasePageFragment;

/**
 * Base of the home tab pages; each subclass must implement handleIntent.
 */
public abstract class HomePageFragment extends BasePageFragment {

	abstract protected void handleIntent(Intent intent);

}
