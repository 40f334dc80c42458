/*
 * Runnable that scheduleTimeout posts on splashHandler after ApiConfig.refreshIntervalMs. When it
 * runs at or after 8:00 local time, it sets a repeating RTC_WAKEUP alarm that broadcasts to
 * MyAlarmBroadCast, firing now and then every refreshIntervalMs. Before 8:00 it does nothing and
 * is not posted again.
 */
package com.jaldato.newcomics.splash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaldato.newcomics.common.MyAlarmBroadCast;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.Calendar;

class DailyAlarmTask implements Runnable
{
    final SplashActivity activity;

    DailyAlarmTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 8)
        {
            Intent intent = new Intent(activity, MyAlarmBroadCast.class);
            // Uses request code 0 and no flags, so every run builds an equal PendingIntent and
            // setRepeating replaces the earlier alarm rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 0,
                    intent, 0);
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ApiConfig.refreshIntervalMs,
                    pendingIntent);
        }
    }
}
