/*
 * Receives Volley errors for the auto-login request sent by LoginManager.autoLogin. The handler
 * does nothing, so the flags autoLogin already set stay as they are.
 */
package com.cf.xinmanhua.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AutoLoginErrorListener implements Response.ErrorListener {
	final LoginManager loginManager;

	AutoLoginErrorListener(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void onErrorResponse(VolleyError err) {
	}
}
