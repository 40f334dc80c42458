/*
 * Checks the comics in the session's history list for updates each time the service is started,
 * running CheckUpdateTask on the IntentService worker thread. Each request's
 * UpdateResponseListener parses the reply into its own Bookmark. When the stored Favorite's unread
 * or lastChapter no longer matches the parsed pageIndex or note, it posts an auto-cancelling
 * notification that opens DetailActivity for that chapter. The application context saved in
 * onCreate() builds both the intent and the notification.
 */
package com.jaldato.newcomics.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.Bookmark;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.detail.DetailActivity;

import org.json.JSONObject;

public class TimerService extends IntentService {
    private Context context;
    private SafeHandler timer;

    private Notification notification;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;

    public TimerService() {
        super("timer_service");
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // The response listeners build their intents and notifications from this application
        // context.
        this.context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs once per start; MyAlarmBroadCast starts the service on each repeating alarm.
        new CheckUpdateTask(this).run();
    }

    public class UpdateResponseListener implements Response.Listener<JSONObject> {
        private Favorite comic;
        private Bookmark workInfo = new Bookmark();

        public UpdateResponseListener(Favorite comic) {
            this.comic = comic;
        }

        @Override
        public void onResponse(JSONObject response) {

            if (ResponseParser.parseReadProgress(workInfo, response, false,
                    null)) {

                // compareTo is used only as an equality test here; a null lastChapter or note
                // throws NullPointerException.
                if (comic.unread != workInfo.pageIndex
                        || comic.lastChapter.compareTo(workInfo.note) != 0) {
                    // send notification

                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtra("wid", workInfo.chapterId);
                    i.putExtra("reload", true);
                    // Using chapterId as the request code with FLAG_UPDATE_CURRENT means a repeat
                    // notification for the same chapter reuses the PendingIntent and replaces its
                    // extras.
                    pendingIntent = PendingIntent.getActivity(context, workInfo.chapterId, i,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Create the notification
                    notification = new Notification(R.drawable.ic_launcher, comic.title
                            + " 有更新啦！赶紧去看！", System.currentTimeMillis());

                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.setLatestEventInfo(context, comic.title + " 有更新啦！赶紧去看！",
                            workInfo.title, pendingIntent);
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    // The notification id is chapterId + pageIndex, e.g. 120 + 5 = 125; cancelling
                    // first removes any notification already shown under that id before the new
                    // one is posted.
                    notificationManager.cancel(workInfo.chapterId + workInfo.pageIndex);
                    notificationManager.notify(workInfo.chapterId + workInfo.pageIndex,
                            notification);
                }
            }
        }
    }

}
