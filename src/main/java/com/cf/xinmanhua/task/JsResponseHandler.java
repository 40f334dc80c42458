/*
 * Callback for the JavaScript side's reply. It sets TaskWithH5Activity.timedOut to true, so a
 * later ShowFallbackRunnable skips its error view, and it hides the shared loading page.
 */
package com.cf.xinmanhua.task;

import android.util.Log;
import android.view.View;

import com.cf.xinmanhua.jsbridge.ResponseCallback;

class JsResponseHandler implements ResponseCallback {
	JsResponseHandler() {}

	@Override
	public void onResponse(String response) {
		Log.d("devlog0829", "isJavaCallJs is true");
		TaskWithH5Activity.timedOut = true;
		TaskWithH5Activity.loadingPage.setVisibility(View.GONE);
		Log.i("devlog0829", "reponse data from js " + response);
	}
}
