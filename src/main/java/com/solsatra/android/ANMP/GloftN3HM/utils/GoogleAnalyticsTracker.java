package com.solsatra.android.ANMP.GloftN3HM.utils;

import android.app.Activity;

import standin.Analytics;

// The game's hits to the analytics service: screens shown and timings
public final class GoogleAnalyticsTracker
{
	public static void activityStart(Activity activity)
	{
		Analytics.send("screen_start", activity.getClass().getSimpleName());
	}

	public static void activityStop(Activity activity)
	{
		Analytics.send("screen_stop", activity.getClass().getSimpleName());
	}

	public static void stopTimingTracking(String category, long time, String name, String label)
	{
		Analytics.send("timing", category, String.valueOf(time), name, label);
	}
}
