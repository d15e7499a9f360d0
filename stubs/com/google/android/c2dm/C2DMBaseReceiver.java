/*
 * Stand-in for the C2DM client library's receiver (outside code that no registry serves). It
 * takes the intents the C2DM service sends the app and hands them on: REGISTRATION keeps the
 * registration id (read back by C2DMessaging.getRegistrationId) and calls a(id), or a() when
 * unregistered, or b(error) when it failed; RECEIVE calls onMessage with the message's intent.
 */
package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends BroadcastReceiver
{
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** The sender whose messages this receiver takes. */
	final String senderId;

	public C2DMBaseReceiver(String senderId)
	{
		this.senderId = senderId;
	}

	/** Registered under this id. */
	public abstract void a(String registrationId);

	/** Unregistered. */
	public abstract void a();

	/** Registration failed with this error. */
	public abstract void b(String errorId);

	/** A message arrived; its data are the intent's extras. */
	public abstract void onMessage(Context context, Intent intent);

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (REGISTRATION.equals(intent.getAction()))
		{
			String error = intent.getStringExtra("error");
			if (error != null)
			{
				b(error);
				return;
			}
			String id = intent.getStringExtra("unregistered") != null ? "" : intent.getStringExtra("registration_id");
			C2DMessaging.preferences(context).edit().putString(C2DMessaging.KEY_REGISTRATION_ID, id).commit();
			if (id.length() == 0)
				a();
			else
				a(id);
		}
		else if (RECEIVE.equals(intent.getAction()))
		{
			onMessage(context, intent);
		}
	}
}
