/*
 * Volley error callback for the account info screen; its handler receives the error and changes no
 * state.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AccountInfoErrorListener implements Response.ErrorListener {
	
	final AccountInfoActivity activity;
	
	
	AccountInfoErrorListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
	
}
