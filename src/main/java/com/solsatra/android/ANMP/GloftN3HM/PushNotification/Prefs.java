package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push settings and credentials, kept across restarts in the "PushNotification" preference
 * file: the on/off switch (on until the player turns it off), the do-not-disturb policy, the
 * push service's users and tokens, the notification counter.
 */
final class Prefs
{
	static final String KEY_ENABLED = "PNEnabled";

	/** Writes the switch's default (on) at the game's first start. */
	static void init(Context context)
	{
		if (!get(context).contains(KEY_ENABLED))
		{
			setEnabled(context, true);
		}
	}

	static SharedPreferences get(Context context)
	{
		return context.getSharedPreferences(C2DMAndroidUtils.MODULE_NAME, Context.MODE_PRIVATE);
	}

	static boolean isEnabled(Context context)
	{
		return get(context).getBoolean(KEY_ENABLED, true);
	}

	static void setEnabled(Context context, boolean enabled)
	{
		get(context).edit().putBoolean(KEY_ENABLED, enabled).commit();
	}
}
