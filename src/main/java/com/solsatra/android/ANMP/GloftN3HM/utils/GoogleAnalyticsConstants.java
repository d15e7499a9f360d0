/*
 * Label strings for analytics hits, grouped in a nested Label class.
 */
package com.solsatra.android.ANMP.GloftN3HM.utils;

public final class GoogleAnalyticsConstants
{
	public static final class Label
	{
		public static final String TOTAL_DOWNLOAD_TIME = "total_download_time";
	}
}
