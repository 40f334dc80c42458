/*
 * Bridges SMS SDK callbacks into a SafeHandler. afterEvent packs the event into arg1, the result
 * into arg2 and the data into obj, the fields UserLoginHandler reads, then sends the message.
 * beforeEvent only logs.
 */
package com.cf.xinmanhua.login;

import android.os.Message;
import android.util.Log;

import cn.smssdk.EventHandler;

import com.jaldato.newcomics.common.SafeHandler;

public class SmsEventHandler extends EventHandler {

	private SafeHandler callbackHandler;

	public SmsEventHandler(SafeHandler handler) {
		callbackHandler = handler;
	}

	@Override
	public void beforeEvent(int arg0, Object arg1) {
		Log.d("sms", "beforeEvent:" + arg0);
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		Log.d("sms", "afterEvent:" + event);
		Message msg = callbackHandler.obtainMessage();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		callbackHandler.sendMessage(msg);
	}

}
