/*
 * Keeps one Context, set by setContext, that getContext and the preference helpers read, and posts
 * work to the main thread through a Handler on the main Looper. Preferences are private to the app
 * and written with commit, which returns only once the write is done.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

// Shared helpers: the current context, the UI thread and the preference files
public final class SUtils
{
	static Toast toast;
	private static Context context;
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	public static void setContext(Context c)
	{
		context = c;
	}

	public static Context getContext()
	{
		return context;
	}

	public static void runOnUiThread(Runnable r)
	{
		uiHandler.post(r);
	}

	private static SharedPreferences getPreferences(String prefsName)
	{
		// Throws NullPointerException when setContext has not yet been called, since context is
		// still null.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void setPreference(String key, long value, String prefsName)
	{
		getPreferences(prefsName).edit().putLong(key, value).commit();
	}

	public static void setPreference(String key, String value, String prefsName)
	{
		getPreferences(prefsName).edit().putString(key, value).commit();
	}

	public static String getPreferenceString(String key, String defaultValue, String prefsName)
	{
		return getPreferences(prefsName).getString(key, defaultValue);
	}
}
