package com.jaldato.newcomics.share;

import android.os.Bundle;

import com.cf.xinmanhua.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.jaldato.newcomics.common.CustomToast;

/**
 * Handles the result of the Weibo send request made in WeiboShareHelper.sendMultiMessage. On
 * completion it parses the returned bundle into a token, saves it through TokenStore and shows a
 * success toast; cancelling shows a failure toast, and exceptions are ignored.
 */
class WeiboAuthCallback implements WeiboAuthListener{

	@Override
	public void onWeiboException(WeiboException e) {
		// Errors are ignored.
	}
	
	/**
	 * Supplies the context used for token storage and toasts.
	 */
	final WeiboShareHelper owner;
	
	WeiboAuthCallback(WeiboShareHelper shareHelper)
	{
		owner=shareHelper;
	}

	@Override
	public void onComplete(Bundle values) {			
		Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);

		WeiboShareHelper.TokenStore
				.saveToken(owner.context, newToken);


	   CustomToast.getInstance(owner.context, owner.context.getString(R.string.share_success),
					0).show(false, 0);
	}

	@Override
	public void onCancel() {
		CustomToast.getInstance(owner.context, owner.context.getString(R.string.share_failure),
				0).show(false, 0);
	}


}
