/*
 * Handles SMS SDK results forwarded as messages, with the event in arg1 and the result in arg2.
 * Result -1 with event 2 shows a toast when obj is true. Result -1 with event 3 starts the phone
 * login through saveLoginPhoneAndRequest. Result 0 shows the wrong-code hint for event 3, then
 * treats obj as a Throwable and logs the status and detail parsed from its message as JSON.
 */
package com.cf.xinmanhua.login;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.cf.xinmanhua.model.AppHolder;

import org.json.JSONObject;

class UserLoginHandler extends SafeHandler {
	final UserLoginActivity activity;

	UserLoginHandler(UserLoginActivity context) {
		this.activity = context;
	}

	@Override
	public void onMessage(Message msg) {
		if (msg.arg2 == -1) {
			if (msg.arg1 == 2) {
				boolean isSmart = (Boolean) msg.obj;
				if (isSmart) {
					CustomToast.getInstance(activity, "智能验证通过",
							Toast.LENGTH_SHORT).show(true,
							R.drawable.toast_jb);
				}
			} else if (msg.arg1 == 3) {
				// 尝试登陆
				AppHolder.getLoginManager().saveLoginPhoneAndRequest();

			}
		} else if (msg.arg2 == 0) {
			// 失败
			if (msg.arg1 == 3) {
				// 无效验证码
				activity.informText.setText(R.string.login_wrongVerifyCode);
			}
			// The catch also covers an obj that is not a Throwable and a message that is not JSON;
			// those cases only print a stack trace.
			try {
				Throwable throwable = (Throwable) msg.obj;
				throwable.printStackTrace();
				JSONObject object = new JSONObject(throwable.getMessage());
				String des = object.optString("detail");
				int status = object.optInt("status");
				// optInt returns 0 when status is missing, so only positive statuses are logged.
				if (status > 0) {
					Log.d("errorCode:", status + des);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
