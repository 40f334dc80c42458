/*
 * Implements a feedback library callback. The first method ignores its list. The second turns the
 * list of reply texts into one notification with the launcher icon and a big-text style. A single
 * reply is shown as is, while several replies are numbered and joined one per line.
 */
package com.jaldato.newcomics.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.cf.xinmanhua.R;
import com.umeng.fb.c_2;
import com.umeng.fb.d.k;

import java.util.List;

class FeedbackNotifier implements c_2 {
    final HomeComicActivity activity;

    FeedbackNotifier(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<k> reviews) {
    }

    @Override
    public void b(List<k> reviews) {
        // An empty list posts nothing.
        if (reviews.size() >= 1) {
            String text = "";
            if (reviews.size() != 1) {
                // Example: replies "a" and "b" give "第1条：a 。\n第2条：b 。\n", with each entry ending
                // in a newline.
                for (int i = 0; i < reviews.size(); i++) {
                    String s1 = reviews.get(i).a;
                    text = String.valueOf(text) + "第" + (i + 1) + "条：" + s1
                            + " 。\n";
                }
            } else {
                text = reviews.get(0).a;
            }
            NotificationManager nm = (NotificationManager) this.activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            // The big title and the subtext both carry the reply count, for example 3 for three
            // replies.
            bigText.setBigContentTitle("有 " + reviews.size() + "条反馈回复。").setSummaryText("感谢您的反馈")
                    .bigText(text);
            // setDefaults(-1) turns on every default, including sound, vibration and lights.
            // setAutoCancel removes the notification when it is tapped.
            Notification notification = new NotificationCompat.Builder(this.activity)
                    .setLargeIcon(BitmapFactory.decodeResource(this.activity.getResources(),
                            R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(this.activity.getString(R.string.feedback_thank))
                    .setSubText("有 " + reviews.size() + "条反馈回复。")
                    .setContentTitle(this.activity.getString(R.string.feedback_thank))
                    .setContentText(text).setStyle(bigText).setAutoCancel(true).setDefaults(-1).build();
            // Because the id is fixed at 9998, each new feedback notification replaces the
            // previous one instead of stacking.
            nm.notify(9998, notification);

        }
    }
}
