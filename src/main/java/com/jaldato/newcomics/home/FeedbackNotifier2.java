/*
 * Turns a batch of feedback replies into one system notification raised from the home activity.
 * Method b builds the text and posts it, and method a does nothing.
 */
package com.jaldato.newcomics.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.cf.xinmanhua.R;
import com.umeng.fb.c_2;

import java.util.List;

class FeedbackNotifier2 implements c_2 {

	final HomeActivity activity;

	FeedbackNotifier2(HomeActivity parent) {
		activity = parent;
	}

	@Override
	public void b(List<com.umeng.fb.d.k> replies) {
		// An empty list posts nothing.
		if (replies.size() >= 1) {
			String body = "";
			// A single reply is shown as is. Several replies are each prefixed with their 1-based
			// number and end with a full stop and a newline, so two replies give two numbered
			// lines.
			if (replies.size() == 1) {
				body = replies.get(0).a;
			} else {
				for (int i = 0; i < replies.size(); i++) {
					body += "第" + (i + 1) + "条：" + replies.get(i).a + " 。\n";
				}
			}
			NotificationManager noticeManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The expanded style repeats the reply count in the title and carries the full body
			// for long text.
			NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
			bigText.setBigContentTitle("有 " + replies.size() + "条反馈回复。")
					.setSummaryText("感谢您的反馈").bigText(body);
			Notification notice = new NotificationCompat.Builder(activity)
					.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
							R.drawable.ic_launcher))
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(activity.getString(R.string.feedback_thank))
					.setSubText("有 " + replies.size() + "条反馈回复。")
					.setContentTitle(activity.getString(R.string.feedback_thank))
					.setContentText(body)
					.setStyle(bigText)
					.setAutoCancel(true)
					.setDefaults(-1).build();
			// The fixed id 9998 makes a later batch replace this notification instead of adding
			// another.
			noticeManager.notify(9998, notice);
		}
	}

	@Override
	public void a(List<com.umeng.fb.d.k> arg0) {
	}

}
