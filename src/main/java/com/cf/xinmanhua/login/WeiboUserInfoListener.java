/*
 * Turns the Weibo profile reply into session fields and then starts the backend login. Gender m
 * maps to 1 and any other value to 2. chapterIndex is set to 3 so that logout later takes the
 * Weibo branch. requestLogin then sends the request whose reply TaskLoginSuccessListener handles.
 */
package com.cf.xinmanhua.login;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;

class WeiboUserInfoListener implements RequestListener {
	final WeiboLoginListener parentListener;

	WeiboUserInfoListener(WeiboLoginListener loginListener) {
		this.parentListener = loginListener;
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if (parentListener.loginManager.loginCallback != null)
			parentListener.loginManager.loginCallback.showError(-1,
					"[sina][show][exception] " + e);
	}

	@Override
	public void onComplete(String response) {
		User mUser = User.parse(response);
		ComicInfo session = AppHolder.getSession();
		session.setAuthor(mUser.id);
		session.setStatus(mUser.name);
		session.setCategory(mUser.profile_image_url);
		session.setReadCount(mUser.gender.equals("m") ? 1 : 2);
		session.setDescription(mUser.location);
		session.setChapterIndex(3); // from weibo
		parentListener.loginManager.requestLogin();
	}
}
