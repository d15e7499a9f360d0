package com.solsatra.android.ANMP.GloftN3HM.utils;

import android.app.Activity;

import standin.Analytics;

// The game's hits to the analytics service: screens shown and timings
public final class GoogleAnalyticsTracker
{
	private static long timingStart;

	public static void activityStart(Activity activity)
	{
		Analytics.send("screen_start", activity.getClass().getSimpleName());
	}

	public static void activityStop(Activity activity)
	{
		Analytics.send("screen_stop", activity.getClass().getSimpleName());
	}

	public static synchronized void startTimingTracking()
	{
		timingStart = System.currentTimeMillis();
	}

	// Sends the time from the timing's start to the stop time given; a stop without a start sends nothing
	public static synchronized void stopTimingTracking(String category, long time, String name, String label)
	{
		if (timingStart != 0)
			Analytics.send("timing", category, String.valueOf(time - timingStart), name, label);
		timingStart = 0;
	}
}
