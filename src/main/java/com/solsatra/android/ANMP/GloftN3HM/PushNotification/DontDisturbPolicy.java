package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.Context;

import java.util.Calendar;

/**
 * Do not disturb: while it is on and the hour of the day lies in its window [from, to) (which may
 * wrap past midnight, as 22 to 7), notifications come without sound, vibration or light.
 */
final class DontDisturbPolicy
{
	static final String KEY_ENABLED = "DontDisturbEnabled";
	static final String KEY_FROM = "DontDisturbFrom";
	static final String KEY_TO = "DontDisturbTo";

	static boolean isDontDisturbEnable(Context context)
	{
		return Prefs.get(context).getBoolean(KEY_ENABLED, false);
	}

	static boolean isDontDisturbeTime(Context context)
	{
		if (!isDontDisturbEnable(context))
		{
			return false;
		}
		int from = Prefs.get(context).getInt(KEY_FROM, 0);
		int to = Prefs.get(context).getInt(KEY_TO, 0);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		int hour = now.get(Calendar.HOUR_OF_DAY);
		return from <= to ? from <= hour && hour < to : hour >= from || hour < to;
	}

	static void setDontDisturbEnable(Context context, boolean enabled)
	{
		Prefs.get(context).edit().putBoolean(KEY_ENABLED, enabled).commit();
	}

	static void setDontDisturbTime(Context context, int from, int to)
	{
		Prefs.get(context).edit().putInt(KEY_FROM, from).putInt(KEY_TO, to).commit();
	}
}
