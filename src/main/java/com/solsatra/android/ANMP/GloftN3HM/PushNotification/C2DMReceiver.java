/*
 * Receives C2DM push callbacks and turns incoming messages into notifications. The a(String)
 * callback marks the token ready when it gets a non-empty id, and the other callbacks only log.
 * onMessage drops a message with no extras or with a recently seen id. If notifications are
 * enabled in Prefs, it fills in a subject, requires a type and a body, and skips blocked types.
 * Otherwise it stores reply_to, reports the type, plays a sound and posts a notification with a
 * launch intent.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.R;
import com.google.android.c2dm.C2DMBaseReceiver;

import java.util.Vector;

public class C2DMReceiver extends C2DMBaseReceiver
{

	static final String TAG = "PushNotification";
	public static String replyTo;

	/**
	 * This list is shared by all receiver instances to skip duplicate message ids. It holds at
	 * most six ids, because it is cleared whenever it already has six before an add.
	 */
	@SuppressWarnings("rawtypes")
	static Vector recentIds;

	public C2DMReceiver()
	{
		super("push-sender@mail.example");
		// The first instance creates the list, and later instances keep the same history.
		if (recentIds == null)
		{
			recentIds = new Vector();
		}
	}

	// registered
	@Override
	public final void a(String registrationId)
	{
		// A null or empty id leaves the ready flag unchanged.
		if (registrationId != null && registrationId.length() > 0)
		{
			C2DMAndroidUtils.c2dmTokenReady = true;
		}
		Log.i("KBT", "C2DMReceiver.jpp: 42 : [onRegistered] ");
	}

	// unregistered
	@Override
	public final void a()
	{
		Log.i("KBT", "C2DMReceiver.jpp: 47 : [onUnregistered] ");
	}

	// registration error
	@Override
	public final void b(String errorId)
	{
		Log.e("KBT", "C2DMReceiver.jpp: 55 : [onError] " + errorId);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public final void onMessage(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		if (bundle == null)
		{
			Log.d("KBT", "C2DMReceiver.jpp: 66 : Invalid Notification info (no extras)");
			return;
		}
		String mId = (String) bundle.get("id");
		// A message without an id skips the duplicate check entirely.
		if (mId != null)
		{
			if (recentIds.contains(mId))
			{
				Log.d("KBT", "C2DMReceiver.jpp: 75 : Skipping same notification id=" + mId + " mIds=" + recentIds);
				return;
			}
			// Example: with six ids stored, a seventh new id clears the list and becomes its only
			// entry, so older ids can pass again.
			if (recentIds.size() > 5)
			{
				recentIds.clear();
			}
			recentIds.add(mId);
		}
		// The id is recorded before this check, so a message dropped while notifications are
		// disabled still blocks a later copy.
		boolean enabled = Prefs.isEnabled(context);
		Log.d("KBT", "C2DMReceiver.jpp: 88 : ************** NOTIFICATION INCOMING **************");
		Log.d("KBT", "C2DMReceiver.jpp: 89 : mIds=" + recentIds);

		if (enabled)
		{
			if (bundle != null)
			{
				String subject = (String) bundle.get("subject");
				String reply = (String) bundle.get("reply_to");
				String title = (String) bundle.get("title");
				String type = (String) bundle.get("type");
				String body = (String) bundle.get("body");
				String url = (String) bundle.get("url");

				// The subject falls back to the title, then to the app name; an empty subject with
				// title "Sale" gives "Sale".
				if (subject == null || subject.length() == 0)
				{
					if (title != null && title.length() > 0)
					{
						subject = title;
					}
					else
					{
						subject = context.getString(R.string.app_name);
					}
				}

				// Type and body are both required, while subject and url may be missing.
				if (type == null || body == null)
				{
					Log.w("KBT", "C2DMReceiver.jpp: 157 : Invalid push content type:" + type + " body:" + body);
				}
				else
				{
					if (C2DMAndroidUtils.isTypeBlock(type))
					{
						Log.d("KBT", "C2DMReceiver.jpp: 135 : This type notification is actually block");
					}
					else
					{
						// This is a static field set before the notification is posted, so each
						// later accepted message overwrites it.
						replyTo = reply;
						C2DMAndroidUtils.OnPushNotificationReceive(type);
						C2DMAndroidUtils.playNotificationSound(context);
						C2DMAndroidUtils.generateNotification(context, subject, body, C2DMAndroidUtils.getLaunchIntent(context, body, type, url, bundle));
					}
				}
			}
			else
			{
				Log.w("KBT", "C2DMReceiver.jpp: 161 : Invalid push no extras");
			}
		}
		else
		{
			Log.d("KBT", "C2DMReceiver.jpp: 165 : Notifications are disabled");
		}
	}
}
