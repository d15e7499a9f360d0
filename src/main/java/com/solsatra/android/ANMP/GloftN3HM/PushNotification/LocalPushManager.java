package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Local pushes: each is an alarm, under an id "PN_LID_...", that fires this receiver at its time
 * with the push's data; the receiver shows it as a push that arrived (C2DMReceiver.onMessage).
 */
public class LocalPushManager extends BroadcastReceiver
{
	static final String ID_PREFIX = "PN_LID_";

	static Context context;
	static final ArrayList<String> pendingIds = new ArrayList<String>();
	static int lastId;

	/** Takes the application's context from the activity C2DMAndroidUtils was given. */
	static void Init()
	{
		context = C2DMAndroidUtils.activityRef.get().getApplicationContext();
	}

	/** Shows the push in this many seconds; returns its id. */
	static synchronized String SetAlarm(Bundle data, int delaySeconds)
	{
		String id = ID_PREFIX + System.currentTimeMillis() + "_" + ++lastId;
		Intent intent = new Intent(context, LocalPushManager.class).setAction(id).putExtras(data);
		alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L,
			PendingIntent.getBroadcast(context, 0, intent, 0));
		pendingIds.add(id);
		return id;
	}

	static synchronized void CancelAlarm(String id)
	{
		Intent intent = new Intent(context, LocalPushManager.class).setAction(id);
		alarmManager().cancel(PendingIntent.getBroadcast(context, 0, intent, 0));
		pendingIds.remove(id);
	}

	static synchronized void CancelAll()
	{
		for (String id : new ArrayList<String>(pendingIds))
		{
			CancelAlarm(id);
		}
	}

	static String SecondsToHours(int seconds)
	{
		return seconds / 3600 + "h " + seconds / 60 % 60 + "m " + seconds % 60 + "s";
	}

	private static AlarmManager alarmManager()
	{
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public void onReceive(Context c, Intent intent)
	{
		synchronized (LocalPushManager.class)
		{
			pendingIds.remove(intent.getAction());
		}
		new C2DMReceiver().onMessage(c, intent);
	}
}
