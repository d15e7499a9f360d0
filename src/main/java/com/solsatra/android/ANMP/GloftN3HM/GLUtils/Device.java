package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

// The identifiers the game's servers know this device by
public final class Device
{
	/**
	 * The phone's own id (IMEI/MEID), or "0" when it has none; callers fall back to ANDROID_ID
	 * when it parses as 0.
	 */
	public static String getDeviceId()
	{
		String id = null;
		try
		{
			TelephonyManager telephony = (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			id = telephony.getDeviceId();
		}
		catch (Exception e) {}
		return (id == null || id.length() == 0) ? "0" : id;
	}

	/**
	 * The device string the push service registers this device under: the phone's id, or
	 * ANDROID_ID when it has none.
	 */
	public static String getDeviceIdOrAndroidId()
	{
		String id = getDeviceId();
		try
		{
			if (Long.parseLong(id) != 0)
			{
				return id;
			}
		}
		catch (NumberFormatException e)
		{
			return id;
		}
		return Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
