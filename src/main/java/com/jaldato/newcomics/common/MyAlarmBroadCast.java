package com.jaldato.newcomics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaldato.newcomics.service.TimerService;

/**
 * Receives the repeating alarm that DailyAlarmTask sets and has TimerService check the favorites
 * for new chapters.
 */
public class MyAlarmBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, TimerService.class));
	}
}
