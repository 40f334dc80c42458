/*
 * Receives the Weibo authorization result started by loginWithWeibo. A valid token is kept on the
 * manager, saved through WeiboShareHelper.TokenStore, stored in the session's cover field, and
 * used to fetch the profile. WeiboUserInfoListener then turns that profile into a backend login.
 * An invalid token or an SDK exception goes to showError, and a cancel calls refresh.
 */
package com.cf.xinmanhua.login;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.jaldato.newcomics.share.WeiboShareHelper;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;

class WeiboLoginListener implements WeiboAuthListener {
	final LoginManager loginManager;

	WeiboLoginListener(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void onComplete(Bundle token) {
		loginManager.weiboToken = Oauth2AccessToken.parseAccessToken(token);
		if (loginManager.weiboToken.isSessionValid()) {
			WeiboShareHelper.TokenStore.saveToken(LoginManager.appContext, loginManager.weiboToken);
			ComicInfo session = AppHolder.getSession();
			session.setCover(loginManager.weiboToken.getToken());
			// The profile lookup uses the manager's current app key and the token just parsed,
			// keyed by the token's uid.
			new UsersAPI(LoginManager.appContext, loginManager.weiboAppKey, loginManager.weiboToken).show(Long.parseLong(loginManager.weiboToken
					.getUid()), new WeiboUserInfoListener(this));

		} else {
			if (loginManager.loginCallback != null)
				loginManager.loginCallback.showError(-1, "[sina][isSessionValid][exception] 签名不正确");
		}
	}

	@Override
	public void onCancel() {
		if (loginManager.loginCallback != null)
			loginManager.loginCallback.refresh();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if (loginManager.loginCallback != null)
			loginManager.loginCallback.showError(-1, "[sina][authorize][exception] " + e);
	}
}
