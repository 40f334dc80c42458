/*
 * Bridge handler for data the web page submits. It logs the raw string, lets the activity fill a
 * fresh ToggleState from it with parseAwardResult, and calls receiveAward only when enabled comes
 * back true. A false or unparsed result leaves enabled at its default.
 */
package com.cf.xinmanhua.task;

import android.util.Log;

import com.cf.xinmanhua.jsbridge.BridgeHandler;
import com.cf.xinmanhua.jsbridge.ResponseCallback;
import com.cf.xinmanhua.model.ToggleState;

class SubmitJsHandler implements BridgeHandler {
	final TaskWithH5Activity activity;

	SubmitJsHandler(TaskWithH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(String s, ResponseCallback re) {
		Log.i(TaskWithH5Activity.logTag, "handler = submitFromWeb, data from web = " + s);
		ToggleState award = new ToggleState();
		activity.parseAwardResult(award, s);
		Log.i(TaskWithH5Activity.logTag, "award.receiveAward = " + award.enabled);
		
		if (award.enabled) {
			activity.receiveAward();
		}
	}
}
