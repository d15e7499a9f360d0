/*
 * Stand-in for the C2DM client library and the C2DM service behind it, which can't be had here.
 * register() plays the service: it issues a new registration id and sends it to the app's
 * receiver in a REGISTRATION intent, as the service does; getRegistrationId() reads back the id
 * that the receiver (C2DMBaseReceiver) kept, or "" before one came.
 */
package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class C2DMessaging
{
	static final String KEY_REGISTRATION_ID = "registration_id";

	static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences("c2dm", Context.MODE_PRIVATE);
	}

	public static String getRegistrationId(Context context)
	{
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void register(Context context, String senderId)
	{
		Intent registration = new Intent(C2DMBaseReceiver.REGISTRATION).addCategory(context.getPackageName())
			.setPackage(context.getPackageName()).putExtra("registration_id", "c2dm-" + UUID.randomUUID());
		context.sendBroadcast(registration);
	}
}
